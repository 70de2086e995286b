/*
 * Activity that shows a title bar with a back button above a WebView loading a given URL. launch
 * puts the title resource id and the URL into intent extras, and onCreate reads them back under
 * the same keys to build the Compose layout.
 */
package jp.co.valmera.appkit.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import jp.co.valmera.appkit.compose.AppkitNavigation

/**
 * ローカルHTML表示画面
 */
class AppkitLocalHtmlActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_TITLE_ID = "titleId"
        private const val EXTRA_URL = "url"

        fun launch(activity: Activity, titleId: Int, url: String) {
            val intent = Intent(activity, AppkitLocalHtmlActivity::class.java)
            intent.putExtra(EXTRA_TITLE_ID, titleId)
            intent.putExtra(EXTRA_URL, url)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val titleId = intent.getIntExtra(EXTRA_TITLE_ID, 0)
        // A missing URL extra becomes an empty string, which is passed to loadUrl unchanged.
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        setContent {
            Column(modifier = Modifier.fillMaxSize()) {
                AppkitNavigation.topBar(titleId = titleId, onBackClick = { finish() })
                // The factory runs once, when the view is created, so the page loads a single time
                // rather than on every recomposition. weight(1f) gives the WebView all the height
                // left under the bar.
                AndroidView(
                    factory = { context -> WebView(context).apply { loadUrl(url) } },
                    modifier = Modifier.fillMaxWidth().weight(1f),
                )
            }
        }
    }
}
