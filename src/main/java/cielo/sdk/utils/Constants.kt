/*
 * Shared string constants: the package names the SDK routes its intents to, the intent extra keys
 * that carry print data, and the action strings for print and CPA requests.
 */
package cielo.sdk.utils

/**
 * Key names from here down to the CPA section are extra keys placed on intents; the action strings
 * below it name the requested operation.
 */
const val CALLBACK_ID: String = "callbackId"
const val ORDER_SERVICE_PACKAGE: String = "br.com.cielosmart.orderservice"

const val LIO_SERVICE_PACKAGE: String = "br.com.cielo.service.lio.services"

/**
 * Every action string below begins with this value followed by a dot.
 */
const val LIO_SERVICE_ACTION: String = "cielo.retro"
const val LIO_LAUNCHER_PACKAGE: String = "cielo.launcher"

// Prints
const val PRINTER_BITMAP_PATH_STRING = "imageBitmapPath"
/**
 * The list and map keys carry styles that FileLoader's toJsonString extensions have serialised to
 * JSON.
 */
const val PRINTER_LIST_STRING = "styleListString"
const val PRINTER_MAP_STRING = "styleMapString"

const val PRINTER_TEXT_STRING = "text"
const val PRINTER_ALIGN = "align"
const val PRINTER_SIZE = "size"
const val PRINTER_SHOW_CONTENT: String = "showContent"

const val PRINTER_WIDTH: String = "width"
const val PRINTER_HEIGHT: String = "height"

const val PRINTER_STRING_ARRAY: String = "stringArray"

// CPA
const val CPA_PRODUCT_LIST: String = "productList"

const val PRINT_TEXT_ACTION = "cielo.retro.PRINT_TEXT"
const val PRINT_MULTIPLE_COLUMN_TEXT = "cielo.retro.PRINT_MULTIPLE_COLUMN_TEXT"
const val PRINT_QRCODE = "cielo.retro.PRINT_QRCODE"
const val PRINT_BARCODE = "cielo.retro.PRINT_BARCODE"
const val PRINT_IMAGE = "cielo.retro.PRINT_IMAGE"
const val BUZIOS_CPA_GET_PRODUCTS = "cielo.retro.GETPRODUCTS"
const val BUZIOS_CPA_GET_SETTINGS = "cielo.retro.GETSETTINGS"
