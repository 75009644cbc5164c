// Stand-in for the Datadog SDK's logger (see Datadog.kt): each line goes to android.util.Log with
// the logger's tags.
package com.datadog.android.log

import android.util.Log

class Logger private constructor() {
    private val tags = mutableListOf<String>()

    fun addTag(key: String, value: String) {
        tags.add("$key:$value")
    }

    fun i(message: String) {
        Log.i("Datadog", "$tags $message")
    }

    class Builder {
        fun build() = Logger()
    }
}
