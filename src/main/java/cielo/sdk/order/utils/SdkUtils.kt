package cielo.sdk.order.utils

import android.content.Context
import android.net.Uri
import cielo.orders.domain.product.PrimaryProduct
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentMethod
import cielo.sdk.ordermanager.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.security.InvalidParameterException
import java.util.NoSuchElementException

/**
 * Method to retrieve if Lio Version 2 is required
 *
 * @return true if the Lio version property is V2
 */
fun isLioV2() = System.getProperty("cielo.lio.version", "V1") == "V2"

/**
 * Method to retrieve if Lio Version 3 is required
 *
 * @return true if the Lio version property is V3
 */
fun isLioV3() = System.getProperty("cielo.lio.version", "V1") == "V3"

/**
 * Method that will retrieve the payment method codes on the current user device matching the payment code filter
 *
 * @param context Android context
 * @param paymentCode payment code filter
 * @throws InvalidParameterException in case of the payment code filter is null
 * @throws NoSuchElementException in case of primary and secondary code filter are different from payment codes filter
 * @return object with PaymentMethod data from PaymentCode filter
 */
fun getPaymentCodes(context: Context, paymentCode: PaymentCode?) : PaymentMethod {

    // A null filter is rejected here, before the content provider is queried.
    if (paymentCode == null) {
        throw InvalidParameterException("Código de pagamento não deve ser nulo.")
    }

    // Names and codes both go on, so a product matches on either its name or its code.
    return getPaymentMethod(context, paymentCode.primary, paymentCode.secondary, paymentCode.codePrimary, paymentCode.codeSecondary)
}

/**
 * Method that will retrieve data payment method code.
 *
 * @param context Android context
 * @param primaryName primary payment method name
 * @param secondaryName secondary payment method name
 * @param codePrimary primary payment method code
 * @param codeSecondary secondary payment method code
 * @throws NoSuchElementException PaymentMethod not found
 * @return payment method codes
 */
private fun getPaymentMethod(
    context: Context,
    primaryName: String,
    secondaryName: String,
    codePrimary: String,
    codeSecondary: String
) : PaymentMethod {

    val paymentMethod = PaymentMethod()
    val productsList = getPaymentTypes(context)

    // The loop never stops early, so the last primary product with a matching secondary product
    // sets both codes. Matching is a case-insensitive substring test.
    productsList.forEach {
        if (it.name.contains(primaryName, true) ||
            it.code.contains(codePrimary, true)
        ) {
            // Both codes are set together, from one primary product; among its matching secondary
            // products an exact name or code match comes last, so it wins over a substring match.
            it.secondaryProducts.filter { secondary ->
                secondary.name.contains(secondaryName, true) ||
                secondary.code.contains(codeSecondary, true)
            }.sortedBy { secondary ->
                secondary.name.equals(secondaryName, true) || secondary.code.equals(codeSecondary, true)
            }.forEach { secondaryProduct ->
                paymentMethod.primaryCode = it.code
                paymentMethod.secondaryCode = secondaryProduct.code
            }
        }
    }

    // Both codes must have been found, otherwise a localized NoSuchElementException is thrown.
    if (paymentMethod.primaryCode.isNullOrEmpty() || paymentMethod.secondaryCode.isNullOrEmpty()) {
        throw NoSuchElementException(context.getString(R.string.payment_method_exception))
    }

    return paymentMethod
}

/**
 * Method that retrieves the payment types that were configured in the current user device
 *
 * @param context Android context
 * @return a list with retrieved payment types
 */
fun getPaymentTypes(context: Context) : List<PrimaryProduct> {
    val uri = Uri.parse("content://cielo.products.consult.provider/productInfo")

    // query may return null. use closes the cursor on every path, including the early return.
    context.contentResolver.query(uri, null, null, null, null)?.use {
        // Only the first row is read, and its PRODUCTS_DATA column holds the whole product list as
        // JSON.
        if (it.moveToFirst()) {
            val rawJsonPrimaryProduct = it.getString(it.getColumnIndex("PRODUCTS_DATA"))
            // The TypeToken keeps the List<PrimaryProduct> element type, which erasure would
            // otherwise lose.
            return Gson().fromJson(rawJsonPrimaryProduct, object : TypeToken<List<PrimaryProduct>>(){}.type)
        }
    }

    // Reached when the cursor is null or has no rows.
    return emptyList()
}
