/*
 * Covers the monitoring helpers and terminal info readers against the terminal's providers. It
 * checks that Datadog setup identifies the merchant and terminal, and that the default tracker
 * logs each event to both the Datadog and GoogleAnalytics tags. It also checks that the payment
 * listener wrapper records events while passing calls through, and that `InfoManager` and the
 * hardware repository read the providers and the battery broadcast.
 */
package cielo.sdk.monitoring

import android.content.Intent
import android.os.BatteryManager
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.domain.DeviceModel
import cielo.orders.domain.Order
import cielo.orders.domain.Settings
import cielo.orders.domain.Status
import cielo.sdk.Terminal
import cielo.sdk.info.InfoManager
import cielo.sdk.order.payment.PaymentError
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.repository.local.TerminalHardwareInfoRepositoryImpl
import com.datadog.android.Datadog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MonitoringTest {
    private val terminal = Terminal()

    @After
    fun tearDown() = terminal.close()

    @Test
    fun setupDatadogIdentifiesTheMerchantAndTerminal() {
        setupDatadog(terminal.app)
        assertTrue(Datadog.isInitialized())
        // The user id is the merchant code and the logic number joined by a dash: "1020" and "77"
        // give "1020-77".
        assertEquals("1020-77", Datadog.userInfo["id"])
        assertEquals("SN-1", Datadog.userInfo["serialNumber"])
    }

    @Test
    fun defaultEventTrackerSendsEachEventToBothTrackers() {
        defaultEventTracker(terminal.app).trackEvent(Category.ORDER, "Service connected", "o-1")
        // Exactly one log line per tag for a single event. Datadog gets a JSON body with the
        // action.
        assertTrue(ShadowLog.getLogsForTag("Datadog").single().msg.contains("\"action\":\"Service connected\""))
        // The analytics line carries the user id, the category and the action and details as
        // parameters.
        assertEquals("user=1020-77 event=ORDER params={action=Service connected, details=o-1}", ShadowLog.getLogsForTag("GoogleAnalytics").single().msg)
    }

    @Test
    fun paymentListenerIsTrackedThenForwarded() {
        val tracked = mutableListOf<String>()
        val forwarded = mutableListOf<String>()
        // The wrapper takes the listener to forward to and the tracker to record with. Only
        // `onPayment` and `onError` are exercised here.
        val listener = EventTrackingPaymentListener(object : PaymentListener {
            override fun onStart() { forwarded += "start" }
            override fun onPayment(order: Order) { forwarded += "payment ${order.id}" }
            override fun onCancel() { forwarded += "cancel" }
            override fun onError(paymentError: PaymentError) { forwarded += "error ${paymentError.message}" }
        }, object : EventTracker {
            override fun trackEvent(category: Category, action: String, details: String?) { tracked += "$category $action $details" }
        })

        listener.onPayment(Order(ParcelableOrder("o-1", "1", "", Status.PAID, items = emptyList(), notes = "", transactions = emptyList(), type = null)))
        listener.onError(PaymentError("Cartão recusado"))

        // Payment events carry the order id as details, and error events carry the error message.
        assertEquals(listOf("CHECKOUT onPayment o-1", "CHECKOUT onError Cartão recusado"), tracked)
        assertEquals(listOf("payment o-1", "error Cartão recusado"), forwarded)
    }

    @Test
    fun infoManagerReadsTheTerminal() {
        val info = InfoManager()
        assertEquals(Settings("1020", "77"), info.getSettings(terminal.app))
        assertEquals(DeviceModel.LIO_V3, info.getDeviceModel())
        // A blank merchant row makes `getSettings` fall back to the default `Settings`.
        terminal.provide("cielo.merchant.consult.provider/merchantInfo", "MERCHANT_DATA" to " ")
        assertEquals(Settings(), info.getSettings(terminal.app))

        // A sticky broadcast stays available to later receivers, so a later battery read can pick
        // it up: level 45 at scale 100 gives 0.45.
        terminal.app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
        assertEquals(0.45f, info.getBatteryLevel(terminal.app), 0.0001f)
    }

    @Test
    fun hardwareInfoFallsBackToUndefined() {
        assertEquals("SN-1", TerminalHardwareInfoRepositoryImpl(terminal.app).retrieveSerialNumber())
        assertEquals("IMEI-1", TerminalHardwareInfoRepositoryImpl(terminal.app).retrieveImeiNumber())
        // The replacement row has no serial number column, so the repository returns "UNDEFINED".
        terminal.provide("cielo.terminalInfo.consult.provider/terminalInfo", "MODEL" to "V3")
        assertEquals("UNDEFINED", TerminalHardwareInfoRepositoryImpl(terminal.app).retrieveSerialNumber())
    }
}
