/*
 * Holds shared no-op composable lambdas, each typed with a RowScope or BoxScope receiver so it can
 * be passed wherever a slot of that scope is expected.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Empty slot contents used by the navigation composables.

internal val emptyRowContent: @Composable RowScope.() -> Unit = {}

/**
 * This is the only BoxScope value; the others all take a RowScope receiver.
 */
internal val emptyBoxContent: @Composable BoxScope.() -> Unit = {}

internal val emptyActionsContent: @Composable RowScope.() -> Unit = {}

internal val emptyFirstItemContent: @Composable RowScope.() -> Unit = {}

internal val emptySecondItemContent: @Composable RowScope.() -> Unit = {}

internal val emptyThirdItemContent: @Composable RowScope.() -> Unit = {}
