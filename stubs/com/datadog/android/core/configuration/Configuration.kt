// Stand-in for the Datadog SDK's configuration (see Datadog.kt): it keeps the choices it is given.
package com.datadog.android.core.configuration

import com.datadog.android.DatadogSite
import com.datadog.android.rum.tracking.ActivityViewTrackingStrategy

class Configuration private constructor(val features: Map<String, Any?>) {

    class Builder(logsEnabled: Boolean, tracesEnabled: Boolean, crashReportsEnabled: Boolean, rumEnabled: Boolean) {
        private val features = mutableMapOf<String, Any?>(
            "logs" to logsEnabled, "traces" to tracesEnabled, "crashReports" to crashReportsEnabled, "rum" to rumEnabled
        )

        fun trackInteractions() = apply { features["interactions"] = true }
        fun trackBackgroundRumEvents(enabled: Boolean) = apply { features["backgroundRumEvents"] = enabled }
        fun useViewTrackingStrategy(strategy: ActivityViewTrackingStrategy) = apply { features["viewTracking"] = strategy }
        fun useSite(site: DatadogSite) = apply { features["site"] = site }
        fun build() = Configuration(features)
    }
}
