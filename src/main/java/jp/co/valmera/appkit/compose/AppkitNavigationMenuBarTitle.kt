/*
 * A composable box-slot lambda that looks up titleId as a string resource and renders the result
 * as the navigation title.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal class AppkitNavigationMenuBarTitle(private val titleId: Int) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        // stringResource has to run during composition, so the text is resolved on each
        // recomposition.
        AppkitNavigation.title(stringResource(titleId))
    }
}
