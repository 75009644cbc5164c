/*
 * Drives `OrderManager` end to end against a fresh `Terminal`. Binding checks the token with the
 * token server and connects to the order service. Orders are then created and placed on the
 * service, paid through launcher activities and cancelled. The shared listeners append to `events`
 * and capture the resulting order or error. `pay` clears the last order and pumps the terminal
 * until a new one arrives, so each helper call waits for exactly one reply.
 */
package cielo.sdk.order

import cielo.orders.domain.CancellationRequest
import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Credentials
import cielo.orders.domain.Order
import cielo.orders.domain.Status
import cielo.sdk.ACCESS_TOKEN
import cielo.sdk.CLIENT_ID
import cielo.sdk.Terminal
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentError
import cielo.sdk.order.payment.PaymentListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.MissingFormatArgumentException

@RunWith(RobolectricTestRunner::class)
class OrderManagerTest {
    /**
     * Assigned in `setUp`, so each test starts with a new terminal and empty order service.
     */
    private lateinit var terminal: Terminal
    /**
     * Records the order of listener calls, which several tests assert exactly.
     */
    private val events = mutableListOf<String>()
    private var order: Order? = null
    private var error: PaymentError? = null

    private val bindListener = object : ServiceBindListener {
        override fun onServiceBound() { events += "bound" }
        override fun onServiceUnbound() { events += "unbound" }
    }
    private val paymentListener = object : PaymentListener {
        override fun onStart() { events += "start" }
        override fun onPayment(order: Order) { events += "payment"; this@OrderManagerTest.order = order }
        override fun onCancel() { events += "cancel" }
        override fun onError(paymentError: PaymentError) { events += "error"; error = paymentError }
    }
    private val cancellationListener = object : CancellationListener {
        override fun onSuccess(order: Order) { events += "cancelled"; this@OrderManagerTest.order = order }
        override fun onCancel() { events += "cancel" }
        override fun onError(paymentError: PaymentError) { events += "error"; error = paymentError }
    }

    @Before
    fun setUp() {
        terminal = Terminal()
    }

    @After
    fun tearDown() = terminal.close()

    /**
     * Waits for the first bind event, which is "unbound" when the token is refused.
     */
    private fun boundManager(accessToken: String = ACCESS_TOKEN): OrderManager {
        val manager = OrderManager(Credentials(CLIENT_ID, accessToken), terminal.activity)
        manager.bind(terminal.activity, bindListener)
        terminal.runUntil { events.isNotEmpty() }
        return manager
    }

    /**
     * Places a one-item order, so its amount equals `price`, 1500 by default.
     */
    private fun placedOrder(manager: OrderManager, price: Long = 1500): Order {
        val draft = manager.createDraftOrder("mesa 4")!!
        draft.addItem("sku-1", "Café", price, 1, "UN")
        assertEquals(true, manager.placeOrder(draft))
        return draft
    }

    private fun pay(action: () -> Unit): Order {
        // Cleared first, or a result left from an earlier call would end the wait at once.
        // Cancellations also set `order`, so the helper serves them too.
        order = null
        action()
        terminal.runUntil { order != null }
        return order!!
    }

    @Test
    fun bindValidatesTheTokenThenBindsAndUnbinds() {
        val manager = boundManager()
        assertEquals(listOf("bound"), events)
        manager.unbind()
        assertEquals(listOf("bound", "unbound"), events)
    }

    @Test
    fun bindWithARefusedTokenEndsUnbound() {
        boundManager("revoked")
        assertEquals(listOf("unbound"), events)
    }

    @Test
    fun draftOrderIsPlacedWithItsItemsOnTheService() {
        val manager = boundManager()
        val draft = manager.createDraftOrder("mesa 4")!!
        assertEquals(Status.DRAFT, draft.status)
        // The draft is already stored on the service, with the access token as its secret key.
        assertEquals(ACCESS_TOKEN, terminal.orderService.retrieveOrderById(draft.id)!!.secretAccessKey)
        draft.addItem("sku-1", "Café", 450, 2, "UN")
        assertEquals(true, manager.placeOrder(draft))

        val stored = terminal.orderService.retrieveOrderById(draft.id)!!
        assertEquals(Status.ENTERED, stored.status)
        assertEquals("mesa 4", stored.reference)
        // 450 × 2 = 900.
        assertEquals(900L, stored.amount)
        assertEquals(listOf("sku-1"), stored.items.map { it.sku })
        assertEquals(CLIENT_ID, stored.accessKey)
    }

    @Test
    fun checkoutRequestIsPaidByTheLauncher() {
        val manager = boundManager()
        val placed = placedOrder(manager)
        // CREDITO_AVISTA resolves to "1000" and "1" from the product list.
        val request = CheckoutRequest.Builder().orderId(placed.id).amount(1000)
            .paymentCode(PaymentCode.CREDITO_AVISTA).installments(1).email("sem-arroba").build()

        val paid = pay { manager.checkoutOrder(request, paymentListener) }

        // `onStart` comes before `onPayment`.
        assertEquals(listOf("bound", "start", "payment"), events)
        assertEquals(1000L, paid.paidAmount())
        // 1000 paid on a 1500 order leaves 500.
        assertEquals(500L, paid.pendingAmount())
        val extras = terminal.startedActivities.single().extras!!
        assertEquals("1000", extras.getString("PRIMARY_CODE"))
        assertEquals("1", extras.getString("SECONDARY_CODE"))
        // One installment adds no INSTALLMENTS extra, and the email without "@" is not passed on.
        assertFalse(extras.containsKey("INSTALLMENTS"))
        assertFalse(extras.containsKey("EMAIL"))
    }

    @Test
    fun theNewestTransactionGetsTheAccessKey() {
        val manager = boundManager()
        val placed = placedOrder(manager)
        val request = CheckoutRequest.Builder().orderId(placed.id).amount(500).build()
        pay { manager.checkoutOrder(request, paymentListener) }
        // Makes the second payment later than the first.
        Thread.sleep(5)
        val paid = pay { manager.checkoutOrder(request, paymentListener) }

        // Two payments of 500 cover only 1000 of 1500, so the order stays ENTERED.
        assertEquals(Status.ENTERED, paid.status)
        assertTrue(terminal.orderService.retrieveOrderById(placed.id)!!.transactions.all { it.accessKey == CLIENT_ID })
    }

    @Test
    fun checkoutOfAnUnknownOrderReachesOnError() {
        val manager = boundManager()
        // An unknown order still starts the launcher, and the failure comes back through
        // `onError`.
        manager.checkoutOrder("no-such-order", 100, paymentListener)
        terminal.runUntil { error != null }
        assertEquals("Pedido não encontrado.", error!!.message)
        assertEquals(CLIENT_ID, terminal.startedActivities.single().getStringExtra("CLIENT_ID"))
    }

    @Test
    fun deprecatedCheckoutsSendTheirCodes() {
        val manager = boundManager()
        // A price of 9000 means the three payments of 1000 below leave the order open.
        val placed = placedOrder(manager, price = 9000)
        pay { manager.checkoutOrder(placed.id, 1000, "1000", "2", 3, paymentListener) }
        pay { manager.checkoutOrder(placed.id, 1000, PaymentCode.DEBITO_AVISTA, paymentListener, "ec-9") }
        pay { manager.checkoutOrderAdm(placed.id, 1000, 4, paymentListener) }

        val (codes, paymentCode, adm) = terminal.startedActivities.map { it.extras!! }
        // Explicit codes and installments are passed through, with installments sent as a Long.
        assertEquals(listOf("1000", "2", 3L), listOf(codes.getString("PRIMARY_CODE"), codes.getString("SECONDARY_CODE"), codes.get("INSTALLMENTS")))
        // This checkout sends INSTALLMENTS 1 and the merchant id given by the caller.
        assertEquals(listOf("2000", "1", 1L, "ec-9"), listOf(paymentCode.getString("PRIMARY_CODE"), paymentCode.getString("SECONDARY_CODE"), paymentCode.get("INSTALLMENTS"), paymentCode.getString("MERCHANT_ID")))
        // The ADM variant uses secondary code "3" and takes its merchant id from the merchant
        // provider.
        assertEquals(listOf("1000", "3", 4L, "1020"), listOf(adm.getString("PRIMARY_CODE"), adm.getString("SECONDARY_CODE"), adm.get("INSTALLMENTS"), adm.getString("MERCHANT_ID")))
        // 3 × 1000 paid.
        assertEquals(3000L, terminal.orderService.retrieveOrderById(placed.id)!!.paidAmount)
    }

    @Test
    fun aPaymentCodeTheTerminalLacksIsRefused() {
        val manager = boundManager()
        val placed = placedOrder(manager)
        val e = assertThrows(NoSuchElementException::class.java) {
            // The product list has no code for this checkout, so it throws before any activity
            // starts.
            manager.checkoutOrderBnk(placed.id, 1500, 2, paymentListener)
        }
        assertEquals("Forma de pagamento não encontrada neste terminal.", e.message)
        assertTrue(terminal.startedActivities.isEmpty())
    }

    @Test
    fun cancellationRequestCancelsThePayment() {
        val manager = boundManager()
        val placed = placedOrder(manager)
        // With only an order id the whole 1500 is paid, which moves the stored order to PAID.
        val payment = pay { manager.checkoutOrder(CheckoutRequest.Builder().orderId(placed.id).build(), paymentListener) }.payments.single()
        assertEquals(Status.PAID, terminal.orderService.retrieveOrderById(placed.id)!!.status)

        val cancelled = pay {
            manager.cancelOrder(
                CancellationRequest.Builder().orderId(placed.id).cieloCode(payment.cieloCode).authCode(payment.authCode).build(),
                cancellationListener
            )
        }

        assertEquals(Status.CANCELED, cancelled.status)
        assertEquals("CANCELED", cancelled.payments.single().paymentFields["status"])
        // This cancellation path sends no AMOUNT, while the older path below does.
        assertFalse(terminal.startedActivities.last().extras!!.containsKey("AMOUNT"))
    }

    @Test
    fun cancellationRequestNeedsOrderNsuAndAuthorization() {
        val manager = boundManager()
        // Each builder lacks one of order id, NSU (`cieloCode`) and authorization code, in that
        // order. Each message is read from `formatSpecifier`.
        val messages = listOf(
            CancellationRequest.Builder().cieloCode("1").authCode("2"),
            CancellationRequest.Builder().orderId("o").authCode("2"),
            CancellationRequest.Builder().orderId("o").cieloCode("1"),
        ).map { builder ->
            assertThrows(MissingFormatArgumentException::class.java) { manager.cancelOrder(builder.build(), cancellationListener) }.formatSpecifier
        }
        assertEquals(
            listOf("Erro: o Campo Order ID é obrigatório.", "Erro: O campo NSU é obrigatório.", "Erro: o código de autorização é obrigatório."),
            messages
        )
    }

    @Test
    fun deprecatedCancelOrderSendsThePaymentAndMerchant() {
        val manager = boundManager()
        val placed = placedOrder(manager)
        val payment = pay { manager.checkoutOrder(placed.id, 1500, paymentListener) }.payments.single()

        pay { manager.cancelOrder(terminal.activity, placed.id, payment, cancellationListener) }

        val extras = terminal.startedActivities.last().extras!!
        // The older cancel sends the payment amount and the merchant code from the provider.
        assertEquals(listOf(1500L, "1020"), listOf(extras.get("AMOUNT"), extras.get("MERCHANT_ID")))
        assertTrue("cancelled" in events)
    }

    @Test
    fun retrievePaymentTypeListsTheTerminalsProducts() {
        val products = boundManager().retrievePaymentType(terminal.app)
        assertEquals(listOf("CREDITO", "DEBITO"), products.map { it.name })
        // Credit's secondary codes come back in the order the product list gives them.
        assertEquals(listOf("1", "2", "3"), products[0].secondaryProducts.map { it.code })
    }

    @Test
    fun ordersAreRetrievedFoundAndRefreshedThroughTheService() {
        val manager = boundManager()
        val first = placedOrder(manager)
        val second = placedOrder(manager)
        val payment = pay { manager.checkoutOrder(second.id, 700, paymentListener) }.payments.single()
        manager.refreshOrdersFromServer()

        // Page 1 with one order per page: two orders make two pages, and this page holds the
        // second order.
        val page = manager.retrieveOrders(1, 1)
        assertEquals(listOf(second.id), page.results.map { it.id })
        assertEquals(listOf(1, 2, 2), listOf(page.currentPage, page.totalItems, page.totalPages))
        assertEquals(first.reference, manager.retrieveOrderById(first.id)!!.reference)
        assertEquals(second.id, manager.findOrder(700, payment.authCode, payment.cieloCode)!!.id)
        // `findOrder` takes the authorization code before the NSU; with the two swapped it finds
        // nothing.
        assertNull(manager.findOrder(700, payment.cieloCode, payment.authCode))
    }
}
