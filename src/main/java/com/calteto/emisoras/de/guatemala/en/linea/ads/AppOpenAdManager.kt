/*
 * Keeps one app-open ad loaded, shows it only when neither this manager nor the interstitial
 * manager has an ad on screen, and starts the next load after each show attempt. loadAd stores the
 * ad and its load time through the SDK load callback. showAdIfAvailable checks the two showing
 * flags and the ad's freshness, attaches a full-screen callback, sets the showing flag and calls
 * show. That callback hides three static views from MainActivity and CategoryDetails while the ad
 * is up. On dismissal or a failed show it drops the ad, clears the flag, calls the caller's
 * listener and loads again.
 */
package com.calteto.emisoras.de.guatemala.en.linea.ads

import android.app.Activity
import android.content.Context
import android.view.View
import com.calteto.emisoras.de.guatemala.en.linea.MyApplication
import com.calteto.emisoras.de.guatemala.en.linea.activities.CategoryDetails
import com.calteto.emisoras.de.guatemala.en.linea.activities.MainActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import unnamed.AppLogger
import unnamed.AppUtils

class AppOpenAdManager {

    /**
     * Set only by a successful load and set back to null after a dismissal or failed show, so the
     * next loadAd call is not stopped by isAdAvailable.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Stops overlapping loads and is cleared in both load callbacks, so it is set only while a
     * request is pending.
     */
    private var isLoadingAd = false
    private var isShowingAd = false
    /**
     * Epoch milliseconds of the last successful load. It stays 0 until then, but the null ad
     * already keeps isAdAvailable false.
     */
    private var loadTime: Long = 0

    /** Check if ad exists and can be shown.  */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null && isAdFresh
    }

    /** A loaded ad is only used within four hours of loading. */
    private val isAdFresh: Boolean
        get() {
            // For an ad loaded at time t, a check at t + 14,399,999 ms counts as fresh. At t +
            // 14,400,000 ms (4 × 3,600,000) it is stale, and loadAd will replace it.
            val dateDifference = Date().time - loadTime
            val numMilliSecondsPerHour: Long = 3600000
            return (
                    dateDifference < numMilliSecondsPerHour * 4
                    )
        }

    fun isShowingAd(): Boolean {
        return isShowingAd
    }

    /** Load an ad.  */
    fun loadAd(context: Context?, Id: String?) {
        try {

            // A stale ad does not block this check, so it is replaced by a new load instead of
            // being shown.
            if (isLoadingAd || this.isAdAvailable()) {
                return
            }
            this.isLoadingAd = true
            // The !! operators turn a null context, id or request into an exception, which the
            // catch below logs.
            AppOpenAd.load(
                context!!,
                Id!!,
                AppUtils.getAdRequest()!!,
                object : AppOpenAd.AppOpenAdLoadCallback() {

                    override fun onAdLoaded(ad: AppOpenAd) {
                        this@AppOpenAdManager.isLoadingAd = false
                        appOpenAd = ad
                        // Freshness in isAdFresh is measured from this moment.
                        loadTime = Date().time
                        AppLogger.log(
                            "AppOpenAdManager",
                            "onAdLoaded."
                        )
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Only the flag is reset and any earlier ad field is left as it was, so a
                        // later loadAd or showAdIfAvailable call can try again.
                        isLoadingAd = false
                        AppLogger.log(
                            "AppOpenAdManager",
                            "onAdFailedToLoad: " + loadAdError.message
                        )
                    }
                }
            )
        }
        catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * The full-screen callbacks call this to clear the flag once the ad has left the screen or
     * failed to show.
     */
    fun setShowingAd(b: Boolean) {
        isShowingAd = b
    }

    fun showAdIfAvailable(
        activity: Activity,
        cleanId: String?,
        onShowAdCompleteListener: MyApplication.OnShowAdCompleteListener = MyApplication.OnShowAdCompleteListener { }) {
        // Neither of the first two early returns calls the listener, so a caller waiting on it
        // hears nothing in those cases.
        if (isShowingAd) {
            AppLogger.log(
                "AppOpenAdManager",
                "The app open ad is already showing."
            )
            return
        }
        if (InterstitialAdManager.getInstance()!!.isShowingAd()) {
            AppLogger.log(
                "AppOpenAdManager",
                "The interstitial ad is already showing."
            )
            return
        }

        if (!isAdAvailable()) {
            AppLogger.log(
                "AppOpenAdManager",
                "The app open ad is not ready yet."
            )
            // The listener runs before the load starts, so the caller goes on at once and does not
            // wait for an ad.
            onShowAdCompleteListener.onShowAdComplete()
            loadAd(activity, cleanId)
            return
        }

        AppLogger.log("AppOpenAdManager", "Will show ad.")

        try {
            appOpenAd!!.setFullScreenContentCallback(
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        try {
                            // Dropping the used ad lets the loadAd call below pass its
                            // isAdAvailable check and fetch a new one.
                            appOpenAd = null
                            setShowingAd(false)

                            AppLogger.log(
                                "AppOpenAdManager",
                                "onAdDismissedFullScreenContent."
                            )
                            onShowAdCompleteListener.onShowAdComplete()
                            loadAd(activity, cleanId)
                            // The views hidden on show come back 3,000 ms after this callback. Each
                            // view is null-checked because it may not exist.
                            AppUtils.runDelayed(3000) { // 3000ms = 3 seconds
                                // Show the views hidden while the ad was on screen again
                                if (MainActivity.primaryAdHiddenView != null) {
                                    MainActivity.primaryAdHiddenView!!.visibility = View.VISIBLE
                                }
                                if (MainActivity.secondaryAdHiddenView != null) {
                                    MainActivity.secondaryAdHiddenView!!.visibility = View.VISIBLE
                                }
                                if (CategoryDetails.adHiddenView != null) {
                                    CategoryDetails.adHiddenView!!.visibility = View.VISIBLE
                                }
                                AppLogger.log(
                                    "DelayedTask",
                                    "Task executed after 3 seconds"
                                )
                            }
                        } catch (e: Exception) {
                            AppLogger.logException(e)
                        }
                    }

                    // This clears the same state as a dismissal, so a failed show doesn't leave the
                    // manager stuck as showing.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        try {
                            appOpenAd = null
                            setShowingAd(false)
                            AppLogger.log(
                                "AppOpenAdManager",
                                "onAdFailedToShowFullScreenContent: " + adError.message
                            )
                            onShowAdCompleteListener.onShowAdComplete()
                            loadAd(activity, cleanId)
                        } catch (e: Exception) {
                            AppLogger.logException(e)
                        }
                    }

                    override fun onAdShowedFullScreenContent() {
                        try {
                            // The views are hidden only once the SDK reports the ad is on screen,
                            // and dismissal restores them after a delay.
                            if (MainActivity.primaryAdHiddenView != null) {
                                MainActivity.primaryAdHiddenView!!.visibility = View.GONE
                            }
                            if (MainActivity.secondaryAdHiddenView != null) {
                                MainActivity.secondaryAdHiddenView!!.visibility = View.GONE
                            }
                            if (CategoryDetails.adHiddenView != null) {
                                CategoryDetails.adHiddenView!!.visibility = View.GONE
                            }
                            AppLogger.log(
                                "AppOpenAdManager",
                                "onAdShowedFullScreenContent."
                            )
                        }
                        catch (e: Exception)
                        {
                            AppLogger.logException(e)
                        }
                    }
                }
            )
            // The flag is set before show, so a second call that arrives while the ad opens
            // returns at the first check.
            isShowingAd = true
            appOpenAd!!.show(activity)
        }
        catch (e: Exception)
        {
            AppLogger.logException(e)
        }
    }

    companion object
}
