/*
 * Renders the settings screen as a full-height column. A top bar takes its title from
 * screenModel.titleRes, and its back button pops the navigation stack. Below it, a scrolling body
 * holds one group of appkit settings rows. ContentHost is a second entry point that only forwards
 * to Content.
 */
package jp.co.valmera.loupe.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import jp.co.ss.loupe.R
import jp.co.valmera.appkit.compose.AppkitNavigation
import jp.co.valmera.appkit.screen.AppkitSettingsScreen
import navigation.popBack

object LoupeSettingsScreen {
    @Composable
    fun Content(navController: NavController, screenModel: SettingsScreenModel) {
        // The outer column fills the screen. The inner column's weight(1f) gives it whatever
        // height the top bar leaves, and verticalScroll lets the rows scroll within that space.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // タイトルバー
            AppkitNavigation.topBar(
                titleId = screenModel.titleRes,
                onBackClick = { navController.popBack() }
            )

            // 本体コンテンツ
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // All four rows sit under the appkit advanced-settings title string.
                AppkitSettingsScreen.GroupView(
                    titleId = R.string.appkit_advanced_settings
                ) {
                    AppkitSettingsScreen.closeByBackButtonSettingsItemView(checked = true) { }
                    AppkitSettingsScreen.languageSettingsItemView()
                    AppkitSettingsScreen.appearanceSettingsItemView(appearance = 0) { }
                    AppkitSettingsScreen.historySettingsItemView(isHistoryAvailable = false) { }
                }
            }
        }
    }

    /**
     * Takes the screen model first and passes both arguments to Content unchanged.
     */
    @Composable
    fun ContentHost(screenModel: SettingsScreenModel, navController: NavController) {
        Content(navController, screenModel)
    }
}
