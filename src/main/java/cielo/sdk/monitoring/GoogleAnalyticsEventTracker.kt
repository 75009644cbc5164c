package cielo.sdk.monitoring

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends each event to Google Analytics for the given user: the category names the event, action
 * and details go as its parameters.
 */
class GoogleAnalyticsEventTracker(context: Context, userId: String) : EventTracker {
    private val analytics = FirebaseAnalytics.getInstance(context).apply { setUserId(userId) }

    override fun trackEvent(category: Category, action: String, details: String?) {
        analytics.logEvent(category.name, Bundle().apply {
            putString("action", action)
            putString("details", details)
        })
    }
}
