// Stand-in for the ad SDK's app-open ad (an ad service, not rebuilt here). A load hands back an ad
// unless the unit id is blank; a show only runs the callbacks, it draws nothing.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class AppOpenAd private constructor() {
    private var callback: FullScreenContentCallback? = null

    abstract class AppOpenAdLoadCallback {
        abstract fun onAdLoaded(ad: AppOpenAd)

        abstract fun onAdFailedToLoad(loadAdError: LoadAdError)
    }

    fun setFullScreenContentCallback(callback: FullScreenContentCallback) {
        this.callback = callback
    }

    /** Shows the ad: shown at once, dismissed on the next turn of the main thread. */
    fun show(activity: Activity) {
        val callback = this.callback ?: return
        if (activity.isFinishing) {
            callback.onAdFailedToShowFullScreenContent(AdError("The activity is finishing."))
            return
        }
        callback.onAdShowedFullScreenContent()
        Handler(Looper.getMainLooper()).post { callback.onAdDismissedFullScreenContent() }
    }

    companion object {
        /** Loads an ad and answers on the main thread. */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) {
            Handler(context.mainLooper).post {
                if (adUnitId.isBlank()) callback.onAdFailedToLoad(LoadAdError("No ad unit id."))
                else callback.onAdLoaded(AppOpenAd())
            }
        }
    }
}
