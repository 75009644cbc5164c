// Stand-in for the Datadog SDK's tracking consent (see Datadog.kt).
package com.datadog.android.privacy

enum class TrackingConsent {
    GRANTED
}
