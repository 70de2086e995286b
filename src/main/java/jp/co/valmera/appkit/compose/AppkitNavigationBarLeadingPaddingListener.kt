/*
 * Layout listener for the bar's leading row. It stores the row's pixel width in the shared padding
 * unless the actions row has already stored a larger one.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates
import com.google.common.collect.Comparators

// Widens the shared padding to the widest side measured so far.
internal class AppkitNavigationBarLeadingPaddingListener(private val padding: MutableIntState) :
    (LayoutCoordinates) -> Unit {
    /**
     * The width is in pixels, as LayoutCoordinates.size reports it; Bar converts it to dp.
     */
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // Padding only grows. With 48 stored, a measured width of 32 keeps 48, and 64 raises it to
        // 64.
        AppkitNavigation.setPadding(
            padding,
            Comparators.max(
                AppkitNavigation.getPadding(padding),
                layoutCoordinates.size.width
            )
        )
    }
}
