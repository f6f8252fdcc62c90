/*
 * Shows, in a single TextView, the name of the Radio passed in the key.EXTRA_OBJC extra, and
 * publishes that view as adHiddenView.
 */
package com.calteto.emisoras.de.guatemala.en.linea.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.calteto.emisoras.de.guatemala.en.linea.models.Radio

class CategoryDetails : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing or is not a Radio.
        val radio = intent.getSerializableExtra("key.EXTRA_OBJC") as Radio
        val content = TextView(this)
        content.text = radio.name
        setContentView(content)
        adHiddenView = content
    }

    companion object {
        /** Hidden while an app-open ad is on screen. */
        var adHiddenView: View? = null
    }
}
