/*
 * Carries a sub-acquirer's fourteen text fields across a Parcel as a single string list, matched
 * by position. writeToParcel packs them in constructor order, and the Parcel constructor unpacks
 * the list through the private list constructor, so the two orders must stay the same.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable

/**
 * The fields of SubAcquirer, in its order.
 */
class ParcelableSubAcquirer(
    val softDescriptor: String,
    val terminalId: String,
    val merchantCode: String,
    val city: String,
    val telephone: String,
    val state: String,
    val postalCode: String,
    val address: String,
    val identifier: String,
    val merchantCategoryCode: String,
    val countryCode: String,
    val informationType: String,
    val document: String,
    val ibgeCode: String
) : Parcelable {

    /**
     * Indexes 0 to 13 follow the parameter order; a list shorter than fourteen throws
     * IndexOutOfBoundsException.
     */
    private constructor(fields: List<String>) : this(
        fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6],
        fields[7], fields[8], fields[9], fields[10], fields[11], fields[12], fields[13]
    )

    /**
     * If the parcel holds a null list, createStringArrayList returns null and the !! throws.
     */
    constructor(source: Parcel) : this(source.createStringArrayList()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // A null dest writes nothing.
        dest?.writeStringList(
            listOf(
                softDescriptor, terminalId, merchantCode, city, telephone, state, postalCode,
                address, identifier, merchantCategoryCode, countryCode, informationType, document, ibgeCode
            )
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableSubAcquirer> = object : Parcelable.Creator<ParcelableSubAcquirer> {
            override fun createFromParcel(source: Parcel): ParcelableSubAcquirer = ParcelableSubAcquirer(source)
            override fun newArray(size: Int): Array<ParcelableSubAcquirer?> = arrayOfNulls(size)
        }
    }
}
