/*
 * View binding that inflates the app-open ad dialog layout with no parent and looks up its two
 * buttons. The private constructor leaves inflate as the only way to create one.
 */
package jp.co.valmera.appkit.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import jp.co.valmera.appkit.R

/**
 * View binding of res/layout/dialog_app_open_ad.xml.
 */
class DialogAppOpenAdBinding private constructor(
    val root: View,
    val cancelButton: Button,
    val confirmButton: Button,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): DialogAppOpenAdBinding {
            val root = inflater.inflate(R.layout.dialog_app_open_ad, null, false)
            return DialogAppOpenAdBinding(
                root,
                root.findViewById<Button>(R.id.cancel_button)!!,
                root.findViewById<Button>(R.id.confirm_button)!!,
            )
        }
    }
}
