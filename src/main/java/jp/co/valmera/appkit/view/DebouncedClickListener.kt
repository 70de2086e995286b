/*
 * Runs an action on the first click and ignores clicks while the busy flag is set; a callback
 * posted to the main looper clears the flag.
 */
package jp.co.valmera.appkit.view

import android.os.Handler
import android.os.Looper
import android.view.View

// Ignores further clicks until 200 ms after a handled one.
class DebouncedClickListener(private val action: () -> Unit) : View.OnClickListener {

    private var busy = false
    private fun resetClicked() {
        busy = false
    }

    override fun onClick(view: View) {
        if (busy) return
        busy = true
        action()
        // The reset is posted only after action() returns, so the window starts when the action
        // finishes.
        Handler(Looper.getMainLooper()).postDelayed({
            resetClicked()
        }, 200L)
    }

}
