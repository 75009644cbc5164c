/*
 * A Parcelable pair of merchant code and logic number that Android can pass between components.
 * The two fields are written and read in one fixed order.
 */
package cielo.sdk.servicesintent.model

import android.os.Parcel
import android.os.Parcelable

data class MerchantDataResponse(
    var merchantCode: String? = "",
    var logicNumber: String? = ""
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. Changing one order without the
     * other swaps merchantCode and logicNumber.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(merchantCode)
        parcel.writeString(logicNumber)
    }

    override fun describeContents(): Int = 0

    /**
     * Android finds this companion by the name CREATOR when it unmarshals the parcel.
     */
    companion object CREATOR : Parcelable.Creator<MerchantDataResponse> {
        override fun createFromParcel(parcel: Parcel): MerchantDataResponse {
            return MerchantDataResponse(parcel)
        }

        override fun newArray(size: Int): Array<MerchantDataResponse?> {
            return arrayOfNulls(size)
        }
    }
}
