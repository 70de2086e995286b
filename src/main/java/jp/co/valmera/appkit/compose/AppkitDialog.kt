/*
 * Shows Compose alert dialogs whose visibility is driven by a caller-owned MutableState<Boolean>.
 * Each dialog is composed only while that flag is true, and every button click or dismiss request
 * sets it back to false. yesNo and confirmWithContent are the two base dialogs: confirmText wraps
 * confirmWithContent with a styled Text, and addRequest, inquiry and tegakiMaxStrokes build on
 * them with resource strings. Callers open a dialog by setting its flag to true while the
 * composable stays in the composition.
 */
package jp.co.valmera.appkit.compose

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import style.AppkitTypography
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.appkit.services.AppkitAnalytics
import jp.co.valmera.appkit.services.SupportMailer

/**
 * 汎用的な flag で表示を切り替えるダイアログ
 */
object AppkitDialog {

    /**
     * リクエスト
     */
    @Composable
    fun addRequest(isLink: MutableState<Boolean>, value: String) {
        // The thanks flag is remembered here, so it survives recomposition and belongs to this
        // call site. Both dialogs are composed on every pass, but each shows only while its own
        // flag is true. A Yes click sets isLinkThanks true and isLink false in the same handler,
        // so the question closes and the thanks dialog opens.
        val isLinkThanks = remember { mutableStateOf(false) }
        // 質問
        yesNo(
            isLink = isLink,
            text = stringResource(R.string.appkit_add_request_ask, value),
            onYes = {
                // log request
                AppkitAnalytics.logRequest(value)
                // ありがとう
                isLinkThanks.value = true
            }
        )
        // かんしゃの表明
        confirmText(
            isLink = isLinkThanks,
            text = stringResource(R.string.appkit_add_request_thanks),
        )
    }

    /**
     * テキストを表示して確認ができる（OK のみ）
     */
    @Composable
    fun confirmText(
        isLink: MutableState<Boolean>,
        text: String,
        onOk: () -> Unit = { },
    ) {
        // The text is wrapped as a composable lambda and passed on as the dialog title, with the
        // same font size and black color as the buttons.
        confirmWithContent(isLink, { Text(text = text, fontSize = AppkitTypography.style().toFontSize(), color = Color.Black) }, onOk)
    }

    /**
     * コンテンツ付きのダイアログ
     */
    @Composable
    fun confirmWithContent(
        isLink: MutableState<Boolean>,
        text: (@Composable (() -> Unit))? = null,
        onOk: () -> Unit = { },
    ) {
        // When the flag is false nothing is composed, so clearing the flag is all it takes to hide
        // the dialog.
        if (isLink.value) {
            AlertDialog(
                onDismissRequest = { isLink.value = false },
                confirmButton = {
                    Text(stringResource(R.string.appkit_ok), fontSize = AppkitTypography.style().toFontSize(), color = Color.Black,
                        modifier = Modifier
                            .padding(0.dp, 20.dp, 20.dp, 24.dp)
                            .clickable {
                                // onOk runs before the flag is cleared. Tapping outside or
                                // pressing back only clears the flag and never calls onOk.
                                onOk()
                                isLink.value = false
                            }
                    )
                },
                title = text
            )
        }
    }

    /**
     * 問い合わせダイアログ
     */
    @Composable
    fun inquiry(isLink: MutableState<Boolean>, context: Context) {
        // Only the Yes button sets the ad flag and calls sendInquiry. No and outside taps just
        // close the dialog.
        yesNo(
            isLink = isLink,
            text = stringResource(R.string.appkit_inquiry_ask),
            onYes = {
                // アプリオープン広告をパスさせる
                AppkitAdService.isPassingAppOpenAd = true
                SupportMailer.sendInquiry(context)
            }
        )
    }

    /**
     * ストローク最大
     */
    @Composable
    fun tegakiMaxStrokes(
        isLink: MutableState<Boolean>,
    ) {
        // No onOk is passed, so the default empty lambda runs and OK only closes the dialog.
        confirmText(
            isLink = isLink,
            text = stringResource(R.string.appkit_tegaki_max_stroke),
        )
    }

    /**
     * Yes No で明示的に選択させるダイアログ
     */
    @Composable
    fun yesNo(
        isLink: MutableState<Boolean>,
        text: String,
        onYes: () -> Unit = { },
        onNo: () -> Unit = { },
    ) {
        if (isLink.value) {
            AlertDialog(
                onDismissRequest = { isLink.value = false },
                confirmButton = {
                    Text(stringResource(R.string.appkit_yes), fontSize = AppkitTypography.style().toFontSize(), color = Color.Black,
                        modifier = Modifier
                            .padding(0.dp, 20.dp, 20.dp, 24.dp)
                            .clickable {
                                // The callback runs first and the dialog then closes. A dismiss
                                // request calls neither onYes nor onNo.
                                onYes()
                                isLink.value = false
                            }
                    )
                },
                dismissButton = {
                    Text(stringResource(R.string.appkit_no), fontSize = AppkitTypography.style().toFontSize(), color = Color.Black,
                        modifier = Modifier
                            .padding(0.dp, 20.dp, 20.dp, 24.dp)
                            .clickable {
                                onNo()
                                isLink.value = false
                            }
                    )
                },
                title = { Text(text, fontSize = AppkitTypography.style().toFontSize(), color = Color.Black) }
            )
        }
    }
}
