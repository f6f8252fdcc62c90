/*
 * Hosts the app's screens in one FrameLayout with id R.id.container. FragmentCategory is added on
 * a fresh start, and the sleep-timer menu item swaps in SleepTimerFragment.
 */
package com.calteto.emisoras.de.guatemala.en.linea.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.calteto.emisoras.de.guatemala.en.linea.R
import com.calteto.emisoras.de.guatemala.en.linea.fragments.FragmentCategory
import com.calteto.emisoras.de.guatemala.en.linea.fragments.SleepTimerFragment

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The id must be set before the transaction below, which finds its container by this id.
        container.id = R.id.container
        setContentView(container)
        primaryAdHiddenView = container
        // After recreation the fragment manager restores the existing fragment, so adding here
        // again would put a second list on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, FragmentCategory()).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.sleep_timer, Menu.NONE, R.string.sleep_timer)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.sleep_timer) {
            return super.onOptionsItemSelected(item)
        }
        // Adding to the back stack lets Back pop this replace and bring FragmentCategory back, as
        // AppTest checks.
        supportFragmentManager.beginTransaction().replace(R.id.container, SleepTimerFragment())
            .addToBackStack(null).commit()
        return true
    }

    companion object {
        /** Hidden while an app-open ad is on screen. */
        var primaryAdHiddenView: View? = null
        var secondaryAdHiddenView: View? = null
    }
}
