/*
 * Adapts title to a BoxScope slot lambda and ignores the scope; Bar centres the title inside its
 * padded box.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Box slot content that draws a fixed title string.
 */
internal class AppkitNavigationBackBarTitle(private val title: String) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        AppkitNavigation.title(title)
    }
}
