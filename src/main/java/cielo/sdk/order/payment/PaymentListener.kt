/*
 * Checkout callbacks: start, payment with its order, cancellation, and error.
 */
package cielo.sdk.order.payment

import cielo.orders.domain.Order

interface PaymentListener {
    fun onStart()
    fun onPayment(order: Order)
    fun onCancel()
    fun onError(paymentError: PaymentError)
}
