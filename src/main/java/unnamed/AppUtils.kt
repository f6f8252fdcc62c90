package unnamed

import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest

object AppUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs [task] on the main thread after [ms] milliseconds. */
    fun runDelayed(ms: Long, task: () -> Unit) {
        mainHandler.postDelayed(task, ms)
    }

    fun getAdRequest(): AdRequest? = AdRequest()
}
