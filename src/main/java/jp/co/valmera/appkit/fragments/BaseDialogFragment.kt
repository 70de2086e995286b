/*
 * Base dialog fragment whose subclasses build the Dialog in setLayout, which onCreateDialog calls
 * with the host activity. Calling fullscreen before the dialog starts makes onStart stretch the
 * window to fill its parent. showDialog shows the dialog tagged with the subclass's simple name.
 */
package jp.co.valmera.appkit.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Dialogs whose content comes from setLayout.
 */
abstract class BaseDialogFragment : DialogFragment() {
    private var isFullscreen = false

    abstract fun setLayout(activity: FragmentActivity): Dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return setLayout(requireActivity())
    }

    /**
     * The window fills the screen once the dialog starts.
     */
    protected fun fullscreen() {
        isFullscreen = true
    }

    override fun onStart() {
        super.onStart()
        if (isFullscreen) {
            // Done in onStart because the dialog window exists by then. A null dialog or window is
            // skipped.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, javaClass.simpleName)
    }
}
