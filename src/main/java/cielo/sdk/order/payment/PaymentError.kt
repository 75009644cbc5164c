package cielo.sdk.order.payment

import cielo.orders.domain.Order

/**
 * Why a payment or cancellation did not complete, with the order when the terminal sent one.
 */
class PaymentError(val message: String, val order: Order? = null)
