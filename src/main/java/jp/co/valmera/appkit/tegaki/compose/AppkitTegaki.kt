package jp.co.valmera.appkit.tegaki.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview only: draws the view with a default model at 320dp width.
 */
@Composable
@Preview(showBackground = true, widthDp = 320)
fun AppkitTegakiTegakiViewR() {
    AppkitTegaki.TegakiView(AppkitTegaki.TegakiModel())
}
