/*
 * Tests the Compose dialog helpers, each shown while a shared Boolean state is true and closed by
 * setting it to false. isLink plays that state, and reopen asserts the dialog closed and then sets
 * the state back so the next step sees the dialog again. seen records the order of the callbacks,
 * including the state value at the moment the OK action ran.
 */
package jp.co.valmera.appkit.compose

import androidx.activity.ComponentActivity
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso.pressBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppkitDialogTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * A plain mutable state shared across steps, so setting it from the test recomposes the
     * dialog.
     */
    private val isLink = mutableStateOf(true)
    private val seen = mutableListOf<String>()

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /** Checks that the dialog closed, then opens it again. */
    private fun reopen(text: String) {
        assertFalse(isLink.value)
        isLink.value = true
        compose.onNodeWithText(text).assertExists()
    }

    @Test
    fun addRequestYesOpensTheThanksDialog() {
        compose.setContent { AppkitDialog.addRequest(isLink, "齖") }
        tap("はい")
        // Answering はい closes the question and opens a thanks dialog, which its own OK button
        // closes.
        compose.onNodeWithText("「齖」の追加をリクエストしますか？").assertDoesNotExist()
        tap("OK")
        compose.onNodeWithText("リクエストありがとうございます。").assertDoesNotExist()
    }

    @Test
    fun confirmOkRunsOnOkThenClosesAndBackClosesWithoutIt() {
        val maxStrokes = mutableStateOf(false)
        compose.setContent {
            AppkitDialog.confirmWithContent(isLink, { Text("中身") }) { seen += "ok open=${isLink.value}" }
            // The max-strokes dialog has its own state, so it stays hidden until that state is
            // set.
            AppkitDialog.tegakiMaxStrokes(maxStrokes)
        }
        tap("OK")
        reopen("中身")
        pressBack()
        assertFalse(isLink.value)
        // The OK action saw isLink still true, so it runs before the close. The back press closed
        // the dialog without running it a second time.
        assertEquals(listOf("ok open=true"), seen)
        maxStrokes.value = true
        compose.onNodeWithText("これ以上書き込めません", substring = true).assertExists()
    }

    @Test
    fun yesNoRunsTheChosenActionAndCloses() {
        compose.setContent { AppkitDialog.yesNo(isLink, "消しますか？", { seen += "yes" }, { seen += "no" }) }
        tap("いいえ")
        reopen("消しますか？")
        tap("はい")
        reopen("消しますか？")
        pressBack()
        // Back closes the yes/no dialog without either action, so seen keeps only no and then yes.
        compose.onNodeWithText("消しますか？").assertDoesNotExist()
        assertEquals(listOf("no", "yes"), seen)
    }
}
