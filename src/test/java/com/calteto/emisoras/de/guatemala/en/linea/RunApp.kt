package com.calteto.emisoras.de.guatemala.en.linea

import android.graphics.Bitmap
import android.graphics.Canvas
import com.calteto.emisoras.de.guatemala.en.linea.activities.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app as a phone does (MyApplication, then the launcher MainActivity) against the category
 * server, prints what the list shows and writes target/screen.png. Not a test: `mvn -B test -Dtest=RunApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { rows(activity).isNotEmpty() || ShadowToast.getTextOfLatestToast() != null }
        println("Categories on screen: " + rows(activity))
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
