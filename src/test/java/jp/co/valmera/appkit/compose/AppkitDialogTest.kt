package jp.co.valmera.appkit.compose

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso.pressBack
import jp.co.valmera.appkit.ad.services.AppkitAdService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppkitDialogTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun addRequestYesOpensTheThanksDialog() {
        val isLink = mutableStateOf(true)
        compose.setContent { AppkitDialog.addRequest(isLink, "齖") }
        compose.onNodeWithText("「齖」の追加をリクエストしますか？").assertExists()
        compose.onNodeWithText("はい").performClick()
        assertFalse(isLink.value)
        compose.onNodeWithText("「齖」の追加をリクエストしますか？").assertDoesNotExist()
        compose.onNodeWithText("リクエストありがとうございます。").assertExists()
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("リクエストありがとうございます。").assertDoesNotExist()
    }

    @Test
    fun confirmOkRunsOnOkThenClosesAndBackClosesWithoutIt() {
        val content = mutableStateOf(false)
        val text = mutableStateOf(false)
        val maxStrokes = mutableStateOf(false)
        val seen = mutableListOf<String>()
        compose.setContent {
            AppkitDialog.confirmWithContent(content, { Text("中身") }) { seen += "content open=${content.value}" }
            AppkitDialog.confirmText(text, "確認") { seen += "text" }
            AppkitDialog.tegakiMaxStrokes(maxStrokes)
        }
        compose.onNodeWithText("中身").assertDoesNotExist()
        content.value = true
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("中身").assertDoesNotExist()
        assertEquals(listOf("content open=true"), seen)

        text.value = true
        compose.onNodeWithText("確認").assertExists()
        pressBack()
        compose.onNodeWithText("確認").assertDoesNotExist()
        assertFalse(text.value)
        assertEquals(1, seen.size)

        maxStrokes.value = true
        compose.onNodeWithText("これ以上書き込めません", substring = true).assertExists()
        compose.onNodeWithText("OK").performClick()
        assertFalse(maxStrokes.value)
    }

    @Test
    fun yesNoRunsTheChosenActionAndCloses() {
        val isLink = mutableStateOf(true)
        val seen = mutableListOf<String>()
        compose.setContent { AppkitDialog.yesNo(isLink, "消しますか？", { seen += "yes" }, { seen += "no" }) }
        compose.onNodeWithText("いいえ").performClick()
        assertFalse(isLink.value)
        isLink.value = true
        compose.onNodeWithText("はい").performClick()
        assertFalse(isLink.value)
        isLink.value = true
        pressBack()
        assertFalse(isLink.value)
        compose.onNodeWithText("消しますか？").assertDoesNotExist()
        assertEquals(listOf("no", "yes"), seen)
    }

    @Test
    fun inquiryYesPassesTheAppOpenAdAndOpensTheMailChooser() {
        val isLink = mutableStateOf(true)
        AppkitAdService.isPassingAppOpenAd = false
        compose.setContent { AppkitDialog.inquiry(isLink, LocalContext.current) }
        compose.onNodeWithText("メールアプリを開いてお問い合わせしますか？").assertExists()
        compose.onNodeWithText("はい").performClick()
        assertTrue(AppkitAdService.isPassingAppOpenAd)
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertFalse(isLink.value)
    }
}
