/*
 * Shows a fixed-size dialog with cancel and confirm buttons, optionally over a fully dimmed black
 * background. Cancel goes through dismissWithResult, which runs onDismiss and the dismiss
 * callback, then sends RESULT_OK to the activity when no target fragment is set. Confirm raises
 * the ad service's passing flag, opens the store page for the app's own package, and then runs
 * onDismiss. Both setters must be called before the dialog starts to take effect.
 */
package jp.co.valmera.appkit.fragments

import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import util.DensityUtil
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.appkit.databinding.DialogAppOpenAdBinding
import jp.co.valmera.appkit.services.AppkitConnectionService

class AppOpenAdDialogFragment : BaseDialogFragment() {

    /**
     * Read only in onStart, so changing it after the dialog has started has no effect.
     */
    private var dimBackground: Boolean = false
    fun setDimBackground(value: Boolean) { this.dimBackground = value }

    private var dismissAction: (() -> Unit)? = null
    fun setDismissAction(function: (() -> Unit)?) { this.dismissAction = function }

    /**
     * The callback runs after super.onDismiss each time this runs, including the direct calls made
     * by both buttons.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissAction?.invoke()
    }

    /**
     * Does nothing when the dialog is null; the activity result uses targetRequestCode as its
     * request code.
     */
    private fun dismissWithResult() {
        dialog?.also {
            onDismiss(it)
            if (targetFragment == null) {
                activity?.apply {
                    try {
                        // FLAG_ONE_SHOT lets the pending result be sent only once.
                        createPendingResult(targetRequestCode, Intent(),
                                PendingIntent.FLAG_ONE_SHOT)
                            ?.send(Activity.RESULT_OK)
                    } catch (e: PendingIntent.CanceledException) {
                        // the receiver of the result is already gone
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        if (dimBackground) {
            dialog?.window?.also { window ->
                val attributes = window.attributes
                // A dim amount of 1 with FLAG_DIM_BEHIND fully darkens what lies behind the
                // dialog.
                attributes.dimAmount = 1f
                attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                window.attributes = attributes
                window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
            }
        }
    }

    override fun setLayout(activity: FragmentActivity): Dialog {
        val dlg = Dialog(activity)
        fullscreen()

        val binding = DialogAppOpenAdBinding.inflate(activity.layoutInflater)
        dlg.setContentView(binding.root)
        // Runs after setContentView, so the root already has layout params to resize; the 320 by
        // 396 dp size is converted to pixels.
        binding.root.layoutParams.width = DensityUtil.dpToPx(320f)
        binding.root.layoutParams.height = DensityUtil.dpToPx(396f)

        binding.cancelButton.setOnClickListener {
            onCancelClicked(it)
        }

        binding.confirmButton.setOnClickListener {
            onConfirmClicked(activity, dlg, it)
        }

        return dlg
    }

    private fun onCancelClicked(view: View) {
        dismissWithResult()
    }

    /**
     * Unlike cancel, confirm sends no activity result and only runs onDismiss on the dialog passed
     * in.
     */
    private fun onConfirmClicked(activity: FragmentActivity, dlg: Dialog, view: View) {
        // Set before the store is opened.
        AppkitAdService.isPassingAppOpenAd = true
        AppkitConnectionService.openPlayStore(activity, activity.packageName)

        onDismiss(dlg)
    }
}
