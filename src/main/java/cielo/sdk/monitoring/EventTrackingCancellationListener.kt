/*
 * Decorates a CancellationListener: each of its three callbacks first records a CANCEL event and
 * then forwards the same argument unchanged.
 */
package cielo.sdk.monitoring

import cielo.orders.domain.Order
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.PaymentError

/**
 * Tracks each cancellation callback, then hands it to the wrapped listener.
 */
class EventTrackingCancellationListener(
    private val cancellationListener: CancellationListener,
    private val eventTracker: EventTracker
) : CancellationListener {
    override fun onSuccess(order: Order) {
        // The order id goes in as details, so a success can be matched to its order.
        eventTracker.trackEvent(Category.CANCEL, "onSuccess", order.id)
        cancellationListener.onSuccess(order)
    }

    override fun onCancel() {
        eventTracker.trackEvent(Category.CANCEL, "onCancel")
        cancellationListener.onCancel()
    }

    override fun onError(paymentError: PaymentError) {
        // The message is recorded, and the whole error is passed on.
        eventTracker.trackEvent(Category.CANCEL, "onError", paymentError.message)
        cancellationListener.onError(paymentError)
    }
}
