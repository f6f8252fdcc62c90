/*
 * Robolectric tests of the app-open ad flow through MainActivity. They check that the container is
 * hidden while an ad is up and for a while after it, and that failed loads and failed shows still
 * call the completion listener and leave the container visible.
 */
package com.calteto.emisoras.de.guatemala.en.linea

import android.view.View
import com.calteto.emisoras.de.guatemala.en.linea.activities.MainActivity
import com.calteto.emisoras.de.guatemala.en.linea.ads.AppOpenAdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {

    @Test
    fun adShowsOnReturnAndHidesTheListUntilThreeSecondsAfterDismissal() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val container = controller.get().findViewById<View>(R.id.container)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, container.visibility) // no ad was ready: a load started
        // Stopping the only activity brings the started count to zero, so the restart counts as a
        // return to the foreground.
        controller.pause().stop().restart().resume()
        assertEquals(View.GONE, container.visibility) // shown, then dismissed
        // This expects a 3000 ms delay after dismissal: at 2999 ms the view is still gone, and one
        // more millisecond shows it.
        ShadowLooper.idleMainLooper(2999, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, container.visibility)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, container.visibility)
    }

    @Test
    fun failedLoadAndFailedShowLeaveNoAdOnScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = activity.findViewById<View>(R.id.container)
        val manager = AppOpenAdManager()
        var completed = 0
        // AppOpenAd.load answers a blank unit id with a load error, so the manager holds no ad
        // after the idle.
        manager.loadAd(activity, " ")
        ShadowLooper.idleMainLooper()
        manager.showAdIfAvailable(activity, "unit") { completed++ } // no ad: goes on, and loads again
        assertEquals(1, completed)
        ShadowLooper.idleMainLooper()
        // A finishing activity makes the show report a failure; the test expects the listener to
        // run anyway and no ad to be left showing.
        activity.finish()
        manager.showAdIfAvailable(activity, "unit") { completed++ } // the show fails
        assertEquals(2, completed)
        assertFalse(manager.isShowingAd())
        assertEquals(View.VISIBLE, container.visibility)
    }
}
