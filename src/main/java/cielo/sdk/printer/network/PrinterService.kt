package cielo.sdk.printer.network

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import cielo.sdk.printer.PrinterServiceListener
import cielo.sdk.utils.CALLBACK_ID
import cielo.sdk.utils.PRINTER_ALIGN
import cielo.sdk.utils.PRINTER_BITMAP_PATH_STRING
import cielo.sdk.utils.PRINTER_HEIGHT
import cielo.sdk.utils.PRINTER_LIST_STRING
import cielo.sdk.utils.PRINTER_MAP_STRING
import cielo.sdk.utils.PRINTER_SHOW_CONTENT
import cielo.sdk.utils.PRINTER_SIZE
import cielo.sdk.utils.PRINTER_STRING_ARRAY
import cielo.sdk.utils.PRINTER_TEXT_STRING
import cielo.sdk.utils.PRINTER_WIDTH
import cielo.sdk.utils.PRINT_BARCODE
import cielo.sdk.utils.PRINT_IMAGE
import cielo.sdk.utils.PRINT_MULTIPLE_COLUMN_TEXT
import cielo.sdk.utils.PRINT_QRCODE
import cielo.sdk.utils.PRINT_TEXT_ACTION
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
            PRINT_TEXT_ACTION,
            printerServiceListener
        ) {
            putExtra(PRINTER_TEXT_STRING, text)
            // The style map travels as a JSON string, not as a map extra.
            putExtra(PRINTER_MAP_STRING, styleMap.toJsonString())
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
            PRINT_MULTIPLE_COLUMN_TEXT,
            printerServiceListener
        ) {
            putExtra(PRINTER_STRING_ARRAY, stringArray)
            putExtra(PRINTER_LIST_STRING, styleList.toJsonString())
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
        callService(context, PRINT_IMAGE, printerServiceListener) {
            putExtra(PRINTER_MAP_STRING, styleMap.toJsonString())
            // The service gets the path of a file holding the image; the file is written before
            // the intent is sent.
            putExtra(
                PRINTER_BITMAP_PATH_STRING,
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
            PRINT_BARCODE,
            printerServiceListener
        ) {
            putExtra(PRINTER_TEXT_STRING, text)
            putExtra(PRINTER_ALIGN, align)
            putExtra(PRINTER_WIDTH, width)
            putExtra(PRINTER_HEIGHT, height)
            putExtra(PRINTER_SHOW_CONTENT, showContent)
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
            PRINT_QRCODE,
            printerServiceListener
        ) {
            putExtra(PRINTER_TEXT_STRING, text)
            putExtra(PRINTER_ALIGN, align)
            putExtra(PRINTER_SIZE, size)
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
            putExtra(CALLBACK_ID, id)
        }.apply { input() }.also { SendIntentHandler.callService(context, it) }
    }
}
