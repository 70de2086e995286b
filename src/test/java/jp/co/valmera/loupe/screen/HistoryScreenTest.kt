/*
 * Drives the history screen of AppkitComposeActivity. Entries go straight into the application's
 * history service, and the screen is reached through the top bar's history action. Each test
 * checks both what is listed and what savedWords reads back. The list runs newest first, so after
 * openHistory the rows are 漢字 then 山田; every delete and move below relies on that order.
 */
package jp.co.valmera.loupe.screen

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.util.Date
import java.util.GregorianCalendar
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import jp.co.valmera.loupe.LoupeApplication
import jp.co.valmera.loupe.model.LoupeHistoryModel
import jp.co.valmera.loupe.passSplash
import jp.co.valmera.loupe.service.LoupeHistoryService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppkitComposeActivity>()

    /**
     * This is a getter because the activity and its application exist only once the rule has
     * launched.
     */
    private val history get() = (compose.activity.application as LoupeApplication).historyService

    /** Starts with 山田 then 漢字 saved (漢字 newest) and opens the history screen. */
    private fun openHistory(first: Date = Date(), second: Date = Date()) {
        // Clearing first keeps entries from earlier tests out of the expected lists.
        history.clear()
        history.addHistory(LoupeHistoryModel("山田", first))
        history.addHistory(LoupeHistoryModel("漢字", second))
        // Entries are added before the splash ends, so the screens are built with them already
        // present.
        compose.passSplash()
        compose.onNodeWithContentDescription("履歴").performClick()
        compose.waitForIdle()
    }

    /**
     * Reads through a separate, newly made LoupeHistoryService, so the order asserted is what that
     * instance finds and not only what the screen shows.
     */
    private fun savedWords() = LoupeHistoryService().getHistory().map { it.word }

    @Test
    fun submittedWordIsSavedAndListed() {
        history.clear()
        compose.passSplash()
        compose.onNode(hasSetTextAction()).performTextInput("漢字")
        compose.onNodeWithText("入力完了").performClick()
        compose.onNodeWithContentDescription("履歴").performClick()
        compose.waitForIdle()

        compose.onNodeWithText("漢字").assertExists()
        assertEquals(listOf("漢字"), savedWords())
    }

    @Test
    fun actionButtonOpensHistoryWithDatesAndBackReturns() {
        // GregorianCalendar months start at 0, so months 0 and 11 show as 01 and 12 in the listed
        // stamps.
        openHistory(GregorianCalendar(2024, 0, 2, 9, 5).time, GregorianCalendar(2024, 11, 31, 21, 30).time)

        compose.onNodeWithText("履歴").assertExists()
        compose.onNodeWithText("山田").assertExists()
        compose.onNodeWithText("2024/01/02 09:05").assertExists()
        compose.onNodeWithText("漢字").assertExists()
        compose.onNodeWithText("2024/12/31 21:30").assertExists()

        compose.onNodeWithContentDescription("戻る").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("山田").assertDoesNotExist()
        compose.onNodeWithText("キーボードを使って", substring = true).assertExists()
    }

    @Test
    fun tappingWordSearchesItAndMovesItFirst() {
        openHistory()

        compose.onNodeWithText("山田").performClick()
        compose.waitForIdle()

        compose.onNodeWithText("履歴").assertDoesNotExist()
        compose.onNodeWithText("山田").assertExists()
        // After the tap, the word is back in the field and its first character is the glyph shown.
        compose.onNodeWithText("山").assertExists()
        assertEquals(listOf("山田", "漢字"), savedWords())
    }

    @Test
    fun deleteIconAsksThenRemovesOnlyThatEntry() {
        openHistory()

        // Index 0 is the newest row, 漢字. The first round answers no and must change nothing.
        compose.onAllNodesWithContentDescription("Delete")[0].performClick()
        compose.onNodeWithText("いいえ").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("漢字").assertExists()
        assertEquals(listOf("漢字", "山田"), savedWords())

        compose.onAllNodesWithContentDescription("Delete")[0].performClick()
        compose.onNodeWithText("この履歴を削除しますか？").assertExists()
        compose.onNodeWithText("はい").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("漢字").assertDoesNotExist()
        compose.onNodeWithText("山田").assertExists()
        assertEquals(listOf("山田"), savedWords())
    }

    @Test
    fun deleteAllAsksThenClearsAndReturnsToTop() {
        openHistory()

        compose.onNodeWithContentDescription("全て削除").performClick()
        // Refusing leaves the store as it was. Accepting empties it and, with nothing left to
        // list, returns to the top screen.
        compose.onNodeWithText("いいえ").performClick()
        compose.waitForIdle()
        assertEquals(listOf("漢字", "山田"), savedWords())

        compose.onNodeWithContentDescription("全て削除").performClick()
        compose.onNodeWithText("すべての履歴を削除しますか？").assertExists()
        compose.onNodeWithText("はい").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("キーボードを使って", substring = true).assertExists()
        assertEquals(listOf<String>(), savedWords())
    }
}
