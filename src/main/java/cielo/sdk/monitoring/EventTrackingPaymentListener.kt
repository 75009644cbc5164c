/*
 * Decorates a PaymentListener: each of its four callbacks first records a CHECKOUT event and then
 * forwards to the wrapped listener, so tracking precedes the app's own handling.
 */
package cielo.sdk.monitoring

import cielo.orders.domain.Order
import cielo.sdk.order.payment.PaymentError
import cielo.sdk.order.payment.PaymentListener

/**
 * Tracks each payment callback, then hands it to the wrapped listener.
 */
class EventTrackingPaymentListener(
    private val paymentListener: PaymentListener,
    private val eventTracker: EventTracker
) : PaymentListener {
    override fun onStart() {
        eventTracker.trackEvent(Category.CHECKOUT, "onStart")
        paymentListener.onStart()
    }

    override fun onPayment(order: Order) {
        // The order id goes in as details, so the event can be joined to the paid order.
        eventTracker.trackEvent(Category.CHECKOUT, "onPayment", order.id)
        paymentListener.onPayment(order)
    }

    override fun onCancel() {
        eventTracker.trackEvent(Category.CHECKOUT, "onCancel")
        paymentListener.onCancel()
    }

    override fun onError(paymentError: PaymentError) {
        eventTracker.trackEvent(Category.CHECKOUT, "onError", paymentError.message)
        paymentListener.onError(paymentError)
    }
}
