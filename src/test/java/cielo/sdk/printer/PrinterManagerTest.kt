/*
 * Runs each `PrinterManager` call against the terminal's printer service and checks the listener
 * reply and what was printed. `print` starts one call and pumps the terminal until a new reply is
 * added, then returns it. Started services are read back to check the style extras, and the
 * printer's `paper` to check the content.
 */
package cielo.sdk.printer

import android.graphics.Bitmap
import android.os.Environment
import cielo.sdk.Terminal
import cielo.sdk.order.PrinterListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PrinterManagerTest {
    private val terminal = Terminal()
    private val printerManager = PrinterManager(terminal.app)
    private val replies = mutableListOf<String>()
    private val listener = object : PrinterListener {
        override fun onPrintSuccess() { replies += "success" }
        override fun onWithoutPaper() { replies += "without paper" }
        override fun onError(e: Throwable) { replies += "error: ${e.message}" }
    }

    @After
    fun tearDown() = terminal.close()

    /**
     * Waits on the count, not the content, because successive replies can be equal strings.
     */
    private fun print(call: () -> Unit): String {
        val before = replies.size
        call()
        terminal.runUntil { replies.size > before }
        return replies.last()
    }

    @Test
    fun eachPrintIsAnsweredAndPrinted() {
        // Image printing saves the bitmap under Downloads and passes its path to the printer, so
        // the folder must exist.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
        val style = mapOf("align" to 1, "size" to 20)
        val results = listOf(
            print { printerManager.printText("Total: R$ 15,00", style, listener) },
            print { printerManager.printMultipleColumnText(arrayOf("Café", "2", "9,00"), listOf(style, style, style), listener) },
            print { printerManager.printImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), style, listener) },
            print { printerManager.printBarCode("123456", 1, 300, 80, true, listener) },
            print { printerManager.printQrCode("pix://pagamento", 1, 200, listener) },
        )

        assertEquals(List(5) { "success" }, results)
        // Multi-column text is printed joined by " | ". Index 2 is the image, which is checked
        // apart below.
        assertEquals(listOf("Total: R$ 15,00", "Café | 2 | 9,00", "123456", "pix://pagamento"), terminal.printer.paper.filterIndexed { i, _ -> i != 2 })
        // Text, columns and image are the first three services started, in call order.
        val (text, columns, image) = terminal.startedServices
        // The style map travels as a JSON string extra.
        assertEquals("""{"align":1,"size":20}""", text.getStringExtra("styleMapString"))
        // One style object per column gives three pieces when split.
        assertEquals(3, columns.getStringExtra("styleListString")!!.split("},{").size)
        // The printer records the byte length of the file at the path it was sent.
        assertEquals("imagem de ${File(image.getStringExtra("imageBitmapPath")!!).length()} bytes", terminal.printer.paper[2])
    }

    @Test
    fun outOfPaperAndErrorRepliesReachTheListener() {
        // Downloads is not a folder here, so the image can't be saved for the printer to read.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { deleteRecursively(); parentFile!!.mkdirs(); writeText("") }
        // The bitmap can't be written, so the listener gets `onError` with this message.
        assertEquals("error: Imagem não encontrada.", print { printerManager.printImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), emptyMap(), listener) })
        // Empties the printer's paper, so the next print is answered with out-of-paper.
        terminal.printer.takePaper()
        assertEquals("without paper", print { printerManager.printText("Via do cliente", emptyMap(), listener) })
        // Each call was answered exactly once.
        assertEquals(2, replies.size)
        // No printer reply receiver is left registered after the replies.
        assertTrue(shadowOf(terminal.app).registeredReceivers.none { it.broadcastReceiver is cielo.sdk.printer.network.PrinterServiceReceiver })
    }
}
