/*
 * Carries one order line item across a Parcel: writeToParcel writes its ten fields in a fixed
 * sequence, and the Parcel constructor reads that same sequence back, so the two lists must change
 * together.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable
import cielo.sdk.order.utils.SecureRandom

class ParcelableItem(
    var id: String = SecureRandom.uuid(),
    var sku: String,
    var name: String,
    var description: String,
    var unitPrice: Long,
    var amount: Long,
    var quantity: Int,
    var unitOfMeasure: String,
    var details: String? = name,
    var reference: String? = ""
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. A null id, sku, name, description
     * or unitOfMeasure throws through !!, while details and reference may come back null.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readLong(),
        source.readLong(),
        source.readInt(),
        source.readString()!!,
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    /**
     * A null dest writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.run {
            writeString(id)
            writeString(sku)
            writeString(name)
            writeString(description)
            writeLong(unitPrice)
            writeLong(amount)
            writeInt(quantity)
            writeString(unitOfMeasure)
            writeString(details)
            writeString(reference)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableItem> = object : Parcelable.Creator<ParcelableItem> {
            override fun createFromParcel(source: Parcel): ParcelableItem = ParcelableItem(source)
            override fun newArray(size: Int): Array<ParcelableItem?> = arrayOfNulls(size)
        }
    }
}
