/*
 * The application subclass that supplies the top screen as Compose content and holds one history
 * service for the app.
 */
package jp.co.valmera.loupe

import androidx.compose.runtime.Composable
import jp.co.valmera.appkit.AppkitApplication
import jp.co.valmera.loupe.screen.LoupeTopScreen
import jp.co.valmera.loupe.screen.TopScreenModel
import jp.co.valmera.loupe.service.LoupeHistoryService

class LoupeApplication : AppkitApplication() {

    /**
     * The service is built on first access and then reused.
     */
    val historyService by lazy {
        LoupeHistoryService()
    }

    @Composable
    override fun ContentHost() {
        LoupeTopScreen.ContentHost(TopScreenModel())
    }
}
