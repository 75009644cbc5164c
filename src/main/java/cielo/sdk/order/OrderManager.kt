/*
 * Exposes BaseOrderManager's order operations as a thin facade: each override passes its arguments
 * unchanged to one OrderManagerImplV8 instance and returns whatever that instance returns. The
 * facade keeps no state of its own beyond that instance, checks no arguments and catches no
 * exceptions, so null results, thrown exceptions and listener callbacks all come straight from the
 * implementation. The only added step is in bind, which calls setupDatadog before delegating.
 * Every legacy checkout overload is deprecated with a replacement of the single
 * checkoutOrder(CheckoutRequest, PaymentListener) form.
 */
package cielo.sdk.order

import android.content.Context
import android.os.RemoteException
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.domain.CancellationRequest
import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Credentials
import cielo.orders.domain.Order
import cielo.orders.domain.ResultOrders
import cielo.orders.domain.product.PrimaryProduct
import cielo.sdk.monitoring.setupDatadog
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.Payment
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.v8.OrderManagerImplV8

/**
 * credentials and context are stored as public properties, but the implementation receives them
 * only once, at construction. context is a var, yet assigning a new Context to it later does not
 * change the instance orderManagerImpl already holds; a new OrderManager is needed for that.
 */
class OrderManager(val credentials: Credentials, var context: Context) : BaseOrderManager {
    /**
     * Built eagerly when the OrderManager is constructed, so constructing the facade also
     * constructs the V8 implementation with the same credentials and context. All calls below
     * share this single instance, so any connection or order state it keeps is shared across them.
     */
    private val orderManagerImpl = OrderManagerImplV8(credentials, context)

    /**
     * Returns the implementation's nullable Order as is; the facade adds no fallback, so callers
     * must handle null themselves.
     */
    override fun createDraftOrder(reference: String): Order? {
        return orderManagerImpl.createDraftOrder(reference)
    }

    /**
     * The context given here may differ from the one passed to the constructor. Both setupDatadog
     * and the implementation's bind receive this argument, not the stored property.
     */
    override fun bind(context: Context, bindListener: ServiceBindListener?) {
        // Runs on every call to bind, including repeated ones, and always before the
        // implementation starts binding. Moving it after the delegation would change that order.
        setupDatadog(context)
        // bindListener is nullable and is forwarded as is, so any null handling belongs to the
        // implementation.
        return orderManagerImpl.bind(context, bindListener)
    }

    /**
     * Only delegates. This facade does not call setupDatadog or undo it here.
     */
    override fun unbind() {
        return orderManagerImpl.unbind()
    }

    /**
     * The result is a nullable Boolean and is returned without conversion. Callers therefore get
     * three possible outcomes, true, false or null, and should not treat null as false unless that
     * is what they intend.
     */
    override fun updateOrder(order: Order): Boolean? {
        return orderManagerImpl.updateOrder(order)
    }

    /**
     * Like updateOrder, this returns the implementation's Boolean? without change, so null reaches
     * the caller.
     */
    override fun placeOrder(order: Order): Boolean? {
        return orderManagerImpl.placeOrder(order)
    }

    /**
     * The one checkout entry point that is not deprecated. Every deprecated overload below names
     * this form as its replacement.
     */
    override fun checkoutOrder(checkoutRequest: CheckoutRequest, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(checkoutRequest, paymentListener)
    }

    /**
     * Overload that passes only an order id and a listener; the amount and payment choice are left
     * to the implementation.
     */
    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    @Throws(UnsupportedOperationException::class)
    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, primaryCode, secondaryCode, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    @Throws(UnsupportedOperationException::class)
    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, primaryCode, secondaryCode, installments, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    @Throws(UnsupportedOperationException::class)
    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, primaryCode, secondaryCode, installments, email, paymentListener)
    }

    /**
     * The ec argument comes after email and before the listener here. In the PaymentCode overloads
     * further down, ec comes after the listener, so named arguments help avoid mixing up positions
     * when switching overloads.
     */
    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, ec: String, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, primaryCode, secondaryCode, installments, email, ec, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, installments: Int, email: String, ec: String, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, paymentCode, installments, email, ec, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, paymentCode, paymentListener)
    }

    /**
     * Same arguments as the PaymentCode overload above plus a trailing ec after the listener.
     * Kotlin selects between the two by argument count and types.
     */
    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, paymentListener: PaymentListener, ec: String) {
        return orderManagerImpl.checkoutOrder(orderId, value, paymentCode, paymentListener, ec)
    }

    /**
     * The Store, Adm and Bnk variants share the same signature shape, (orderId, value,
     * installments, listener), and differ only in which implementation method they call. Swapping
     * one for another compiles without error but forwards to a different method.
     */
    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrderStore(orderId, value, installments, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrderAdm(orderId, value, installments, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrderBnk(orderId, value, installments, paymentListener)
    }

    /**
     * Same as the Store overload above with ec added after the listener; the Adm and Bnk versions
     * that follow mirror it.
     */
    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String) {
        return orderManagerImpl.checkoutOrderStore(orderId, value, installments, paymentListener, ec)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String) {
        return orderManagerImpl.checkoutOrderAdm(orderId, value, installments, paymentListener, ec)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String) {
        return orderManagerImpl.checkoutOrderBnk(orderId, value, installments, paymentListener, ec)
    }

    /**
     * Uses the context passed in rather than the stored property. The list comes from the
     * implementation unchanged, and UnsupportedOperationException passes through to the caller.
     */
    @Throws(UnsupportedOperationException::class)
    override fun retrievePaymentType(context: Context): List<PrimaryProduct> {
        return orderManagerImpl.retrievePaymentType(context)
    }

    /**
     * pageSize and page are forwarded without any range check, so zero, negative or very large
     * values reach the implementation as given. RemoteException is listed for Java callers because
     * the facade lets it propagate.
     */
    @Throws(UnsupportedOperationException::class, RemoteException::class)
    override fun retrieveOrders(pageSize: Int, page: Int): ResultOrders {
        return orderManagerImpl.retrieveOrders(pageSize, page)
    }

    /**
     * The cancellation counterpart of the CheckoutRequest checkout; the overloads that take a
     * Context and a Payment carry no deprecation annotation, unlike the legacy checkouts.
     */
    override fun cancelOrder(cancellationRequest: CancellationRequest, cancellationListener: CancellationListener) {
        return orderManagerImpl.cancelOrder(cancellationRequest, cancellationListener)
    }

    @Throws(UnsupportedOperationException::class)
    override fun cancelOrder(context: Context, orderId: String, payment: Payment, cancellationListener: CancellationListener) {
        return orderManagerImpl.cancelOrder(context, orderId, payment, cancellationListener)
    }

    @Throws(UnsupportedOperationException::class)
    override fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, cancellationListener: CancellationListener) {
        return orderManagerImpl.cancelOrder(context, orderId, payment, value, cancellationListener)
    }

    /**
     * merchantCode may be null and is forwarded as null. Apart from the nullable merchantCode
     * parameter, this matches the five-argument overload above.
     */
    override fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, merchantCode: String?, cancellationListener: CancellationListener) {
        return orderManagerImpl.cancelOrder(context, orderId, payment, value, merchantCode, cancellationListener)
    }

    /**
     * In this overload the options map is HashMap<String, Any>, so its values must be non-null.
     * Every later options overload takes HashMap<String, Any?> and accepts null values, so a map
     * typed for one overload may not compile against another.
     */
    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, options: HashMap<String, Any>, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, options, paymentListener)
    }

    /**
     * The options map is forwarded by reference, not copied, so changes the caller makes to it
     * after this call are visible to anything the implementation keeps.
     */
    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, primaryCode, secondaryCode, options, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, primaryCode, secondaryCode, installments, options, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, primaryCode, secondaryCode, installments, email, options, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, ec: String, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, primaryCode, secondaryCode, installments, email, ec, options, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, installments: Int, email: String, ec: String, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, paymentCode, installments, email, ec, options, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrder(orderId, value, paymentCode, options, paymentListener)
    }

    /**
     * ec again follows the listener, matching the non-options PaymentCode overload that takes a
     * trailing ec.
     */
    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String) {
        return orderManagerImpl.checkoutOrder(orderId, value, paymentCode, options, paymentListener, ec)
    }

    /**
     * Options versions of the Store, Adm and Bnk variants follow, each with an optional trailing
     * ec. As above, the three share one signature shape and differ only in the method they
     * delegate to.
     */
    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrderStore(orderId, value, installments, options, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrderAdm(orderId, value, installments, options, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
        return orderManagerImpl.checkoutOrderBnk(orderId, value, installments, options, paymentListener)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String) {
        return orderManagerImpl.checkoutOrderStore(orderId, value, installments, options, paymentListener, ec)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String) {
        return orderManagerImpl.checkoutOrderAdm(orderId, value, installments, options, paymentListener, ec)
    }

    @Deprecated("Utilizar CheckoutRequest para chamadas de pagamento.", ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)"))
    override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String) {
        return orderManagerImpl.checkoutOrderBnk(orderId, value, installments, options, paymentListener, ec)
    }

    /**
     * Returns the implementation's nullable ParcelableOrder unchanged, so a null result reaches
     * the caller. RemoteException propagates to the caller.
     */
    @Throws(RemoteException::class)
    override fun retrieveOrderById(orderId: String): ParcelableOrder? {
        return orderManagerImpl.retrieveOrderById(orderId)
    }

    /**
     * All three lookup values are passed as given; this layer does no matching or normalising. A
     * null result comes straight from the implementation.
     */
    @Throws(RemoteException::class)
    override fun findOrder(amount: Long, authCode: String, cieloCode: String): ParcelableOrder? {
        return orderManagerImpl.findOrder(amount, authCode, cieloCode)
    }

    /**
     * Only delegates. RemoteException is declared for Java callers, and the facade does not catch
     * it.
     */
    @Throws(RemoteException::class)
    override fun refreshOrdersFromServer() {
        return orderManagerImpl.refreshOrdersFromServer()
    }
}
