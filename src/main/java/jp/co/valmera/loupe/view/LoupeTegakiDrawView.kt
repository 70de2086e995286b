/*
 * Shows the view model's Android drawing view inside Compose through AndroidView.
 */
package jp.co.valmera.loupe.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun LoupeTegakiDrawView(viewModel: LoupeTegakiDrawViewModel) {
    val context = LocalContext.current

    // remember makes createDrawView run once, so recompositions reuse the same view and the view
    // model's stored reference stays current.
    val drawView = remember {
        viewModel.createDrawView(context)
    }

    AndroidView(factory = { drawView })
}
