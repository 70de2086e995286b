/*
 * Debug-level logging whose tag is the runtime class name of the given context.
 */
package jp.co.valmera.appkit.services

import android.content.Context
import android.util.Log

object AppkitLogger {
    /**
     * Tagged with the caller's class name.
     */
    fun log(context: Context, message: String) {
        Log.d(context.javaClass.simpleName, message)
    }
}
