// Stand-in for the Datadog SDK's view tracking strategy (see Datadog.kt).
package com.datadog.android.rum.tracking

class ActivityViewTrackingStrategy(val trackExtras: Boolean)
