/*
 * Holds the result string and error details of a printer client operation.
 */
package cielo.sdk.printer.network.model

data class PrinterIntentDataResponse(
    val printerClientOperationResult: String,
    val errorDetails: String
)
