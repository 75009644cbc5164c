// Stand-in for the Datadog SDK, which no registry here serves: it keeps what it is given
// (initialized, user info) and sends nothing over the network.
package com.datadog.android

import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent

object Datadog {
    private var initialized = false
    var userInfo: Map<String, Any?> = emptyMap()
        private set

    fun initialize(context: Context, credentials: Credentials, configuration: Configuration, consent: TrackingConsent) {
        initialized = true
    }

    fun setVerbosity(level: Int) = Unit

    fun setUserInfo(id: String?, name: String?, email: String?, extraInfo: Map<String, Any?>) {
        userInfo = extraInfo + mapOf("id" to id, "name" to name, "email" to email)
    }

    fun isInitialized() = initialized
}
