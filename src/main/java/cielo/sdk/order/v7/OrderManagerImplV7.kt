/*
 * Turns each short checkout overload into a longer one and resolves payment codes into the string
 * codes that the inherited methods accept. Overloads without an options map pass a fresh empty
 * map, and PaymentCode overloads call getPaymentCodes and pass on its primary and secondary codes.
 * The Store, Adm and Bnk installment forms each pick a fixed PaymentCode and all meet in
 * checkoutInstallments, where the presence of an ec decides which inherited overload finally runs.
 * retrieveOrders wraps the bound service's page in the domain ResultOrders.
 */
package cielo.sdk.order.v7

import android.content.Context
import cielo.orders.aidl.ParcelableResultOrders
import cielo.orders.domain.Credentials
import cielo.orders.domain.ResultOrders
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.utils.getPaymentCodes
import cielo.sdk.order.v6.OrderManagerImplv6

/**
 * OrderManager v7: the PaymentCode checkouts with ec, the installment checkouts by kind (store,
 * administrator, bank) and the page of orders.
 */
internal open class OrderManagerImplV7(credentials: Credentials, context: Context) :
    OrderManagerImplv6(credentials, context) {

    /**
     * The listener comes before ec here, so the two ec-last PaymentCode signatures differ only by
     * the options map.
     */
    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, paymentListener: PaymentListener, ec: String) =
        checkoutOrder(orderId, value, paymentCode, hashMapOf(), paymentListener, ec)

    /**
     * Fills in one installment and an empty email, then goes through the full PaymentCode form.
     */
    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String) =
        checkoutOrder(orderId, value, paymentCode, 1, "", ec, options, paymentListener)

    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, installments: Int, email: String, ec: String, paymentListener: PaymentListener) =
        checkoutOrder(orderId, value, paymentCode, installments, email, ec, hashMapOf(), paymentListener)

    /**
     * getPaymentCodes throws NoSuchElementException when the terminal lacks paymentCode, so no
     * checkout call is made. The !! throws if either code is null.
     */
    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, installments: Int, email: String, ec: String, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
        val paymentMethod = getPaymentCodes(context, paymentCode)
        checkoutOrder(orderId, value, paymentMethod.primaryCode!!, paymentMethod.secondaryCode!!, installments, email, ec, options, paymentListener)
    }

    /**
     * The Store, Adm and Bnk forms without options delegate with a new empty map and keep ec where
     * it was given.
     */
    override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener) =
        checkoutOrderStore(orderId, value, installments, hashMapOf(), paymentListener)

    override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener) =
        checkoutOrderAdm(orderId, value, installments, hashMapOf(), paymentListener)

    override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener) =
        checkoutOrderBnk(orderId, value, installments, hashMapOf(), paymentListener)

    override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String) =
        checkoutOrderStore(orderId, value, installments, hashMapOf(), paymentListener, ec)

    override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String) =
        checkoutOrderAdm(orderId, value, installments, hashMapOf(), paymentListener, ec)

    override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String) =
        checkoutOrderBnk(orderId, value, installments, hashMapOf(), paymentListener, ec)

    /**
     * Store maps to CREDITO_PARCELADO_LOJA, Adm to CREDITO_PARCELADO_ADM and Bnk to
     * CREDITO_PARCELADO_BNCO. A null ec marks the forms called without a merchant.
     */
    override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener) =
        checkoutInstallments(PaymentCode.CREDITO_PARCELADO_LOJA, orderId, value, installments, options, paymentListener, null)

    override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener) =
        checkoutInstallments(PaymentCode.CREDITO_PARCELADO_ADM, orderId, value, installments, options, paymentListener, null)

    override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener) =
        checkoutInstallments(PaymentCode.CREDITO_PARCELADO_BNCO, orderId, value, installments, options, paymentListener, null)

    override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String) =
        checkoutInstallments(PaymentCode.CREDITO_PARCELADO_LOJA, orderId, value, installments, options, paymentListener, ec)

    override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String) =
        checkoutInstallments(PaymentCode.CREDITO_PARCELADO_ADM, orderId, value, installments, options, paymentListener, ec)

    override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String) =
        checkoutInstallments(PaymentCode.CREDITO_PARCELADO_BNCO, orderId, value, installments, options, paymentListener, ec)

    /**
     * Without an ec the merchant comes from the settings (v4); with one, it goes as MERCHANT_ID (v6).
     */
    private fun checkoutInstallments(
        paymentCode: PaymentCode,
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any?>,
        paymentListener: PaymentListener,
        ec: String?
    ) {
        // Resolves the codes once, before the branch, since both branches need the same primary
        // and secondary codes.
        val paymentMethod = getPaymentCodes(context, paymentCode)
        // For example, checkoutOrderBnk("o1", 5000, 3, opts, l) arrives with a null ec and takes
        // this branch, the overload without email or ec. Passing ec "123" takes the other branch
        // instead.
        if (ec == null) {
            checkoutOrder(orderId, value, paymentMethod.primaryCode!!, paymentMethod.secondaryCode!!, installments, options, paymentListener)
        } else {
            // The email goes out empty on this path; the ec forms have no parameter to supply one.
            checkoutOrder(orderId, value, paymentMethod.primaryCode!!, paymentMethod.secondaryCode!!, installments, "", ec, options, paymentListener)
        }
    }

    /**
     * With no service bound, the page is empty.
     */
    override fun retrieveOrders(pageSize: Int, page: Int): ResultOrders =
        ResultOrders(remoteOrderService?.retrieveOrders(pageSize, page) ?: ParcelableResultOrders(emptyList()))
}
