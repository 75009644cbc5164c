package cielo.sdk.mifare

import android.os.Parcel
import android.os.Parcelable

/**
 * What a Mifare operation acts on: the block, the key (type "A" or "B") for authenticate, the
 * data for writeData, the value for increment and decrement, and the other block for backup and
 * restore.
 */
class MifareRequest(
    val block: Int,
    val keyType: String = "A",
    val key: ByteArray? = null,
    val data: ByteArray? = null,
    val value: Int = 0,
    val otherBlock: Int = 0
) : Parcelable {

    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.createByteArray(),
        source.createByteArray(),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.run {
            writeInt(block)
            writeString(keyType)
            writeByteArray(key)
            writeByteArray(data)
            writeInt(value)
            writeInt(otherBlock)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MifareRequest> = object : Parcelable.Creator<MifareRequest> {
            override fun createFromParcel(source: Parcel): MifareRequest = MifareRequest(source)
            override fun newArray(size: Int): Array<MifareRequest?> = arrayOfNulls(size)
        }
    }
}
