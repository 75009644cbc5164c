/*
 * Builds the default tracker, which reports each event to both Datadog and Google Analytics;
 * Analytics gets "merchantCode-logicNumber" as its user id, or an empty string when settings are
 * null.
 */
package cielo.sdk.monitoring

import android.content.Context

import cielo.orders.domain.Settings
import cielo.sdk.info.InfoManager

fun defaultEventTracker(
    context: Context,
    settings: Settings? = InfoManager().getSettings(context)
): EventTracker {
    val userId = settings?.let { "${settings.merchantCode}-${settings.logicNumber}" }
    return CompositeEventTracker(
        DatadogEventTracker(),
        GoogleAnalyticsEventTracker(context, userId ?: "")
    )
}

interface EventTracker {
    fun trackEvent(category: Category, action: String, details: String? = null)
}
