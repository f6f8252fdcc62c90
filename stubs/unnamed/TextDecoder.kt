// Stand-in for the app's decoder of its hidden strings, which is not written here: it hands the
// text on unchanged.
package unnamed

object TextDecoder {
    fun decode(text: String): String = text
}
