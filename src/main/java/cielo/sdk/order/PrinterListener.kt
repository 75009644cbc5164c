/*
 * Receives a print job's outcome: success, no paper, or failure.
 */
package cielo.sdk.order

interface PrinterListener {
    fun onPrintSuccess()
    fun onWithoutPaper()
    fun onError(e: Throwable)
}
