/*
 * Sends each event as one info-level Datadog log whose message is a JSON object of type, category,
 * action and details; Gson drops details when it is null.
 */
package cielo.sdk.monitoring

import com.datadog.android.log.Logger
import com.google.gson.Gson

class DatadogEventTracker : EventTracker {
    private val gson = Gson()

    /**
     * Built on first use rather than at construction.
     */
    private val logger by lazy {
        Logger.Builder().build().apply {
            addTag("acronym", "LIO")
        }
    }

    override fun trackEvent(category: Category, action: String, details: String?) {
        logJson(
            mapOf(
                "type" to "event",
                "category" to category,
                "action" to action,
                "details" to details
            )
        )
    }

    private fun logJson(data: Map<String, Any?>) {
        logger.i(gson.toJson(data))
    }
}
