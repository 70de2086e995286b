/*
 * Splash activity that renders the splash model held by its ViewModel. The back press is
 * redirected to the main screen instead of closing the app.
 */
package jp.co.valmera.appkit.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import jp.co.valmera.appkit.screen.AppkitSplashScreen

/**
 * スプラッシュ画面
 */
class AppkitSplashActivity : ComponentActivity() {
    /**
     * viewModels keeps the same model, and so the same splash model, across recreation.
     */
    private val viewModel: AppkitComposeActivityModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppkitSplashScreen.ContentHost(viewModel.splashScreenModel)
        }

        // 戻る操作でスプラッシュ画面からメイン画面に移動
        onBackPressedDispatcher.addCallback(this) {
            // While this callback is registered, back no longer finishes the activity by default.
            viewModel.splashScreenModel.navigateToMain(this@AppkitSplashActivity)
        }
    }
}
