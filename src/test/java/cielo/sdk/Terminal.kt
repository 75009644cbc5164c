/*
 * Hosts the tests' terminal under Robolectric. It marks the launcher package as installed and
 * binds the remote-order intent to `orderService`. It fills the merchant, product and
 * terminal-info providers, and points the API URL system property at a local token server that
 * accepts one client and token. Calls in the library under test run asynchronously, so tests wait
 * on `runUntil`. That method pumps the main looper and routes each started activity to the
 * launcher and each started service to the printer or the cashless service, logging each intent.
 * Each `Terminal` owns its token server, so the test that creates one must `close` it.
 */
package cielo.sdk

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import terminal.CashlessServiceStub
import terminal.LauncherStub
import terminal.PrintServiceStub
import terminal.RemoteOrderServiceStub
import terminal.SingleRowProvider
import terminal.TokenValidationServer

/**
 * The only client and token pair the token server accepts; any other token is refused.
 */
const val CLIENT_ID = "client-1"
const val ACCESS_TOKEN = "token-1"

/**
 * The product list the library reads. Primary codes "1000" and "2000" each carry secondary codes,
 * so for example credit with administrator installments resolves to "1000" and "3".
 */
const val PRODUCTS = """[
 {"id":1,"code":"1000","name":"CREDITO","secondaryProducts":[
  {"id":11,"code":"1","name":"A VISTA"},{"id":12,"code":"2","name":"PARCELADO LOJA"},{"id":13,"code":"3","name":"PARCELADO ADM"}]},
 {"id":2,"code":"2000","name":"DEBITO","secondaryProducts":[{"id":21,"code":"1","name":"A VISTA"}]}]"""

/**
 * The terminal under Robolectric: its content providers, order service, launcher, printer,
 * cashless service and token-validation server, all stand-ins from stubs/.
 */
class Terminal : AutoCloseable {
    val app: Application = RuntimeEnvironment.getApplication()

    /** Apps call the library from an activity, which may start the terminal's activities. */
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val orderService = RemoteOrderServiceStub()
    val printer = PrintServiceStub(app)
    val cashless = CashlessServiceStub(app)
    /**
     * The launcher shares `orderService`, so payments it handles show up in the orders that tests
     * read back from the service.
     */
    private val launcher = LauncherStub(app, orderService)
    private val tokenServer = TokenValidationServer().apply { allow(ACCESS_TOKEN, CLIENT_ID) }
    /**
     * Kept in start order so that tests can destructure or take the last one.
     */
    val startedActivities = mutableListOf<Intent>()
    val startedServices = mutableListOf<Intent>()

    init {
        // Sends the library's API calls to the local token server instead of a remote host.
        System.setProperty("cielo.api.url", tokenServer.url)
        // Registers the launcher package with the package manager as installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "cielo.launcher" })
        // A bind to this intent connects straight to `orderService`'s binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("cielo.launcher.REMOTE_ORDER").setPackage("cielo.launcher"),
            ComponentName("cielo.launcher", "RemoteOrderService"),
            orderService
        )
        // Merchant code "1020" and logic number "77" are what the monitoring and checkout tests
        // expect, for example the user id "1020-77".
        provide("cielo.merchant.consult.provider/merchantInfo", "MERCHANT_DATA" to """{"merchantCode":"1020","logicNumber":"77"}""")
        provide("cielo.products.consult.provider/productInfo", "PRODUCTS_DATA" to PRODUCTS)
        provide("cielo.terminalInfo.consult.provider/terminalInfo", "SERIAL_NUMBER" to "SN-1", "IMEI" to "IMEI-1")
    }

    /**
     * Sets up a fresh single-row provider under the authority before the '/' and inserts one row
     * from the column pairs. Calling it again for the same authority replaces what was there, and
     * the tests that swap rows rely on this.
     */
    fun provide(path: String, vararg columns: Pair<String, String>) {
        Robolectric.setupContentProvider(SingleRowProvider::class.java, path.substringBefore('/'))
        app.contentResolver.insert(Uri.parse("content://$path"), ContentValues().apply { columns.forEach { put(it.first, it.second) } })
    }

    /**
     * Hands what the library started to the stand-ins and runs the main looper until done.
     */
    fun runUntil(done: () -> Boolean) {
        // A ten-second wall-clock limit. Past it, `check` throws an IllegalStateException with the
        // message below, so a reply that never comes fails the test instead of hanging it.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "O terminal não respondeu a tempo." }
            shadowOf(Looper.getMainLooper()).idle()
            // One started activity per pass is logged and then handled by the launcher.
            shadowOf(app).nextStartedActivity?.let { startedActivities += it; launcher.handle(it) }
            shadowOf(app).nextStartedService?.let {
                startedServices += it
                // Services whose action starts with "cielo.retro" go to the printer and all others
                // to the cashless service. Every started service must have an action, or `!!`
                // throws.
                if (it.action!!.startsWith("cielo.retro")) printer.handle(it) else cashless.handle(it)
            }
            // Gives background threads time to post their replies before the next pass.
            Thread.sleep(5)
        }
    }

    override fun close() = tokenServer.close()
}
