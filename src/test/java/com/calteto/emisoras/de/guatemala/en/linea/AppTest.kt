/*
 * Robolectric checks of startup, menu navigation and the background worker. The launcher activity
 * runs under MyApplication and shows FragmentCategory, the sleep-timer item brings
 * SleepTimerFragment with Back returning to the list, and MyWorker ends as SUCCEEDED.
 */
package com.calteto.emisoras.de.guatemala.en.linea

import android.widget.TextView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.calteto.emisoras.de.guatemala.en.linea.activities.MainActivity
import com.calteto.emisoras.de.guatemala.en.linea.fcm.MyWorker
import com.calteto.emisoras.de.guatemala.en.linea.fragments.FragmentCategory
import com.calteto.emisoras.de.guatemala.en.linea.fragments.SleepTimerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The fragment now in the container, or null if there is none.
     */
    private fun shown(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun startShowsTheCategoryList() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.application is MyApplication)
        assertTrue(shown(activity) is FragmentCategory)
    }

    @Test
    fun sleepTimerItemShowsItsScreenAndBackReturnsToTheList() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity).clickMenuItem(R.id.sleep_timer)
        // commit runs later on the main thread, so the looper must run before the container holds
        // the new fragment.
        shadowOf(activity.mainLooper).idle()
        assertTrue(shown(activity) is SleepTimerFragment)
        // This expects the fragment's root view to be a TextView holding the sleep_timer string.
        assertEquals(activity.getString(R.string.sleep_timer), (shown(activity)!!.requireView() as TextView).text.toString())
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(activity.mainLooper).idle()
        assertTrue(shown(activity) is FragmentCategory)
    }

    @Test
    fun workerSucceeds() {
        val context = RuntimeEnvironment.getApplication()
        // The test WorkManager runs work on the calling thread by default, so the state can be
        // read right after the enqueue finishes.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val request = OneTimeWorkRequest.from(MyWorker::class.java)
        WorkManager.getInstance(context).enqueue(request).result.get()
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(context).getWorkInfoById(request.id).get()!!.state)
    }
}
