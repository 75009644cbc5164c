/*
 * Wraps one page of order results for a Parcel: the typed order list goes first, then currentPage,
 * totalItems and totalPages, and they are read back in that order.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable

class ParcelableResultOrders(
    var results: List<ParcelableOrder>,
    var currentPage: Int = 0,
    var totalItems: Int = 0,
    var totalPages: Int = 0
) : Parcelable {

    /**
     * ParcelableOrder.CREATOR rebuilds each order. A null list in the parcel makes !! throw.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(ParcelableOrder.CREATOR)!!,
        source.readInt(),
        source.readInt(),
        source.readInt()
    )


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.run {
            writeTypedList(results)
            writeInt(currentPage)
            writeInt(totalItems)
            writeInt(totalPages)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableResultOrders> {
            override fun createFromParcel(source: Parcel): ParcelableResultOrders =
                ParcelableResultOrders(source)

            override fun newArray(size: Int): Array<ParcelableResultOrders?> = arrayOfNulls(size)
        }
    }
}
