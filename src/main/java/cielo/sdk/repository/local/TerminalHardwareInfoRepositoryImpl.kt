/*
 * Reads the serial number and IMEI from a content provider that returns a single row. The query
 * runs once, and both getters answer from the resulting map.
 */
package cielo.sdk.repository.local

import android.content.Context
import cielo.sdk.utils.SingleLineQueryProvider

private const val URI_HARDWARE_INFO = "content://cielo.terminalInfo.consult.provider/terminalInfo"

private const val SERIAL_NUMBER = "SERIAL_NUMBER"

private const val IMEI_NUMBER = "IMEI"

class TerminalHardwareInfoRepositoryImpl(private var context: Context) : TerminalHardwareInfoRepository {

    /**
     * Lazy, so the provider is queried on the first getter call and the result is reused
     * afterwards.
     */
    private val map by lazy {
        SingleLineQueryProvider(context.contentResolver).retrieveData(URI_HARDWARE_INFO)
    }

    override fun retrieveSerialNumber(): String {
        // A missing key or a null value yields "UNDEFINED" rather than null.
        return map[SERIAL_NUMBER]?.toString() ?: "UNDEFINED"
    }

    override fun retrieveImeiNumber(): String {
        return map[IMEI_NUMBER]?.toString() ?: "UNDEFINED"
    }
}
