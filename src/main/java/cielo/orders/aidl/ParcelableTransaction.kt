/*
 * Moves one transaction across a Parcel field by field. writeToParcel writes eight strings, the
 * amount, the access key, the request date and the payment fields, and the Parcel constructor
 * reads them back in that same order. accessKey and requestDate may be null in both directions,
 * while the other strings must be non-null when read, since the constructor applies !! to them.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * paymentFields holds the transaction's payment data as the text of one JSON object.
 */
class ParcelableTransaction(
    var id: String,
    var externalId: String,
    var description: String,
    var cieloCode: String,
    var authCode: String,
    var brand: String,
    var mask: String,
    var terminal: String,
    var amount: Long,
    var accessKey: String? = null,
    var requestDate: Date? = null,
    var paymentFields: String = "{}"
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readLong(),
        source.readString(),
        source.readSerializable() as? Date,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.run {
            writeString(id)
            writeString(externalId)
            writeString(description)
            writeString(cieloCode)
            writeString(authCode)
            writeString(brand)
            writeString(mask)
            writeString(terminal)
            // The amount sits between the strings as a long, so moving it shifts every later read.
            writeLong(amount)
            writeString(accessKey)
            // A null requestDate comes back as null through readSerializable and the as? cast.
            writeSerializable(requestDate)
            writeString(paymentFields)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableTransaction> = object : Parcelable.Creator<ParcelableTransaction> {
            override fun createFromParcel(source: Parcel): ParcelableTransaction = ParcelableTransaction(source)
            override fun newArray(size: Int): Array<ParcelableTransaction?> = arrayOfNulls(size)
        }
    }
}
