/*
 * Gives a no-argument callback that, when invoked, sets the shared boolean state to true.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.runtime.MutableState

internal class AppkitNavigationDeleteButtonLink(private val isLink: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        isLink.value = true
    }
}
