package cielo.sdk.mifare

interface MifareCallback {
    /**
     * data is the card's id for detect, the block's bytes for readData, and null for the others.
     */
    fun onSuccess(data: ByteArray?)
    fun onError(message: String)
}
