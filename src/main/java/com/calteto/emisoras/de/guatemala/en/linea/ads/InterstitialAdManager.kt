package com.calteto.emisoras.de.guatemala.en.linea.ads

/** This app shows no interstitial yet, so none is ever on screen. */
class InterstitialAdManager private constructor() {

    fun isShowingAd(): Boolean = false

    companion object {
        private val instance = InterstitialAdManager()

        fun getInstance(): InterstitialAdManager? = instance
    }
}
