package jp.co.valmera.loupe.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import jp.co.valmera.appkit.compose.AppkitDialog
import jp.co.valmera.appkit.compose.AppkitMenu
import jp.co.valmera.loupe.screen.LoupeScreenModels

object LoupeMenu {
    @Composable
    fun App(navController: NavController, screenModels: LoupeScreenModels, isLink: MutableState<Boolean>) {
        val context = LocalContext.current
        // remember keeps this flag across recompositions, and the flag belongs to this composable
        // alone.
        val isInquiry = remember {
            mutableStateOf(false)
        }

        if (isLink.value) {
            AppkitMenu.Dialog(isLink = isLink, items = listOf(
                AppkitMenu.inquiryItem(isInquiry),
                AppkitMenu.shareItem(context),
                AppkitMenu.moreAppsItem(context),
                AppkitMenu.copyrightItem(navController, screenModels.copyright),
                AppkitMenu.privacyPolicyItem(context),
                AppkitMenu.settingsItem(navController, screenModels.settings)

            ), context = context)
        }
        // This is checked apart from isLink, so the inquiry dialog can still show after the menu
        // is hidden.
        if(isInquiry.value) {
            AppkitDialog.inquiry(isInquiry, context)
        }

    }
}
