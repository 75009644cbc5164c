/*
 * Gives callers text, multi-column, image, barcode and QR-code printing, passing each call with
 * the stored context to PrinterService. Each method wraps the caller's PrinterListener in a new
 * adapter, so every request gets its own PrinterServiceListener. PrinterService ties that listener
 * to a one-shot broadcast receiver registered under a random id. The context is the only state
 * shared between calls.
 */
package cielo.sdk.printer

import android.content.Context
import android.graphics.Bitmap
import cielo.sdk.order.PrinterListener
import cielo.sdk.printer.network.PrinterService

class PrinterManager(private val context: Context) {

    fun printText(text: String, style: Map<String, Int>, printerListener: PrinterListener) {
        PrinterService.printText(context, text, style, setPrinterServiceListener(printerListener))
    }

    /**
     * The column strings and style maps are sent as given, and nothing here checks that both have
     * the same length.
     */
    fun printMultipleColumnText(
        stringArray: Array<String>,
        style: List<Map<String, Int>>,
        printerListener: PrinterListener
    ) {
        PrinterService.printMultipleColumnText(
            context,
            stringArray,
            style,
            setPrinterServiceListener(printerListener)
        )
    }

    /**
     * The bitmap is not sent in the intent; PrinterService saves it to downloads and sends the
     * saved file's path.
     */
    fun printImage(image: Bitmap, style: Map<String, Int>, printerListener: PrinterListener) =
        PrinterService.printImage(context, image, style, setPrinterServiceListener(printerListener))

    fun printBarCode(
        text: String,
        align: Int,
        width: Int,
        height: Int,
        showContent: Boolean,
        printerListener: PrinterListener
    ) = PrinterService.printBarCode(
        context,
        text,
        align,
        width,
        height,
        showContent,
        setPrinterServiceListener(printerListener)
    )

    fun printQrCode(
        text: String,
        align: Int,
        size: Int,
        printerListener: PrinterListener
    ) = PrinterService.printQrCode(context, text, align, size, setPrinterServiceListener(printerListener))


    // Forwards the printer service callbacks to the caller's listener
    private fun setPrinterServiceListener(printerListener: PrinterListener): PrinterServiceListener =
        object : PrinterServiceListener {
            override fun onPrintSuccess() = printerListener.onPrintSuccess()
            override fun onWithoutPaper() = printerListener.onWithoutPaper()
            // The caller gets the receiver's Throwable as it is, and its message is the
            // errorDetails extra, or an empty string when that extra is absent.
            override fun onError(e: Throwable) = printerListener.onError(e)
        }
}
