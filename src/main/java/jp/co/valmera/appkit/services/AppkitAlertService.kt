/*
 * Shows platform AlertDialogs from string resource ids: a notice with one button, and a
 * confirmation whose OK button runs an action.
 */
package jp.co.valmera.appkit.services

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import jp.co.valmera.appkit.R

/**
 * メッセージダイアログ
 */
object AppkitAlertService {
    fun showAlert(context: Context, messageId: Int) {
        AlertDialog.Builder(context)
            .setMessage(messageId)
            .setPositiveButton(R.string.appkit_ok, null)
            .show()
    }

    /**
     * okAction runs only on OK; cancel just closes.
     */
    fun showConfirm(activity: Activity, messageId: Int, okAction: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(messageId)
            .setPositiveButton(R.string.appkit_ok) { _, _ -> okAction() }
            .setNegativeButton(R.string.appkit_cancel, null)
            .show()
    }
}
