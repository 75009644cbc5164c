/*
 * Receives the outcome of a print: success, no paper, or error.
 */
package cielo.sdk.printer

interface PrinterServiceListener {
    fun onPrintSuccess()
    fun onWithoutPaper()
    fun onError(e: Throwable)
}
