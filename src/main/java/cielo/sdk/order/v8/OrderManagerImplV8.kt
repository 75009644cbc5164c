/*
 * Builds launcher checkout and cancellation intents from request objects, and passes read queries
 * to the inherited remoteOrderService. Checkout requires only an order ID and adds each optional
 * extra only when its value passes a check. Cancellation requires three fields and throws
 * MissingFormatArgumentException for the first one that is missing. Both paths store an
 * event-tracking wrapper of the caller's listener in an inherited field before dispatching. The
 * query methods return null or do nothing when remoteOrderService is null, and any RemoteException
 * it throws propagates to the caller.
 */
package cielo.sdk.order.v8

import android.content.Context
import android.content.Intent
import android.os.RemoteException
import android.util.Log

import cielo.orders.aidl.ParcelableOrder
import cielo.orders.domain.CancellationRequest
import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Credentials
import cielo.orders.domain.extension.isValidEmail
import cielo.orders.domain.extension.toParcelableSubAcquirer
import cielo.sdk.monitoring.EventTrackingCancellationListener
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.utils.getPaymentCodes
import cielo.sdk.order.v7.OrderManagerImplV7
import cielo.sdk.utils.SendIntentHandler

import com.google.gson.Gson

import java.util.MissingFormatArgumentException

internal open class OrderManagerImplV8(credentials: Credentials, context: Context) : OrderManagerImplV7(credentials, context) {

    override fun checkoutOrder(checkoutRequest: CheckoutRequest, paymentListener: PaymentListener) =
        Intent("cielo.launcher.CHECKOUT").run {
            Log.d("Request", Gson().toJson(checkoutRequest))

            // The check runs after the request is logged, so a request with no ID still reaches
            // the debug log before the throw.
            if (checkoutRequest.orderId == null) throw MissingFormatArgumentException("Erro: Order ID é obrigatório.")

            putExtra("ORDER_ID", checkoutRequest.orderId)

            // A null or empty ec leaves MERCHANT_ID off the intent.
            checkoutRequest.ec?.takeIf { it.isNotEmpty() }
                ?.also { putExtra("MERCHANT_ID", it) }

            checkoutRequest.paymentCode?.let {
                // The single payment code is resolved through getPaymentCodes into the primary and
                // secondary pair that is put below.
                val paymentCodes = getPaymentCodes(context, it)
                putExtra("PRIMARY_CODE", paymentCodes.primaryCode)
                putExtra("SECONDARY_CODE", paymentCodes.secondaryCode)
            }

            if (checkoutRequest.amount > 0) putExtra("AMOUNT", checkoutRequest.amount)
            // Installments of 1 or 0 send no INSTALLMENTS extra, while 3 is sent as 3L.
            if (checkoutRequest.installments > 1) putExtra("INSTALLMENTS", checkoutRequest.installments.toLong())
            checkoutRequest.email?.takeIf { it.isNotBlank() && it.isValidEmail() }
                ?.also { putExtra("EMAIL", it) }
            checkoutRequest.subAcquirer?.let { putExtra("SUB_ACQUIRER", it.toParcelableSubAcquirer()) }
            // This is read only when options and the key are both present, and a value that is not
            // a Boolean makes the cast throw.
            checkoutRequest.options?.get("TOKENIZE")?.also { putExtra("TOKENIZE", it as Boolean) }

            putExtra("CALLER_ID", context.packageName)
            // Android needs this flag to start an activity from a context that is not an Activity,
            // and the cancel path does not add it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this@OrderManagerImplV8.paymentListener = EventTrackingPaymentListener(paymentListener, eventTracker)
            SendIntentHandler.callActivityOrService(context, this)
        }

    override fun cancelOrder(cancellationRequest: CancellationRequest, cancellationListener: CancellationListener) =
        Intent("cielo.launcher.CANCEL").run {
            Log.d("Request", Gson().toJson(cancellationRequest))

            if (cancellationRequest.orderId == null) throw MissingFormatArgumentException("Erro: o Campo Order ID é obrigatório.")
            // The checks run in this order, so a request missing all three fields reports only the
            // order ID.
            if (cancellationRequest.cieloCode == null) throw MissingFormatArgumentException("Erro: O campo NSU é obrigatório.")
            if (cancellationRequest.authCode == null) throw MissingFormatArgumentException("Erro: o código de autorização é obrigatório.")

            putExtra("ORDER_ID", cancellationRequest.orderId)
            putExtra("CIELO_CODE", cancellationRequest.cieloCode)
            putExtra("AUTH_CODE", cancellationRequest.authCode)
            // A zero or negative amount leaves AMOUNT off the intent.
            cancellationRequest.amount.takeIf { it > 0 }?.also { putExtra("AMOUNT", cancellationRequest.amount) }
            // Unlike checkout, this path still sends an empty ec; only a null ec is skipped.
            cancellationRequest.ec?.let { putExtra("MERCHANT_ID", it) }

            putExtra("CALLER_ID", context.packageName)
            this@OrderManagerImplV8.cancellationListener = EventTrackingCancellationListener(cancellationListener, eventTracker)
            SendIntentHandler.callActivityOrService(context, this)
        }

    @Throws(RemoteException::class)
    override fun retrieveOrderById(orderId: String): ParcelableOrder? = remoteOrderService?.retrieveOrderById(orderId)

    @Throws(RemoteException::class)
    override fun findOrder(amount: Long, authCode: String, cieloCode: String): ParcelableOrder? =
        remoteOrderService?.findOrder(amount, cieloCode, authCode)

    @Throws(RemoteException::class)
    override fun refreshOrdersFromServer() {
        remoteOrderService?.refreshOrdersFromServer()
    }
}
