package cielo.sdk.mifare

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hears the cashless service's reply to one request: an "errorMessage" extra goes to onError,
 * else the "data" extra goes to onSuccess.
 */
internal class MifareReceiver(
    private val receiverId: String,
    private val callback: MifareCallback
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == receiverId) {
            val errorMessage = intent.getStringExtra("errorMessage")
            if (errorMessage != null) callback.onError(errorMessage)
            else callback.onSuccess(intent.getByteArrayExtra("data"))
        }
        // Unregisters after the first delivery, so each request gets at most one callback.
        context?.unregisterReceiver(this)
    }
}
