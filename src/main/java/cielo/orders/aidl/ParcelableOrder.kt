/*
 * Moves an order, with its nested item and transaction lists, through a Parcel and back.
 * writeToParcel and the Parcel constructor walk the fields in the same sequence. Enums travel as
 * their constant names, and on read the private toEnum helper resolves them and substitutes a
 * default for a name that is null or unknown.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable
import cielo.orders.domain.OrderType
import cielo.orders.domain.Status
import java.util.Date

class ParcelableOrder(
    var id: String,
    var number: String,
    var reference: String,
    var status: Status,
    var accessKey: String? = null,
    var secretAccessKey: String? = null,
    var createdAt: Date? = null,
    var releaseDate: Date? = null,
    var lastModificationDate: Date? = null,
    var items: List<ParcelableItem>,
    var notes: String,
    var transactions: List<ParcelableTransaction>,
    var amount: Long = 0,
    var pendingAmount: Long = 0,
    var paidAmount: Long = 0,
    var type: OrderType?
) : Parcelable {



    /**
     * A null status name, or one that matches no Status, becomes DRAFT. In the same way type falls
     * back to PAYMENT, so an order written with a null type reads back as PAYMENT. A missing id,
     * number, reference, notes or list throws through !!.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString().toEnum(Status.DRAFT),
        source.readString(),
        source.readString(),
        source.readSerializable() as? Date,
        source.readSerializable() as? Date,
        source.readSerializable() as? Date,
        source.createTypedArrayList(ParcelableItem.CREATOR)!!,
        source.readString()!!,
        source.createTypedArrayList(ParcelableTransaction.CREATOR)!!,
        source.readLong(),
        source.readLong(),
        source.readLong(),
        source.readString().toEnum(OrderType.PAYMENT)

    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.run {
            writeString(id)
            writeString(number)
            writeString(reference)
            writeString(status.name)
            writeString(accessKey)
            writeString(secretAccessKey)
            // Dates go through writeSerializable, so a null stays null and comes back null through
            // the as? Date casts.
            writeSerializable(createdAt)
            writeSerializable(releaseDate)
            writeSerializable(lastModificationDate)
            // Each item and each transaction is written by its own writeToParcel and read back by
            // the matching CREATOR.
            writeTypedList(items)
            writeString(notes)
            writeTypedList(transactions)
            writeLong(amount)
            writeLong(pendingAmount)
            writeLong(paidAmount)
            writeString(type?.name)
        }
    }

    companion object {

        // Case-insensitive lookup by constant name, falling back to the given default.
        private inline fun <reified T : Enum<T>> String?.toEnum(default: T): T {
            return enumValues<T>().firstOrNull { it.name.equals(this, ignoreCase = true) }
                ?: default
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableOrder> {
            override fun createFromParcel(source: Parcel): ParcelableOrder = ParcelableOrder(source)
            override fun newArray(size: Int): Array<ParcelableOrder?> = arrayOfNulls(size)
        }
    }
}
