/*
 * Declares creating, updating and placing orders, many checkout and cancellation overloads, and
 * order lookups. The checkout overloads form a ladder in which each shorter form fills in defaults
 * for a longer one. In OrderManagerImplV7, forms without options pass an empty map, and forms
 * taking a PaymentCode resolve it to the terminal's primary and secondary codes before calling a
 * string-code form. Payment and cancellation outcomes arrive through listener callbacks, not
 * return values.
 */
package cielo.sdk.order

import android.content.Context
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.domain.CancellationRequest
import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Order
import cielo.orders.domain.ResultOrders
import cielo.orders.domain.product.PrimaryProduct
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.Payment
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentListener

/**
 * Every operation of the order manager; OrderManager and its implementations answer each one.
 */
interface BaseOrderManager {
    fun createDraftOrder(reference: String): Order?
    fun bind(context: Context, bindListener: ServiceBindListener?)
    fun unbind()
    /**
     * The Boolean? lets a call end with no answer as well as true or false.
     */
    fun updateOrder(order: Order): Boolean?
    fun placeOrder(order: Order): Boolean?
    fun checkoutOrder(checkoutRequest: CheckoutRequest, paymentListener: PaymentListener)
    /**
     * This is the shortest string-id form; the later checkoutOrder overloads add value, product
     * codes, installments, email and ec, in that order.
     */
    fun checkoutOrder(orderId: String, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, ec: String, paymentListener: PaymentListener)
    /**
     * OrderManagerImplV7 resolves the code with getPaymentCodes, so a code the terminal lacks
     * throws before any checkout starts.
     */
    fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, installments: Int, email: String, ec: String, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, paymentListener: PaymentListener)
    /**
     * Here ec follows the listener. In OrderManagerImplV7 this form checks out with one
     * installment and an empty email.
     */
    fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, paymentListener: PaymentListener, ec: String)
    /**
     * OrderManagerImplV7 maps Store, Adm and Bnk to CREDITO_PARCELADO_LOJA, _ADM and _BNCO.
     */
    fun checkoutOrderStore(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener)
    fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener)
    fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener)
    /**
     * Adding ec after the listener picks the form that sends ec as the merchant.
     */
    fun checkoutOrderStore(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String)
    fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String)
    fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String)
    fun retrievePaymentType(context: Context): List<PrimaryProduct>
    /**
     * The result carries currentPage, totalItems and totalPages beside the orders.
     */
    fun retrieveOrders(pageSize: Int, page: Int): ResultOrders
    /**
     * The request comes from CancellationRequest.Builder; the outcome arrives as onSuccess,
     * onCancel or onError.
     */
    fun cancelOrder(cancellationRequest: CancellationRequest, cancellationListener: CancellationListener)
    fun cancelOrder(context: Context, orderId: String, payment: Payment, cancellationListener: CancellationListener)
    fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, cancellationListener: CancellationListener)
    /**
     * merchantCode is the only nullable argument among the cancellation overloads.
     */
    fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, merchantCode: String?, cancellationListener: CancellationListener)
    /**
     * This options map is HashMap<String, Any>, unlike the HashMap<String, Any?> of every other
     * options form, so it cannot hold null values.
     */
    fun checkoutOrder(orderId: String, value: Long, options: HashMap<String, Any>, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, options: HashMap<String, Any?>, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, options: HashMap<String, Any?>, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, ec: String, options: HashMap<String, Any?>, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, installments: Int, email: String, ec: String, options: HashMap<String, Any?>, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, options: HashMap<String, Any?>, paymentListener: PaymentListener)
    fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String)
    fun checkoutOrderStore(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener)
    fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener)
    fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener)
    fun checkoutOrderStore(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String)
    fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String)
    fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String)
    /**
     * Returns the parcel form, which Order's constructor turns into a domain order, as the tests
     * do.
     */
    fun retrieveOrderById(orderId: String): ParcelableOrder?
    fun findOrder(amount: Long, authCode: String, cieloCode: String): ParcelableOrder?
    fun refreshOrdersFromServer()
}
