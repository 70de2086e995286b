package jp.co.valmera.appkit.screen

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import jp.co.valmera.appkit.compose.AppkitNavigation

/**
 * WebViewを表示する画面
 */
object AppkitLocalWebViewScreen {
    /**
     * 画面のエントリポイント
     */
    @Composable
    fun ContentHost(navController: NavController, screenModel: CopyrightScreenModel) {
        Content(navController, screenModel)
    }

    /**
     * WebView Composable
     */
    @Composable
    private fun Content(navController: NavController, screenModel: CopyrightScreenModel) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppkitNavigation.topBar(
                screenModel.titleRes,
                {
                    // Leaves the screen by popping the current destination off the back stack.
                    navController.popBackStack()
                }
            )
            // WebViewはAndroidViewで生成し、URLを読み込む
            AndroidView(
                factory = remember(screenModel) {
                    { context: Context ->
                        val view = WebView(context)
                        // Loaded only when AndroidView invokes this factory to create the view,
                        // not on recomposition, so changing url on the same model does not reload
                        // the page.
                        view.loadUrl(screenModel.url)
                        view
                    }
                },
                modifier = Modifier.fillMaxWidth().weight(1f)
            )
        }
    }
}
