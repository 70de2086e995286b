/*
 * Base application class that stores itself as the shared instance and then starts the ad service,
 * leaving the main Compose screen to subclasses. Reading instance before onCreate runs throws,
 * because the property is lateinit.
 */
package jp.co.valmera.appkit

import android.app.Application
import androidx.compose.runtime.Composable
import jp.co.valmera.appkit.ad.services.AppkitAdService

/**
 * Appkit用Applicationクラス
 */
abstract class AppkitApplication : Application() {
    companion object {
        /**
         * Set in onCreate, so every service may use it once the application has started.
         */
        lateinit var instance: AppkitApplication
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the ad service starts, because other code reads it, such as the app-open ad
        // load.
        instance = this
        // 広告サービスの初期化
        AppkitAdService.instance.initialize(this)
    }

    /**
     * アプリ本体の画面
     */
    @Composable
    abstract fun ContentHost()
}
