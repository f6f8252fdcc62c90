// Stand-in for the ad SDK (an ad service, not rebuilt here): the ad request, the errors and the
// show callbacks of a full-screen ad. The app-open ad is in appopen/AppOpenAd.kt.
package com.google.android.gms.ads

class AdRequest

open class AdError(val message: String)

class LoadAdError(message: String) : AdError(message)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}

    open fun onAdShowedFullScreenContent() {}
}
