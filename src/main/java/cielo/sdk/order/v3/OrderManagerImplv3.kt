/*
 * Turns a checkout by PaymentCode into the inherited checkoutOrder overload that takes product
 * code strings. The shorter overload adds an empty options map, and the longer one resolves the
 * code to the terminal's PaymentMethod through getPaymentCodes, then forwards both codes with the
 * caller's options and listener.
 */
package cielo.sdk.order.v3

import android.content.Context
import cielo.orders.domain.Credentials
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.utils.getPaymentCodes
import cielo.sdk.order.v2.OrderManagerImplv2

/**
 * OrderManager v3: checkout by PaymentCode, resolved to the terminal's product codes.
 */
internal open class OrderManagerImplv3(credentials: Credentials, context: Context) :
    OrderManagerImplv2(credentials, context) {

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        paymentCode: PaymentCode,
        paymentListener: PaymentListener
    ) = checkoutOrder(orderId, value, paymentCode, hashMapOf(), paymentListener)

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        paymentCode: PaymentCode,
        options: HashMap<String, Any?>,
        paymentListener: PaymentListener
    ) {
        // Throws NoSuchElementException when the terminal lacks the payment code.
        val paymentMethod = getPaymentCodes(context, paymentCode)
        // If the PaymentMethod has a null primaryCode or secondaryCode, !! throws
        // NullPointerException here, before any checkout starts.
        checkoutOrder(orderId, value, paymentMethod.primaryCode!!, paymentMethod.secondaryCode!!, options, paymentListener)
    }
}
