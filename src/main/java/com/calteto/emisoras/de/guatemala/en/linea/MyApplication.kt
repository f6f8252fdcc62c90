/*
 * Keeps one Volley request queue and a static handle to the application, and counts started
 * activities so that an app-open ad is asked for each time the app comes to the foreground.
 * onCreate stores the handle and registers the application for its activities' lifecycle
 * callbacks, and those callbacks then move the counter.
 */
package com.calteto.emisoras.de.guatemala.en.linea

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.calteto.emisoras.de.guatemala.en.linea.ads.AppOpenAdManager
import unnamed.AppConfig
import unnamed.TextDecoder

class MyApplication : Application(), Application.ActivityLifecycleCallbacks {
    /**
     * Built on the first addToRequestQueue call, not in onCreate.
     */
    private val requestQueue: RequestQueue by lazy { Volley.newRequestQueue(this) }
    private val appOpenAdManager = AppOpenAdManager()
    private var startedActivities = 0

    fun interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(this)
    }

    fun <T> addToRequestQueue(request: Request<T>) {
        requestQueue.add(request)
    }

    /** The first activity started while none was started brings the app to the foreground. */
    override fun onActivityStarted(activity: Activity) {
        // Post-increment compares the old count: 0 shows the ad and leaves 1, while a second
        // activity started on top sees 1 and shows nothing.
        if (startedActivities++ == 0) {
            appOpenAdManager.showAdIfAvailable(activity, TextDecoder.decode(AppConfig.getAppOpenAdUnitId()))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /**
         * Set in onCreate. getInstance throws before that, because the lateinit is still unset.
         */
        private lateinit var instance: MyApplication

        fun getInstance(): MyApplication = instance
    }
}
