/*
 * Converts dp values to TextUnit through LocalDensity. toFontSize lets the Float sizes from
 * AppkitTypography go straight to Text.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Text sized in dp, so it does not follow the user's font scale.
 */
@Composable
fun textSize(size: Dp): TextUnit {
    // toSp divides by fontScale, so 18 dp at font scale 1.5 becomes 12 sp.
    return with(LocalDensity.current) { size.toSp() }
}

@Composable
fun Float.toFontSize(): TextUnit {
    return textSize(this.dp)
}
