// Stand-in for the terminal's print service and its printer: given the "cielo.retro.PRINT_*"
// intent that the library started, it prints onto its paper record and broadcasts the reply to
// the request's callbackId.
package terminal

import android.content.Context
import android.content.Intent
import java.io.File

class PrintServiceStub(private val context: Context) {
    /** What was printed, a line a request. */
    val paper = mutableListOf<String>()
    private var hasPaper = true

    fun takePaper() {
        hasPaper = false
    }

    fun handle(intent: Intent) {
        val reply = Intent(intent.getStringExtra("callbackId"))
        try {
            if (!hasPaper) {
                reply.putExtra("printerClientOperationResult", "WithoutPaper")
            } else {
                paper.add(print(intent))
                reply.putExtra("printerClientOperationResult", "Success")
            }
        } catch (e: IllegalArgumentException) {
            reply.putExtra("printerClientOperationResult", "Error").putExtra("errorDetails", e.message)
        }
        context.sendBroadcast(reply)
    }

    private fun print(intent: Intent): String = when (intent.action) {
        "cielo.retro.PRINT_TEXT", "cielo.retro.PRINT_BARCODE", "cielo.retro.PRINT_QRCODE" ->
            intent.getStringExtra("text") ?: ""
        "cielo.retro.PRINT_MULTIPLE_COLUMN_TEXT" ->
            intent.getStringArrayExtra("stringArray")?.joinToString(" | ") ?: ""
        "cielo.retro.PRINT_IMAGE" -> {
            val image = intent.getStringExtra("imageBitmapPath")?.let { File(it) }
            require(image != null && image.canRead()) { "Imagem não encontrada." }
            "imagem de ${image.length()} bytes"
        }
        else -> throw IllegalArgumentException("Operação de impressão desconhecida: ${intent.action}")
    }
}
