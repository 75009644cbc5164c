/*
 * Follows the same checkout flow as v5, except that the merchant identifier comes from an explicit
 * ec argument instead of stored settings. The overload without options delegates with an empty
 * map. The full version checks that both codes parse as Ints, builds the launcher checkout intent,
 * swaps in an event-tracking listener and then dispatches.
 */
package cielo.sdk.order.v6

import android.content.Context
import android.content.Intent

import cielo.orders.domain.Credentials
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.v5.OrderManagerImplv5
import cielo.sdk.utils.SendIntentHandler

import java.util.HashMap

internal open class OrderManagerImplv6(credentials: Credentials, context: Context) : OrderManagerImplv5(credentials, context) {

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        email: String,
        ec: String,
        paymentListener: PaymentListener
    ) = checkoutOrder(orderId, value, primaryCode, secondaryCode, installments, email, ec, hashMapOf(), paymentListener)

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        email: String,
        ec: String,
        options: HashMap<String, Any?>,
        paymentListener: PaymentListener
    ) {
        // Fails fast when the payment codes are not numeric
        primaryCode.toInt()
        // A value out of Int range, such as "2147483648", fails toInt just as letters do.
        secondaryCode.toInt()

        Intent("cielo.launcher.CHECKOUT").apply {
            putExtra("ORDER_ID", orderId)
            putExtra("AMOUNT", value)
            putExtra("PRIMARY_CODE", primaryCode)
            putExtra("SECONDARY_CODE", secondaryCode)
            // Installments are sent as a long extra, the same type as AMOUNT, not as an Int.
            putExtra("INSTALLMENTS", installments.toLong())
            // Whatever ec holds is sent as it is, even an empty string.
            putExtra("MERCHANT_ID", ec)
            putExtra("EMAIL", email)
            if (options.isNotEmpty())
                if (options.containsKey("TOKENIZE"))
                    // A TOKENIZE value that is null or not a Boolean makes this cast throw.
                    putExtra("TOKENIZE", options["TOKENIZE"] as Boolean)
            this@OrderManagerImplv6.paymentListener = EventTrackingPaymentListener(paymentListener, eventTracker)
            putExtra("CALLER_ID", context.packageName)
            SendIntentHandler.callActivityOrService(context, this)
        }
    }
}
