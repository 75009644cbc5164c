package cielo.sdk.printer.network

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import cielo.sdk.printer.PrinterServiceListener
import cielo.sdk.utils.SendIntentHandler
import cielo.sdk.utils.saveBitmapToDownloads
import cielo.sdk.utils.toJsonString
import java.util.UUID

internal object PrinterService {

    /**
     * Used to print text
     * @param context
     * @param text Text to print
     * @param styleMap Aspect style map
     * @param printerServiceListener Callback interface
     * */
    fun printText(
        context: Context, text: String, styleMap: Map<String, Int>,
        printerServiceListener: PrinterServiceListener
    ) {
        callService(
            context,
            "cielo.retro.PRINT_TEXT",
            printerServiceListener
        ) {
            putExtra("text", text)
            // The style map travels as a JSON string, not as a map extra.
            putExtra("styleMapString", styleMap.toJsonString())
        }
    }

    /**
     * Used to print multiple column text
     * @param context
     * @param stringArray Text to print
     * @param styleList Aspect style list
     * @param printerServiceListener Callback interface
     * */
    fun printMultipleColumnText(
        context: Context, stringArray: Array<String>, styleList: List<Map<String, Int>>,
        printerServiceListener: PrinterServiceListener
    ) {
        callService(
            context,
            "cielo.retro.PRINT_MULTIPLE_COLUMN_TEXT",
            printerServiceListener
        ) {
            putExtra("stringArray", stringArray)
            putExtra("styleListString", styleList.toJsonString())
        }
    }

    /**
     * Used to print an image
     * @param context
     * @param image Image to print
     * @param styleMap Aspect style map
     * @param printerServiceListener Callback interface
     * */
    fun printImage(
        context: Context,
        image: Bitmap,
        styleMap: Map<String, Int>,
        printerServiceListener: PrinterServiceListener
    ) {
        callService(context, "cielo.retro.PRINT_IMAGE", printerServiceListener) {
            putExtra("styleMapString", styleMap.toJsonString())
            // The service gets the path of a file holding the image; the file is written before
            // the intent is sent.
            putExtra(
                "imageBitmapPath",
                image.saveBitmapToDownloads()
            )
        }
    }

    /**
     * Used to print a barcode
     * @param context
     * @param text Text to print
     * @param showContent Show text content
     * @param align Barcode alignment
     * @param width Barcode width
     * @param height Barcode height
     * @param printerServiceListener Callback interface
     * */
    fun printBarCode(
        context: Context,
        text: String,
        align: Int,
        width: Int,
        height: Int,
        showContent: Boolean,
        printerServiceListener: PrinterServiceListener
    ) {
        callService(
            context,
            "cielo.retro.PRINT_BARCODE",
            printerServiceListener
        ) {
            putExtra("text", text)
            putExtra("align", align)
            putExtra("width", width)
            putExtra("height", height)
            putExtra("showContent", showContent)
        }
    }

    /**
     * Used to print a qrcode
     * @param context
     * @param text Text to print
     * @param align Qrcode alignment
     * @param size Qrcode size
     * @param printerServiceListener Callback interface
     * */
    fun printQrCode(
        context: Context,
        text: String,
        align: Int,
        size: Int,
        printerServiceListener: PrinterServiceListener
    ) {
        callService(
            context,
            "cielo.retro.PRINT_QRCODE",
            printerServiceListener
        ) {
            putExtra("text", text)
            putExtra("align", align)
            putExtra("size", size)
        }
    }

    /**
     * Sends one print request tagged with a new callback id; the input block adds the
     * action-specific extras.
     */
    private fun callService(
        context: Context,
        action: String,
        printerServiceListener: PrinterServiceListener,
        input: Intent.() -> Unit = {}
    ) {
        // One random UUID is both the receiver's filter action and the callbackId extra, so a
        // reply reaches only the receiver of its own request.
        val id = UUID.randomUUID().toString()
        // Registered before the request goes out, so a reply cannot arrive while nothing is
        // listening; the receiver unregisters itself once a broadcast arrives.
        context.registerReceiver(
            PrinterServiceReceiver(id, printerServiceListener),
            IntentFilter(id)
        )
        Intent(action).apply {
            // Set before input() runs; the input block adds its extras under its own keys.
            putExtra("callbackId", id)
        }.apply { input() }.also { SendIntentHandler.callService(context, it) }
    }
}
