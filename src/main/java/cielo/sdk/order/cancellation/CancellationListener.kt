/*
 * Reports how a cancellation ended: success with the order, cancelled, or error.
 */
package cielo.sdk.order.cancellation

import cielo.orders.domain.Order
import cielo.sdk.order.payment.PaymentError

interface CancellationListener {
    fun onSuccess(order: Order)
    fun onCancel()
    fun onError(paymentError: PaymentError)
}
