/*
 * Inflates R.layout.sleep_timer and keeps only its root. @JvmStatic lets Java call
 * SleepTimerBinding.inflate without going through Companion.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calteto.emisoras.de.guatemala.en.linea.R

/** The views of R.layout.sleep_timer, as view binding names them. */
class SleepTimerBinding private constructor(val root: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SleepTimerBinding(inflater.inflate(R.layout.sleep_timer, parent, attachToParent))
    }
}
