// Stand-in for Google Analytics (Firebase Analytics), which no registry here serves: each event
// goes to android.util.Log for the user that was set; nothing goes over the network.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    private var userId: String? = null

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun logEvent(name: String, params: Bundle?) {
        Log.i("GoogleAnalytics", "user=$userId event=$name params=${params?.keySet()?.associateWith { params.getString(it) }}")
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
