/*
 * Settings screen whose content is driven by intent extras. A true "isLightStatusBar" applies the
 * primary colour with dark status bar icons. The "keys" string array is passed to
 * SettingsPreferenceFragment, which is placed in a FrameLayout below the top bar. Without "keys",
 * the frame stays empty.
 */
package jp.co.valmera.appkit.activities

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.compose.AppkitNavigation
import jp.co.valmera.appkit.fragments.SettingsPreferenceFragment
import util.ResourceUtils

/**
 * 設定画面
 */
class AppkitSettingsActivity : AppkitActivity() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ステータスバーの色を変える
        if (intent.getBooleanExtra("isLightStatusBar", false)) {
            // When the extra is absent or false, the theme's default status bar colour is kept.
            applyStatusBarColor(ResourceUtils.getColor(R.color.appkit_primary))
        }


        setContent {
            Content()
        }
    }

    /**
     * ＵＩ構築
     */
    @Composable
    private fun Content() {
        // The top bar keeps its natural height, and the frame's weight of 1 gives it all remaining
        // height.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // ナビゲーションバー
            AppkitNavigation.topBar(
                titleId = R.string.appkit_settings,
                onBackClick = { finish() },
            )

            // 設定画面
            AndroidView(
                factory = { context ->
                    val frameLayout = FrameLayout(context)
                    intent.getStringArrayExtra("keys")?.let {
                        // The transaction finds its container by id, so the frame needs one.
                        // commit is asynchronous, so the replace runs after the frame has been
                        // returned and attached.
                        frameLayout.id = 999
                        supportFragmentManager.beginTransaction().replace(
                            frameLayout.id, SettingsPreferenceFragment.create(it),
                        ).commit()
                    }

                    frameLayout
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            )
        }
    }
}
