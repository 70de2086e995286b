/*
 * Layout listener for the bar's trailing actions row. It folds the row's width in pixels into the
 * padding state it shares with the leading row.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates
import com.google.common.collect.Comparators

// Widens the shared padding to the widest side measured so far.
internal class AppkitNavigationBarActionsPaddingListener(private val padding: MutableIntState) :
    (LayoutCoordinates) -> Unit {
    /**
     * Runs after every layout of the row, so once both sides have reported, the padding is the
     * wider of the two.
     */
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // This is the max of stored and measured width. With 40 stored and 56 measured the result
        // is 56, and narrower later layouts never shrink it.
        AppkitNavigation.setPadding(
            padding,
            Comparators.max(
                AppkitNavigation.getPadding(padding),
                layoutCoordinates.size.width
            )
        )
    }
}
