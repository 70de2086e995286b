/*
 * A composable row-slot lambda that renders the navigation menu button and hands it the stored
 * onMenu callback.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal class AppkitNavigationMenuBarButton(private val onMenu: () -> Unit) {
    @Composable
    operator fun invoke(scope: RowScope) {
        AppkitNavigation.menuButton(onMenu)
    }
}
