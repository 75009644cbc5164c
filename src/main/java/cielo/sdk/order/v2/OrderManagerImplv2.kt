/*
 * Builds checkout requests for the second SDK level. checkoutOrder packs the order id, amount,
 * payment codes, merchant code and an optional TOKENIZE flag into a cielo.launcher.CHECKOUT
 * intent, stores the caller's listener wrapped for event tracking, and hands the intent to
 * SendIntentHandler. Payment types are read through the shared content-provider helper.
 */
package cielo.sdk.order.v2

import android.content.Context
import android.content.Intent
import cielo.orders.domain.Credentials
import cielo.orders.domain.product.PrimaryProduct
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.utils.getPaymentTypes
import cielo.sdk.order.v1.OrderManagerImplv1
import cielo.sdk.utils.SendIntentHandler

open class OrderManagerImplv2(credentials: Credentials, context: Context) : OrderManagerImplv1(credentials, context) {

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        paymentListener: PaymentListener
    ) {
        // Delegates with an empty options map, so no TOKENIZE extra is added on this path.
        checkoutOrder(orderId, value, primaryCode, secondaryCode, hashMapOf(), paymentListener)
    }

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        options: HashMap<String, Any?>,
        paymentListener: PaymentListener
    ) {
        // Both codes must be numeric
        primaryCode.toInt()
        secondaryCode.toInt()
        // The numeric checks above throw NumberFormatException first, so a bad code sends nothing
        // and leaves the stored listener unchanged.
        val intent = Intent("cielo.launcher.CHECKOUT")
            .putExtra("ORDER_ID", orderId)
            .putExtra("AMOUNT", value)
            .putExtra("PRIMARY_CODE", primaryCode)
            .putExtra("SECONDARY_CODE", secondaryCode)
            .putExtra("MERCHANT_ID", settings?.merchantCode)
            .apply {
                // The value is cast to Boolean, so a null or non-Boolean TOKENIZE entry throws
                // here.
                if (options.isNotEmpty() && options.containsKey("TOKENIZE")) {
                    this.putExtra("TOKENIZE", options["TOKENIZE"] as Boolean)
                }
            }
        this.paymentListener =  EventTrackingPaymentListener(paymentListener, eventTracker)

        intent.putExtra("CALLER_ID", context.packageName)
        SendIntentHandler.callActivityOrService(context, intent)
    }

    override fun retrievePaymentType(context: Context): List<PrimaryProduct> = getPaymentTypes(context)
}
