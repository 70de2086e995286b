/*
 * Adapts backButton to a RowScope slot lambda. The scope is taken only to fit the slot signature
 * and is not used.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Row slot content that draws the shared back button wired to onBack.
 */
internal class AppkitNavigationBackBarButton(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke(scope: RowScope) {
        AppkitNavigation.backButton(onBack)
    }
}
