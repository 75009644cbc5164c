/*
 * Starts the Datadog SDK with logs, traces, crash reports and build-dependent RUM, registers a
 * global OpenTracing tracer, and then attaches the terminal's identity as Datadog user info.
 * setupDatadog calls setUserInfo only after Datadog.initialize, and getSerialNumber turns any
 * failure to read the serial into null, which setupDatadog replaces with "undefined".
 */
package cielo.sdk.monitoring

import android.content.Context
import android.util.Log

import cielo.orders.domain.Settings
import cielo.sdk.info.InfoManager
import cielo.sdk.ordermanager.BuildConfig
import cielo.sdk.repository.local.TerminalHardwareInfoRepositoryImpl

import com.datadog.android.Datadog
import com.datadog.android.DatadogSite
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.tracking.ActivityViewTrackingStrategy
import com.datadog.android.tracing.AndroidTracer

import io.opentracing.util.GlobalTracer

/**
 * Sets up the Datadog API.
 *
 * @param context The application context. Must not be null.
 * @param settings The terminal settings used to identify the user in Datadog.
 */
fun setupDatadog(
    context: Context,
    settings: Settings = InfoManager().getSettings(context)
) {
    // The same build flag also decides, in the tracer builder below, whether spans are bundled
    // with RUM.
    val rumEnabled = BuildConfig.RUM_ENABLED

    val configuration =
        Configuration.Builder(
            logsEnabled = true,
            tracesEnabled = true,
            crashReportsEnabled = true,
            rumEnabled = rumEnabled
        )
            .trackInteractions()
            .trackBackgroundRumEvents(true)
            .useViewTrackingStrategy(ActivityViewTrackingStrategy(true))
            .useSite(DatadogSite.US1)
            .build()

    val credentials =
        Credentials(
            clientToken = "<DATADOG_CLIENT_TOKEN>",
            envName = "prd",
            variant = "",
            rumApplicationId = "<DATADOG_RUM_APPLICATION_ID>",
            serviceName = "order-manager-sdk-library"
        )

    Datadog.initialize(context, credentials, configuration, TrackingConsent.GRANTED)
    Datadog.setVerbosity(Log.INFO)
    // registerIfAbsent leaves an already registered global tracer in place, so a second call to
    // setupDatadog keeps the first tracer.
    GlobalTracer.registerIfAbsent(
        AndroidTracer.Builder()
            .setBundleWithRumEnabled(BuildConfig.RUM_ENABLED)
            .setServiceName("order-manager-sdk-library")
            .build()
    )

    val serialNumber = getSerialNumber(context)
    setUserInfo(
        merchantId = settings.merchantCode,
        terminalNumber = settings.logicNumber,
        serialNumber = serialNumber ?: "undefined"
    )
    if(Datadog.isInitialized()){
        Log.d("Datadog", "Datadog initialized")
    }
}

fun setUserInfo(
    merchantId: String?,
    terminalNumber: String?,
    serialNumber: String
) {
    // A merchant-based id takes precedence: merchantId "123" with terminalNumber "45" gives
    // "123-45", a null terminalNumber gives "123-null" through the string template, and a null
    // merchantId falls back to the serial number.
    val userId = merchantId?.let { "$merchantId-$terminalNumber" } ?: serialNumber
    Datadog.setUserInfo(
        id = userId,
        name = null,
        email = null,
        extraInfo = mapOf(
            "merchantId" to merchantId,
            "terminalNumber" to terminalNumber,
            "serialNumber" to serialNumber,
            "sdkVersion" to "2.1.5"
        )
    )
}


/**
 * Any exception from the hardware repository is printed and turned into null, so setup does not
 * fail because of it.
 */
fun getSerialNumber(context: Context): String? {
    return try {
        TerminalHardwareInfoRepositoryImpl(context).retrieveSerialNumber()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
