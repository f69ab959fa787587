// Stand-in for the Timber logging library, under the short member names that the code calls
// (a = info, c = error); it writes to android.util.Log.
package timber.log

import android.util.Log

object Timber {
    private const val DEFAULT_TAG = "Timber"

    fun a(message: String) {
        Log.i(DEFAULT_TAG, message)
    }

    fun c(message: String) {
        Log.e(DEFAULT_TAG, message)
    }

    fun tag(tag: String): Tree = Tree(tag)

    class Tree(private val tag: String) {
        fun d(message: String) {
            Log.d(tag, message)
        }
    }
}
