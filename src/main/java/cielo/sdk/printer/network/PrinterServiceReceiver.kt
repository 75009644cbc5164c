/*
 * Handles the result broadcast of one print request: it acts only on an intent whose action equals
 * that request's UUID, maps the result string to the success, out-of-paper or error callback, then
 * unregisters itself.
 */
package cielo.sdk.printer.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cielo.sdk.printer.PrinterServiceListener
import cielo.sdk.printer.network.model.PrinterIntentDataResponse

internal class PrinterServiceReceiver(
    private val id: String,
    private val printerServiceListener: PrinterServiceListener
) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == id) {
            PrinterIntentDataResponse(
                intent.getStringExtra("printerClientOperationResult") ?: "",
                intent.getStringExtra("errorDetails") ?: ""
            ).let {
                // Any other result, including a missing extra read as an empty string, is reported
                // as an error.
                when (it.printerClientOperationResult) {
                    "Success" -> printerServiceListener.onPrintSuccess()
                    "WithoutPaper" -> printerServiceListener.onWithoutPaper()
                    else -> printerServiceListener.onError(Throwable(it.errorDetails))
                }
            }
        }
        context?.unregisterReceiver(this)
    }
}
