/*
 * Extends checkout and cancellation for the fourth SDK level. Checkout adds an installment count
 * to the cielo.launcher.CHECKOUT intent. The cancellation overloads fill in missing arguments step
 * by step, taking the amount from the payment and the merchant code from settings, until the full
 * form builds a cielo.launcher.CANCEL intent. Both paths store a listener wrapped with the event
 * tracker before sending, and updateOrder pushes an order to the remote service.
 */
package cielo.sdk.order.v4

import android.content.Context
import android.content.Intent
import cielo.orders.domain.Credentials
import cielo.orders.domain.Order
import cielo.sdk.monitoring.EventTrackingCancellationListener
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.Payment
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.utils.toParcelable
import cielo.sdk.order.v3.OrderManagerImplv3
import cielo.sdk.utils.SendIntentHandler

/**
 * OrderManager v4
 */
internal open class OrderManagerImplv4(credentials: Credentials, context: Context) :
    OrderManagerImplv3(credentials, context) {

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        paymentListener: PaymentListener
    ) {
        // Passes empty options, so the TOKENIZE extra is never added on this path.
        checkoutOrder(
            orderId,
            value,
            primaryCode,
            secondaryCode,
            installments,
            hashMapOf(),
            paymentListener
        )
    }

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        options: HashMap<String, Any?>,
        paymentListener: PaymentListener
    ) {
        // Both codes must be numeric
        primaryCode.toInt()
        secondaryCode.toInt()
        // This is reached only when both codes parse as Int. Installments is stored as a Long
        // extra, so 3 is sent as 3L.
        val intent = Intent("cielo.launcher.CHECKOUT")
            .putExtra("ORDER_ID", orderId)
            .putExtra("AMOUNT", value)
            .putExtra("PRIMARY_CODE", primaryCode)
            .putExtra("SECONDARY_CODE", secondaryCode)
            .putExtra("INSTALLMENTS", installments.toLong())
            .putExtra("MERCHANT_ID", settings?.merchantCode)
            .apply {
                // The value is cast to Boolean, so a null or non-Boolean TOKENIZE value throws
                // before the listener is replaced.
                if (options.isNotEmpty() && options.containsKey("TOKENIZE")) {
                    this.putExtra(
                        "TOKENIZE",
                        options["TOKENIZE"] as Boolean
                    )
                }
            }
        this.paymentListener = EventTrackingPaymentListener(paymentListener, eventTracker)

        intent.putExtra("CALLER_ID", context.packageName)
        SendIntentHandler.callActivityOrService(context, intent)
    }

    override fun cancelOrder(
        context: Context,
        orderId: String,
        payment: Payment,
        cancellationListener: CancellationListener
    ) {
        // Cancels the full amount: a payment with amount 1500 sends AMOUNT 1500.
        cancelOrder(context, orderId, payment, payment.amount, cancellationListener)
    }

    override fun cancelOrder(
        context: Context,
        orderId: String,
        payment: Payment,
        value: Long,
        cancellationListener: CancellationListener
    ) {
        // The merchant code comes from settings; when settings is null, a null MERCHANT_ID is
        // passed on.
        cancelOrder(context, orderId, payment, value, settings?.merchantCode, cancellationListener)
    }

    override fun cancelOrder(
        context: Context,
        orderId: String,
        payment: Payment,
        value: Long,
        merchantCode: String?,
        cancellationListener: CancellationListener
    ) {
        // The launcher identifies the payment by its cieloCode and authCode; value may differ from
        // payment.amount, which allows a partial amount.
        val intent = Intent("cielo.launcher.CANCEL")
            .putExtra("ORDER_ID", orderId)
            .putExtra("CIELO_CODE", payment.cieloCode)
            .putExtra("AUTH_CODE", payment.authCode)
            .putExtra("AMOUNT", value)
            .putExtra("MERCHANT_ID", merchantCode)
        // Replaces any earlier cancellation listener with one that also reports to the event
        // tracker.
        this.cancellationListener =
                EventTrackingCancellationListener(cancellationListener, eventTracker)

        intent.putExtra("CALLER_ID", context.packageName)
        SendIntentHandler.callActivityOrService(context, intent)
    }

    override fun updateOrder(order: Order): Boolean? {
        // Returns null without updating when remoteOrderService is null; otherwise the order is
        // first converted with the current credentials.
        return remoteOrderService?.update(order.toParcelable(credentials))
    }
}
