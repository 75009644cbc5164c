// Stand-in for the Datadog SDK's configuration (see Datadog.kt): with nothing to send, it keeps
// no choices.
package com.datadog.android.core.configuration

import com.datadog.android.DatadogSite
import com.datadog.android.rum.tracking.ActivityViewTrackingStrategy

class Configuration private constructor() {

    class Builder(logsEnabled: Boolean, tracesEnabled: Boolean, crashReportsEnabled: Boolean, rumEnabled: Boolean) {
        fun trackInteractions() = this
        fun trackBackgroundRumEvents(enabled: Boolean) = this
        fun useViewTrackingStrategy(strategy: ActivityViewTrackingStrategy) = this
        fun useSite(site: DatadogSite) = this
        fun build() = Configuration()
    }
}
