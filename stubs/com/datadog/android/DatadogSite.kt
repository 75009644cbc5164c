// Stand-in for the Datadog SDK's sites (see Datadog.kt): only the one that the code names.
package com.datadog.android

enum class DatadogSite {
    US1
}
