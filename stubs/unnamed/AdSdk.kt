// Stand-in for the ad SDK (an ad service, not rebuilt here): the app-open ad `m8`, its load
// callback `m8.a`, its show callbacks `vc0`, the errors `go0` and `j2` and the ad request. A load
// hands back an ad unless the unit id is blank; a show only runs the callbacks, it draws nothing.
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class AdRequest

open class j2(private val message: String) {
    fun c(): String = message
}

class go0(message: String) : j2(message)

abstract class vc0 {
    /** Dismissed. */
    open fun b() {}

    /** Failed to show. */
    open fun c(adError: j2) {}

    /** Shown. */
    open fun e() {}
}

class m8 private constructor() {
    private var callback: vc0? = null

    abstract class a {
        abstract fun b(ad: m8)

        abstract fun a(loadAdError: go0)
    }

    fun d(callback: vc0) {
        this.callback = callback
    }

    /** Shows the ad: shown at once, dismissed on the next turn of the main thread. */
    fun e(activity: Activity) {
        val callback = this.callback ?: return
        if (activity.isFinishing) {
            callback.c(j2("The activity is finishing."))
            return
        }
        callback.e()
        Handler(Looper.getMainLooper()).post { callback.b() }
    }

    companion object {
        /** Loads an ad and answers on the main thread. */
        @JvmStatic
        fun c(context: Context, id: String, request: AdRequest, callback: a) {
            Handler(context.mainLooper).post {
                if (id.isBlank()) callback.a(go0("No ad unit id.")) else callback.b(m8())
            }
        }
    }
}
