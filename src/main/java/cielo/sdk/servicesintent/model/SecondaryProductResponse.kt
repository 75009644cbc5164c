/*
 * A Parcelable leaf product with an id, code and name. PrimaryProductResponse uses it as the
 * element type of its secondary list.
 */
package cielo.sdk.servicesintent.model

import android.os.Parcel
import android.os.Parcelable

data class SecondaryProductResponse(
    val id: Long,
    val code: String?,
    val name: String?
) : Parcelable {

    /**
     * Reads id, code and name in the order writeToParcel writes them. Either string may come back
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(code)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    /**
     * PrimaryProductResponse passes this to createTypedArray to rebuild each element of its list.
     */
    companion object CREATOR : Parcelable.Creator<SecondaryProductResponse> {
        override fun createFromParcel(parcel: Parcel): SecondaryProductResponse {
            return SecondaryProductResponse(parcel)
        }

        override fun newArray(size: Int): Array<SecondaryProductResponse?> {
            return arrayOfNulls(size)
        }
    }
}
