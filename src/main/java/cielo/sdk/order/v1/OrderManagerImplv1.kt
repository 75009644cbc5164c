/*
 * Binds to a remote order service over AIDL so an app can create, update and pay for orders, and
 * relays payment and cancellation results back as listener callbacks. bind first validates the
 * access token over HTTP with Retrofit and RxJava; only on success does it store the returned
 * ApplicationInfo and bind the Android service. When the service connects, the AIDL proxy is
 * stored and two broadcast receivers are registered; checkout then sends an intent, and the
 * results arrive as broadcasts routed to the stored listeners. unbind undoes this in reverse,
 * receivers first and then the service. Methods that read appInfo or call the remote proxy assume
 * a successful bind.
 */
package cielo.sdk.order.v1

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import cielo.orders.aidl.IRemoteOrderService
import cielo.orders.aidl.ParcelableItem
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.aidl.ParcelableTransaction
import cielo.orders.domain.CancellationRequest
import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Credentials
import cielo.orders.domain.Order
import cielo.orders.domain.ResultOrders
import cielo.orders.domain.Settings
import cielo.orders.domain.product.PrimaryProduct
import cielo.sdk.info.InfoManager
import cielo.sdk.monitoring.Category
import cielo.sdk.monitoring.EventTracker
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.monitoring.defaultEventTracker
import cielo.sdk.order.BaseOrderManager
import cielo.sdk.order.ServiceBindListener
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.Payment
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentError
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.repository.remote.retrofit.AccessTokenManagementApi
import cielo.sdk.repository.remote.retrofit.entity.ApplicationInfo
import cielo.sdk.utils.SendIntentHandler
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The credentials' access token is sent as a header when validating and is written into orders as
 * their secret key; the client id becomes each order's access key.
 */
open class OrderManagerImplv1(
        val credentials: Credentials,
        context: Context)
    : BaseOrderManager {

    /**
     * Assigned only in bind's success callback, so createDraftOrder, checkoutOrder and the
     * broadcast handlers need validation to have completed first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appInfo: ApplicationInfo
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; every remote call goes
     * through a safe call, so while disconnected those calls yield null instead of reaching the
     * service.
     */
    protected var remoteOrderService: IRemoteOrderService? = null
    /**
     * Replaced by the context passed to bind; receivers are registered and unregistered on
     * whichever context is held at that moment.
     */
    protected var context: Context
    /**
     * May be null, in which case the checkout intent carries a null merchant id.
     */
    protected val settings: Settings?
    protected val eventTracker: EventTracker

    /**
     * Holds the result of bindService, so unbind only calls unbindService after a bind the
     * framework accepted.
     */
    private var isBound = false
    /**
     * These two flags keep registration idempotent and stop unbind from unregistering a receiver
     * twice, which the platform rejects with IllegalArgumentException.
     */
    private var isPaymentReceiverRegistered = false
    private var isCancellationReceiverRegistered = false
    val OPERATION_TIMED_OUT = "OPERATION_TIMED_OUT"
    protected var bindListener: ServiceBindListener? = null
    /**
     * Replaced on every checkout, so only the most recent checkout's listener gets payment
     * broadcasts.
     */
    protected var paymentListener: PaymentListener? = null
    protected var cancellationListener: CancellationListener? = null
        /**
         * The binder is turned into the AIDL proxy before bindListener is told, so the listener
         * can call remote methods right away; receivers are registered on connect so broadcasts
         * are caught even if placeOrder is never called.
         */
        private val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                eventTracker.trackEvent(Category.ORDER, "Service connected")
                remoteOrderService = IRemoteOrderService.Stub.asInterface(iBinder)
                bindListener?.onServiceBound()
                registerCancellationReceiver()
                registerPaymentReceiver()
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
        eventTracker.trackEvent(Category.ORDER, "Service disconnected")
        // Clearing the proxy makes later remote calls act as if the service were absent rather
        // than using a dead binder.
        remoteOrderService = null
        bindListener?.onServiceUnbound()
    }
}
/**
 * A single instance per manager, so the object passed to unregisterReceiver is the same one that
 * was registered.
 */
private val paymentBroadcastReceiver = PaymentBroadcastReceiver()

private val cancellationBroadcastReceiver = CancellationBroadcastReceiver()

/**
 * Settings are read once here; the event tracker is built from them and is used by every other
 * method, including the receivers.
 */
init {
    this.context = context
    this.settings = InfoManager().getSettings(context)
    this.eventTracker = defaultEventTracker(context, settings)
}

/**
 * Asks the service for a draft with the given reference, stamps its access key with the validated
 * client id and its secret key with the access token, and pushes it back before wrapping it in an
 * Order.
 */
override fun createDraftOrder(reference: String): Order {
    val parcelableOrder: ParcelableOrder? = remoteOrderService?.createDraftOrder(reference)
    parcelableOrder?.accessKey = appInfo.clientId
    parcelableOrder?.secretAccessKey = credentials.accessToken
    remoteOrderService?.update(parcelableOrder)
    return Order(parcelableOrder!!)
}

/**
 * On validation failure the listener gets onServiceUnbound rather than a separate error callback,
 * and no binding is attempted.
 */
override fun bind(context: Context, bindListener: ServiceBindListener?) {
    // The remote service is only bound once the access token has been validated
    validateCredentials({
        this.appInfo = it
        this.context = context
        this.bindListener = bindListener
        val intent = Intent("cielo.launcher.REMOTE_ORDER")
        // Setting the package makes the intent explicit, which the platform requires for
        // bindService.
        intent.setPackage(SendIntentHandler.getServicePackageName(context))
        isBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }, { bindListener?.onServiceUnbound() })
}

/**
 * Receivers are removed before the service is unbound. Any exception is logged and tracked but not
 * rethrown, so a failure partway leaves the later flags unchanged.
 */
override fun unbind() {
    try {
        if (isPaymentReceiverRegistered) {
            context.unregisterReceiver(paymentBroadcastReceiver)
            isPaymentReceiverRegistered = false
            eventTracker.trackEvent(Category.ORDER, "Payment Broadcast unregistered")
        }

        if (isCancellationReceiverRegistered) {
            context.unregisterReceiver(cancellationBroadcastReceiver)
            isCancellationReceiverRegistered = false
            eventTracker.trackEvent(Category.ORDER, "Cancellation Broadcast unregistered")
        }

        if (isBound) {
            context.unbindService(serviceConnection)
            // The framework does not call onServiceDisconnected when the client unbinds itself, so
            // it is called here to clear the proxy and notify bindListener.
            serviceConnection.onServiceDisconnected(ComponentName(context, IRemoteOrderService::class.java))
            isBound = false
        }
    } catch (e: Exception) {
        Log.e("OrderManager", "Error -> " + e.message)
        eventTracker.trackEvent(Category.ORDER, "Order Manager unbind error", e.message)
    }

}

/**
 * Rebuilds a ParcelableOrder from the domain Order with updatedAt set to now and sends it to the
 * service; returns null when the service is not connected.
 */
override fun updateOrder(order: Order): Boolean? {
    val (itemsToUpdate, transactionsToUpdate) = prepareOrderToUpdate(order)
    order.updatedAt = Date()

    // credentials.clientID is the same value as appInfo.clientId, because validateCredentials
    // copies it into the ApplicationInfo before storing it.
    val parcelable = ParcelableOrder(
            order.id, order.number, order.reference, order.status, credentials.clientID, credentials.accessToken, order.createdAt,
            order.releaseDate, order.updatedAt, itemsToUpdate, order.notes, transactionsToUpdate, order.price, order.pendingAmount, order.paidAmount, order.type
    )

    return remoteOrderService?.update(parcelable)
}

/**
 * Marks the order placed and makes sure payment broadcasts are heard before pushing it; a null
 * result from an unconnected service becomes false.
 */
override fun placeOrder(order: Order): Boolean {
    order.place()
    registerPaymentReceiver()
    return updateOrder(order) ?: false
}

/**
 * Delegates with an amount of 0 and no options.
 */
override fun checkoutOrder(orderId: String, paymentListener: PaymentListener) {
    checkoutOrder(orderId, 0, paymentListener)
}

override fun checkoutOrder(orderId: String, value: Long, paymentListener: PaymentListener) {
    checkoutOrder(orderId, value, HashMap(), paymentListener)
}

/**
 * Only the TOKENIZE key is read from options and the others are ignored; its value must be a
 * Boolean or the cast throws ClassCastException.
 */
override fun checkoutOrder(orderId: String, value: Long, options: HashMap<String, Any>, paymentListener: PaymentListener) {
    val intent = Intent("cielo.launcher.CHECKOUT")
    intent.putExtra("ORDER_ID", orderId)
    intent.putExtra("AMOUNT", value)
    intent.putExtra("CLIENT_ID", appInfo.clientId)
    intent.putExtra("MERCHANT_ID", settings?.merchantCode)
    if (options.isNotEmpty()) {
        if (options.containsKey("TOKENIZE")) {
            intent.putExtra("TOKENIZE", options["TOKENIZE"] as Boolean)
        }
    }
    // The listener is wrapped so that each callback is also tracked, and it is stored before the
    // intent is sent so that no broadcast arrives ahead of it.
    this.paymentListener = EventTrackingPaymentListener(paymentListener, this.eventTracker)
    intent.putExtra("CALLER_ID", context.packageName)
    SendIntentHandler.callActivityOrService(context, intent)
}

override fun checkoutOrder(checkoutRequest: CheckoutRequest, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun cancelOrder(cancellationRequest: CancellationRequest, cancellationListener: CancellationListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, paymentListener: PaymentListener, ec: String) {
    throw UnsupportedOperationException()
}

override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String) {
    throw UnsupportedOperationException()
}

override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String) {
    throw UnsupportedOperationException()
}

override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String) {
    throw UnsupportedOperationException()
}

override fun cancelOrder(context: Context, orderId: String, payment: Payment, cancellationListener: CancellationListener) {
    throw UnsupportedOperationException()
}

override fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, cancellationListener: CancellationListener) {
    throw UnsupportedOperationException()
}

override fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, merchantCode: String?, cancellationListener: CancellationListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, ec: String, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, installments: Int, email: String, ec: String, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, installments: Int, email: String, ec: String, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, ec: String, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener) {
    throw UnsupportedOperationException()
}

override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String) {
    throw UnsupportedOperationException()
}

override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String) {
    throw UnsupportedOperationException()
}

override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String) {
    throw UnsupportedOperationException()
}

override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, options: HashMap<String, Any?>, paymentListener: PaymentListener, ec: String) {
    throw UnsupportedOperationException()
}

override fun retrievePaymentType(context: Context): List<PrimaryProduct> {
    throw UnsupportedOperationException()
}

@Throws(RemoteException::class)
override fun retrieveOrders(pageSize: Int, page: Int): ResultOrders {
    throw UnsupportedOperationException()
}

@Throws(RemoteException::class)
override fun findOrder(amount: Long, authCode: String, cieloCode: String): ParcelableOrder? {
    throw UnsupportedOperationException()
}

@Throws(RemoteException::class)
override fun refreshOrdersFromServer() {
    throw UnsupportedOperationException()
}

/**
 * Returns early if already registered; listens for the success, canceled and failed cancellation
 * actions handled by CancellationBroadcastReceiver.
 */
private fun registerCancellationReceiver() {
    if (isCancellationReceiverRegistered) return
    val filter = IntentFilter().apply {
        addAction("cielo.sdk.cancel.ON_SUCCESS")
        addAction("cielo.sdk.cancel.ON_CANCELED")
        addAction("cielo.sdk.cancel.ON_FAILED")
    }
    context.registerReceiver(cancellationBroadcastReceiver, filter)
    isCancellationReceiverRegistered = true
    eventTracker.trackEvent(Category.ORDER, "Cancellation Broadcast registered")

}

/**
 * Returns early if already registered. Called both on service connect and from placeOrder, so the
 * flag is what prevents a double registration.
 */
private fun registerPaymentReceiver() {
    if (isPaymentReceiverRegistered) return
    val filter = IntentFilter().apply {
        addAction("cielo.sdk.PAYMENT_STARTED")
        addAction("cielo.sdk.PAYMENT_FAILED")
        addAction("cielo.sdk.PAYMENT_CANCELED")
        addAction("cielo.sdk.ON_PAYMENT")
        addAction("cielo.sdk.ORDER_CANCELED")
    }

    context.registerReceiver(paymentBroadcastReceiver, filter)
    isPaymentReceiverRegistered = true
    eventTracker.trackEvent(Category.ORDER, "Payment Broadcast registered")
}

/**
 * Copies the order's items and payments into parcelable lists, one entry each; an order with none
 * yields empty lists. Transactions carry their access key, and fields not passed take the
 * constructor's defaults.
 */
private fun prepareOrderToUpdate(order: Order): Pair<MutableList<ParcelableItem>, MutableList<ParcelableTransaction>> {
    val itemsToUpdate = mutableListOf<ParcelableItem>()
    val transactionsToUpdate = mutableListOf<ParcelableTransaction>()

    order.items.forEach { item ->
        itemsToUpdate.add(
                ParcelableItem(
                        item.id, item.sku, item.name, item.description, item.unitPrice,
                        item.amount, item.quantity, item.unitOfMeasure, item.details, item.reference
                )
        )
    }

    order.payments.forEach { payment ->
        transactionsToUpdate.add(
                ParcelableTransaction(
                        payment.id, payment.externalId, payment.description, payment.cieloCode, payment.authCode,
                        payment.brand, payment.mask, payment.terminal, payment.amount,
                        accessKey = payment.accessKey
                )
        )
    }
    return Pair(itemsToUpdate, transactionsToUpdate)
}

/**
 * Adds the access token header to every request made by the validation client.
 */
private fun defaultHeaderInterceptor(): Interceptor = Interceptor { chain ->
    val request = chain.request()
    chain.proceed(request.newBuilder().addHeader("Access-Token", credentials.accessToken).build())
}

/**
 * Builds a fresh Gson, OkHttp and Retrofit stack on every call. The base address can be overridden
 * through a JVM system property and otherwise falls back to the built-in default.
 */
private fun validateCredentials(callbackSuccess: (ApplicationInfo) -> Unit, callbackError: (Throwable) -> Unit) {
    // Parses timestamps that have milliseconds and a literal Z suffix.
    val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create()
    val interceptor = HttpLoggingInterceptor()
    // BASIC logs only the request line and the response status and size, not headers or bodies.
    interceptor.level = HttpLoggingInterceptor.Level.BASIC
    val client = OkHttpClient
        .Builder()
        .addInterceptor(defaultHeaderInterceptor())
        .addInterceptor(interceptor).build()

    val accessTokenManagementAPI = Retrofit.Builder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(client)
        .baseUrl(System.getProperty("cielo.api.url", "https://api.cielo.com.br/order-management-SDK/v1/"))
        .build()
        .create(AccessTokenManagementApi::class.java)

    // The request runs on the IO scheduler and the callbacks run on the main thread, so bind's
    // success block calls bindService on the main thread.
    accessTokenManagementAPI.accessTokenValidation()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {
            // Overwrites the server's clientId with the local one, which keeps appInfo and
            // credentials in agreement.
            it.clientId = credentials.clientID
            callbackSuccess(it)
        }, Consumer<Throwable> { callbackError(it) })
}

/**
 * Sorts the transactions newest first by requestDate and stamps only the first with the client id.
 * For example, request dates 1, 3, 2 are reordered to 3, 2, 1 and the transaction dated 3 is
 * stamped. The reordered list is kept on the order, and the update is sent even when there are no
 * transactions.
 */
private fun updateLastTransactionWithAccessKey(parcelableOrder: ParcelableOrder) {
    parcelableOrder.transactions = orderTransactionsByRequestDate(parcelableOrder)

    if (parcelableOrder.transactions.isNotEmpty()) {
        val transaction = parcelableOrder.transactions[0]
        transaction.accessKey = appInfo.clientId
    }
    remoteOrderService?.update(parcelableOrder)
}


/**
 * Returns a new list; the sort is stable, so transactions with equal dates keep their original
 * relative order.
 */
private fun orderTransactionsByRequestDate(parcelableOrder: ParcelableOrder) =
    parcelableOrder.transactions.sortedByDescending { it.requestDate }


@Throws(RemoteException::class)
override fun retrieveOrderById(orderId: String): ParcelableOrder? {
    throw UnsupportedOperationException()
}

/**
 * Dispatches payment broadcasts to the current paymentListener by action; actions without a case
 * are only tracked.
 */
inner class PaymentBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Every action is tracked before dispatch, including ones that have no case below.
        intent.action?.let { eventTracker.trackEvent(Category.CHECKOUT, "Payment Broadcast received", it) }

        when (intent.action) {
            "cielo.sdk.PAYMENT_FAILED" -> paymentListener?.onError(preparePaymentError(intent))
            "cielo.sdk.PAYMENT_STARTED" -> paymentListener?.onStart()
            "cielo.sdk.PAYMENT_CANCELED" -> paymentListener?.onCancel()
            "cielo.sdk.ON_PAYMENT" -> {
                // The paid order comes in the PAYMENT extra; its latest transaction is stamped and
                // synced to the service before the listener sees it.
                val parcelable = intent.getParcelableExtra<ParcelableOrder>("PAYMENT")
                updateLastTransactionWithAccessKey(parcelable)
                val order = Order(parcelable)
                paymentListener?.onPayment(order)
            }
        }
    }

    /**
     * Uses a fixed fallback message when the broadcast has no MESSAGE extra.
     */
    private fun preparePaymentError(intent: Intent): PaymentError {
        val message = intent.getStringExtra("MESSAGE")
                ?: "Não foi possível concluir o processo de pagamento"

        return PaymentError(message, getOrderFromExtra(intent))
    }

    /**
     * An error broadcast may or may not carry the order, so the PaymentError's order is nullable.
     */
    private fun getOrderFromExtra(intent: Intent): Order? {
        val parcelable = intent.getParcelableExtra<ParcelableOrder>("PAYMENT")
        return if (parcelable != null) Order(parcelable) else null
    }

}

/**
 * Mirrors the payment receiver for cancellation results, reporting them to cancellationListener.
 */
inner class CancellationBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        intent.action?.let { eventTracker.trackEvent(Category.CANCEL, "Cancellation Broadcast received", it) }

        when (intent.action) {
            "cielo.sdk.cancel.ON_SUCCESS" -> {
                // The cancelled order comes in the CANCELLATION extra and gets the same
                // latest-transaction stamping as a payment before the listener is called.
                val parcelableOrderCancellation =
                    intent.getParcelableExtra<ParcelableOrder>("CANCELLATION")
                updateLastTransactionWithAccessKey(parcelableOrderCancellation)
                cancellationListener?.onSuccess(Order(parcelableOrderCancellation))
            }

            "cielo.sdk.cancel.ON_CANCELED" -> {
                cancellationListener?.onCancel()
            }

            "cielo.sdk.cancel.ON_FAILED" -> {
                // Falls back to a fixed cancellation message when MESSAGE is absent; the error is
                // reported without an order.
                val message = intent.getStringExtra("MESSAGE")
                    ?: "Não foi possível concluir o processo de cancelamento"
                cancellationListener?.onError(PaymentError(message))
            }
        }
    }
}
}
