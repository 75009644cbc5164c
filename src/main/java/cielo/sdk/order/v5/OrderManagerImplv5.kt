/*
 * Turns separate checkout fields into a launcher checkout intent and sends it. Before sending, it
 * puts an event-tracking wrapper of the caller's listener into the paymentListener field inherited
 * from v4. The overload without options passes an empty map into the full one, so both overloads
 * follow the same path.
 */
package cielo.sdk.order.v5

import android.content.Context
import android.content.Intent

import cielo.orders.domain.Credentials
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.v4.OrderManagerImplv4
import cielo.sdk.utils.SendIntentHandler

import java.util.HashMap

internal open class OrderManagerImplv5(credentials: Credentials, context: Context) : OrderManagerImplv4(credentials, context) {

    /**
     * With an empty map, this path never adds a TOKENIZE extra.
     */
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        email: String,
        paymentListener: PaymentListener
    ) = checkoutOrder(orderId, value, primaryCode, secondaryCode, installments, email, hashMapOf(), paymentListener)

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        email: String,
        options: HashMap<String, Any?>,
        paymentListener: PaymentListener
    ) {
        // Fails fast when the payment codes are not numeric
        primaryCode.toInt()
        // Range counts as well as digits, so "3000000000" throws NumberFormatException before the
        // listener is replaced or any intent is sent.
        secondaryCode.toInt()

        Intent("cielo.launcher.CHECKOUT").apply {
            putExtra("ORDER_ID", orderId)
            putExtra("AMOUNT", value)
            putExtra("PRIMARY_CODE", primaryCode)
            putExtra("SECONDARY_CODE", secondaryCode)
            putExtra("INSTALLMENTS", installments.toLong())
            putExtra("EMAIL", email)
            // The value comes from the inherited settings, and it is put as null when settings is
            // null.
            putExtra("MERCHANT_ID", settings?.merchantCode)

            if (options.isNotEmpty()) {
                if (options.containsKey("TOKENIZE")) {
                    // A TOKENIZE value that is null or not a Boolean makes this cast throw.
                    putExtra("TOKENIZE", options["TOKENIZE"] as Boolean)
                }
            }

            // The listener is assigned before dispatch, so the tracking wrapper is already stored
            // when the request goes out.
            this@OrderManagerImplv5.paymentListener = EventTrackingPaymentListener(paymentListener, eventTracker)
            putExtra("CALLER_ID", context.packageName)
            SendIntentHandler.callActivityOrService(context, this)
        }
    }
}
