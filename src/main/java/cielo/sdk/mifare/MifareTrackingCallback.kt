/*
 * Wraps a MifareCallback so that each reply is recorded under the MIFARE category before the
 * caller sees it.
 */
package cielo.sdk.mifare

import cielo.sdk.monitoring.Category
import cielo.sdk.monitoring.EventTracker

/**
 * Tracks each reply, then hands it to the wrapped callback.
 */
internal class MifareTrackingCallback(
    private val callback: MifareCallback,
    private val eventTracker: EventTracker
) : MifareCallback {
    override fun onSuccess(data: ByteArray?) {
        eventTracker.trackEvent(Category.MIFARE, "onSuccess")
        callback.onSuccess(data)
    }

    override fun onError(message: String) {
        // The error message goes in as the event's details.
        eventTracker.trackEvent(Category.MIFARE, "onError", message)
        callback.onError(message)
    }
}
