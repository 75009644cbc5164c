/*
 * A Parcelable product with an id, code, name and a nested list of secondary products. Each field,
 * the list included, is read back in the same order it is written.
 */
package cielo.sdk.servicesintent.model

import android.os.Parcel
import android.os.Parcelable

data class PrimaryProductResponse(
    val id: Long = -1L,
    val code: String? = "",
    val name: String? = "",
    val secondaryProducts: List<SecondaryProductResponse>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        id = parcel.readLong(),
        code = parcel.readString(),
        name = parcel.readString(),
        secondaryProducts = parcel.createTypedArray(SecondaryProductResponse.CREATOR)?.toList()
            ?: emptyList()
    )

    /**
     * The order must match the parcel constructor: id, code, name, then the list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeTypedList(secondaryProducts)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PrimaryProductResponse> {
        override fun createFromParcel(parcel: Parcel): PrimaryProductResponse {
            return PrimaryProductResponse(parcel)
        }

        override fun newArray(size: Int): Array<PrimaryProductResponse?> {
            return arrayOfNulls(size)
        }
    }
}
