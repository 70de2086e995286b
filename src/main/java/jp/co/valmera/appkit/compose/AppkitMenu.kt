/*
 * Shows an app menu as a modal dialog made of three rounded surfaces: a scrollable list of
 * caller-supplied items, a review banner row and a bold cancel row. Each row's click first sets
 * the shared isLink state to false and then runs its own action, so an action can set it back to
 * true, as the inquiry item does. The composable factories at the end build ready-made items whose
 * actions log a "menu" analytics event, then navigate or open an external page.
 */
package jp.co.valmera.appkit.compose

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController
import style.AppkitTypography
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.screen.CopyrightScreenModel
import jp.co.valmera.appkit.services.AppkitAnalytics
import jp.co.valmera.appkit.services.AppkitConnectionService
import java.util.UUID
import jp.co.valmera.loupe.screen.SettingsScreenModel

/**
 * アプリ用メニュー
 */
object AppkitMenu {
    /**
     * One menu row: the title is shown centred, and onClick runs after isLink has been cleared.
     * The default action does nothing, which the cancel row relies on.
     */
    data class Item (val title: String, val onClick: () -> Unit = { }) {
        // Declared in the body, so it is left out of equals, hashCode and copy. Every new Item
        // gets a fresh value, which the list uses as its row key.
        val uuid: UUID = UUID.randomUUID()
    }

    /**
     * メニューをダイアログで表示します
     * @param isLink: 外部リンクを開く時にtrueとして表示が変わります
     * @param items: アイテムを追加
     * @param tintColor: ベースカラー(Colorを指定)
     */
    @Composable
    fun Dialog(
        isLink: MutableState<Boolean>,
        items: List<Item>,
        context: Context,
        tintColor: Color = Color(0xFF027AFE),
    ) {
        // ダイアログ表示
        val shape = RoundedCornerShape(12.dp)
        // Tapping outside or pressing back clears isLink without running any item action.
        Dialog(
            onDismissRequest = {
                isLink.value = false
            }
        ) {
            // Caps the menu at 400dp wide and leaves a 4dp gap between the list, review and cancel
            // surfaces.
            Column(
                modifier = Modifier.widthIn(max = 400.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // メニュー表示
                // Weighted without fill, the list takes no more than the height the review and
                // cancel rows leave, and scrolls on a short screen.
                Surface(
                    modifier = Modifier.weight(1f, fill = false),
                    shape = shape,
                    elevation = 0.dp
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        items(items.count(), key = { items[it].uuid }) {
                            with(items[it]) {
                                ItemView(isLink, this, tint = tintColor)
                            }
                            // Puts a divider under every row except the last. The check uses
                            // data-class equality, which compares only title and onClick.
                            if (items.last() != items[it]) {
                                Divider()
                            }
                        }
                    }
                }

                // レビュー
                Surface(
                    shape = shape,
                    elevation = 0.dp
                ) {
                    ReviewView(isLink, context)
                }

                // キャンセル
                Surface(
                    shape = shape,
                    elevation = 0.dp
                ) {
                    // A bare Item with the default no-op action, so tapping cancel only clears
                    // isLink.
                    ItemView(
                        isLink,
                        Item(
                            stringResource(R.string.appkit_cancel)
                        ),
                        FontWeight.Bold,
                        tintColor
                    )
                }
            }
        }
    }

    /**
     * Draws one centred, tinted row; weight is null for list rows and Bold for the cancel row.
     */
    @Composable
    private fun ItemView(isLink: MutableState<Boolean>, item: Item, weight: FontWeight? = null, tint: Color = Color(0xFF027AFE)) {
        Box(
            modifier = Modifier.clickable {
                // Cleared before the action so that an action setting isLink to true, as
                // inquiryItem's does, keeps that value.
                isLink.value = false
                item.onClick()
            },
            contentAlignment = Alignment.Center
        ) {
            // Font size and vertical padding both come from AppkitTypography.baseSize(); if it
            // returned 16, the padding would be 16 × 0.7 = 11.2dp above and below.
            Text(
                item.title,
                color = tint,
                fontSize = AppkitTypography.baseSize().toFontSize(),
                fontWeight = weight,
                modifier = Modifier.fillMaxWidth().padding(
                    vertical = (AppkitTypography.baseSize() * 0.7f).dp,
                    horizontal = 0.dp
                ),
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * A tap clears isLink, logs the review event and opens the store page for this app's own
     * package name, taken from context.
     */
    @Composable
    private fun ReviewView(isLink: MutableState<Boolean>, context: Context) {
        // レビュー
        Box(
            modifier = Modifier.fillMaxWidth()
                .clickable {
                    isLink.value = false
                    AppkitAnalytics.logFunction("menu", "review")
                    AppkitConnectionService.openPlayStoreFromContext(context, context.packageName)
                },
            contentAlignment = Alignment.TopStart
        ) {
            AppkitReview.BannerBlue()
        }
    }

    // カスタムアイテム
    @Composable
    fun copyrightItem(
        navController: NavController,
        screenModel: CopyrightScreenModel,
    ): Item {
        // stringResource is why these factories must be called during composition; the action logs
        // first and then navigates to the screen model's route.
        return Item (stringResource(R.string.appkit_copyright), {
            AppkitAnalytics.logFunction("menu", "copyright")
            navController.navigate(screenModel.route())
        })
    }
    @Composable
    fun inquiryItem(
        isLink: MutableState<Boolean>
    ): Item {
        return Item (stringResource(R.string.appkit_inquiry), {
            // Runs after ItemView has cleared isLink, so the flag ends up true; this item opens
            // nothing itself.
            isLink.value = true
            AppkitAnalytics.logFunction("menu", "inquiry")
        })
    }
    @Composable
    fun moreAppsItem(
        context: Context
    ): Item {
        return Item (stringResource(R.string.appkit_recommended_app), {
            AppkitAnalytics.logFunction("menu", "more_apps")
            AppkitConnectionService.openAppsPage(context)
        })
    }
    @Composable
    fun privacyPolicyItem(
        context: Context
    ): Item {
        return Item (stringResource(R.string.appkit_privacy_policy), {
            AppkitAnalytics.logFunction("menu", "privacy_policy")
            AppkitConnectionService.openPrivacyPolicy(context)
        })
    }
    @Composable
    fun settingsItem(
        navController: NavController,
        screenModel: SettingsScreenModel
    ): Item {
        return Item (stringResource(R.string.appkit_settings), {
            AppkitAnalytics.logFunction("menu", "settings")
            navController.navigate(screenModel.route())
        })
    }
    @Composable
    fun shareItem(
        context: Context
    ): Item {
        return Item (stringResource(R.string.appkit_share), {
            AppkitAnalytics.logFunction("menu", "share")
            AppkitConnectionService.shareApp(context)
        })
    }
}
