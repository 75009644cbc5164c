/*
 * Sends MIFARE card commands to the device's cashless service and routes each answer back to the
 * caller's callback. Every public method delegates to callService with its own action, adding the
 * request as an extra where one is needed. callService registers a fresh broadcast receiver under
 * a random UUID action, names that action in the outgoing intent and starts the service. Calls do
 * not share a receiver, so several can be outstanding at once.
 */
package cielo.sdk.mifare

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import cielo.sdk.monitoring.Category
import cielo.sdk.monitoring.EventTracker
import cielo.sdk.monitoring.defaultEventTracker
import java.util.UUID

/**
 * The internal constructor lets a custom EventTracker be supplied. The public one uses the default
 * tracker for the context.
 */
class Mifare internal constructor(
    private val context: Context,
    private val eventTracker: EventTracker
) {

    constructor(context: Context) : this(context, defaultEventTracker(context))

    fun detect(callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.DETECT", callback)
    }

    fun authenticate(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.AUTHENTICATE", callback) { putExtra("request", request) }
    }

    fun readData(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.READ", callback) { putExtra("request", request) }
    }

    fun writeData(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.WRITE", callback) { putExtra("request", request) }
    }

    fun increment(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.INCREMENT", callback) { putExtra("request", request) }
    }

    fun decrement(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.DECREMENT", callback) { putExtra("request", request) }
    }

    fun deactivate(callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.DEACTIVATE", callback)
    }

    fun backup(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.BACKUP", callback) { putExtra("request", request) }
    }

    fun restore(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.RESTORE", callback) { putExtra("request", request) }
    }

    /**
     * setup defaults to a no-op, so detect and deactivate send no request extra.
     */
    private fun callService(type: String, callback: MifareCallback, setup: Intent.() -> Unit = {}) {
        // A fresh UUID per call keeps each answer matched to the callback of the call that made
        // it.
        val receiverId = UUID.randomUUID().toString()
        context.registerReceiver(
            MifareReceiver(
                receiverId,
                MifareTrackingCallback(
                    callback,
                    eventTracker
                )
            ), IntentFilter(receiverId)
        )
        // The cashless service broadcasts its answer back to the receiver registered under receiverId
        val intent = Intent(type)
            .setPackage("cielo.lio.cashless")
            .putExtra("cbType", 'B')
            .putExtra("cbPackage", context.packageName)
            .putExtra("cbAction", receiverId)
            .apply(setup)
        // The intent is logged as a URI string, so the tracked event shows its action, package and
        // extras.
        eventTracker.trackEvent(Category.MIFARE, "Chamando serviço", intent.toUri(0))
        context.startService(intent)
        eventTracker.trackEvent(Category.MIFARE, "Serviço chamado")
    }

}
