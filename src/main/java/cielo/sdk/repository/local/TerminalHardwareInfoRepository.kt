/*
 * Contract for reading the terminal's serial number and IMEI as strings.
 */
package cielo.sdk.repository.local

interface TerminalHardwareInfoRepository {
    fun retrieveSerialNumber(): String
    fun retrieveImeiNumber(): String
}
