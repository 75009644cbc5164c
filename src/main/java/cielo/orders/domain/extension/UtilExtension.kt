/*
 * Provides an email check against Android's built-in address pattern and a conversion of a
 * SubAcquirer into its parcelable AIDL counterpart.
 */
package cielo.orders.domain.extension

import android.util.Patterns
import cielo.orders.aidl.ParcelableSubAcquirer
import cielo.orders.domain.SubAcquirer

fun String.isValidEmail() = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Arguments are positional, so their order must match the ParcelableSubAcquirer constructor's
 * parameters.
 */
fun SubAcquirer.toParcelableSubAcquirer() : ParcelableSubAcquirer {
    return ParcelableSubAcquirer(
        this.softDescriptor,
        this.terminalId,
        this.merchantCode,
        this.city,
        this.telephone,
        this.state,
        this.postalCode,
        this.address,
        this.identifier,
        this.merchantCategoryCode,
        this.countryCode,
        this.informationType,
        this.document,
        this.ibgeCode
    )
}
