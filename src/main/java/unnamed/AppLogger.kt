/*
 * Debug messages, and exceptions at error level with their stack trace.
 */
package unnamed

import android.util.Log

object AppLogger {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun logException(e: Exception) {
        Log.e("AppLogger", e.toString(), e)
    }
}
