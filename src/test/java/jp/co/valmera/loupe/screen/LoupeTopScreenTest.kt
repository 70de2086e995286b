/*
 * Works the top screen after passSplash through its text field, the glyph it shows, the tracing
 * view over the glyph and the row of icon buttons. Results are checked through semantics, saved
 * history, log lines and pixels of the drawn window. The helpers find the single editable node,
 * the AppkitTegakiDrawView in the window's view tree and the focused view's input connection, so
 * touch and keyboard input reach the app by the paths a device uses. Pixel checks depend on the
 * native graphics mode and on drawWindow's bitmap of the whole decor view.
 */
package jp.co.valmera.loupe.screen

import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertHeightIsAtLeast
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotFocused
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import jp.co.valmera.appkit.activities.AppkitComposeActivity
import jp.co.valmera.appkit.services.AppkitFontFamily
import jp.co.valmera.appkit.services.FontSelector
import jp.co.valmera.appkit.tegaki.view.AppkitTegakiDrawView
import jp.co.valmera.loupe.LoupeApplication
import jp.co.valmera.loupe.drawWindow
import jp.co.valmera.loupe.passSplash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * The top screen's jobs, done as a user does them in AppkitComposeActivity after the splash.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoupeTopScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<AppkitComposeActivity>()

    /**
     * The input field is the only node with a set-text action. The glyph shows the same text, so
     * it is matched with that action excluded.
     */
    private val field get() = compose.onNode(hasSetTextAction())

    private fun type(text: String) {
        // Replacement swaps the whole text, so each call leaves exactly the given string,
        // including the empty one.
        field.performTextReplacement(text)
        compose.waitForIdle()
    }

    private fun fontOf(text: String): FontFamily? {
        val results = mutableListOf<TextLayoutResult>()
        // The semantics action fills the list with the node's text layout, and single() fails
        // unless exactly one layout came back.
        compose.onNode(hasText(text) and !hasSetTextAction()).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(results) }
        return results.single().layoutInput.style.fontFamily
    }

    private fun drawView(view: View = compose.activity.window.decorView): AppkitTegakiDrawView? {
        // Searches depth-first from the decor view. The first match wins, and null means no draw
        // view is attached.
        if (view is AppkitTegakiDrawView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                drawView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /** A finger stroke through the window, over the middle of the drawing view. */
    private fun trace() {
        val target = drawView()!!
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        // The finger goes down a quarter of the way across at mid height and moves half the width
        // further. On a 400 px wide view at window x 0, it runs from 100 to 300.
        val x = at[0] + target.width / 4f
        val y = at[1] + target.height / 2f
        val root = compose.activity.window.decorView
        val down = SystemClock.uptimeMillis()
        listOf(
            MotionEvent.ACTION_DOWN to 0f,
            MotionEvent.ACTION_MOVE to target.width / 4f,
            MotionEvent.ACTION_MOVE to target.width / 2f,
            MotionEvent.ACTION_UP to target.width / 2f,
        ).forEachIndexed { i, (action, dx) ->
            val event = MotionEvent.obtain(down, down + i * 20L, action, x + dx, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        compose.waitForIdle()
    }

    /** The keyboard's done key, sent through the input connection the focused field opens. */
    private fun pressKeyboardDone() {
        val info = EditorInfo()
        // Both !! fail the test if nothing has focus or the focused view offers no input
        // connection.
        val connection = compose.activity.window.decorView.findFocus()!!.onCreateInputConnection(info)!!
        // The editor must announce the done action; otherwise a keyboard would show a different
        // key.
        assertEquals(EditorInfo.IME_ACTION_DONE, info.imeOptions and EditorInfo.IME_MASK_ACTION)
        connection.performEditorAction(EditorInfo.IME_ACTION_DONE)
        compose.waitForIdle()
    }

    @Test
    fun inputSubmitsAndShowsTheGlyphInTheSerifFont() {
        // Never focused while the splash shows, focused once it is gone.
        field.assertIsNotFocused()
        compose.passSplash()
        field.assertIsFocused()
        compose.onNodeWithText("キーボードを使って", substring = true).assertExists()
        compose.onNodeWithText("入力完了").assertDoesNotExist()

        field.performTextInput("漢字")
        compose.waitForIdle()
        compose.onNodeWithText("キーボードを使って", substring = true).assertDoesNotExist()
        compose.onNodeWithText("入力完了").performClick()
        compose.waitForIdle()

        val history = (compose.activity.application as LoupeApplication).historyService.getHistory()
        assertEquals("漢字", history.first().word)
        assertEquals(FontSelector.family(AppkitFontFamily.HanSerif), fontOf("漢"))
        compose.onNode(hasText("漢") and !hasSetTextAction()).assertHeightIsAtLeast(150.dp)
        compose.activity.drawWindow("top-serif")

        // The keyboard's done action submits as well.
        type("漢字辞典")
        pressKeyboardDone()
        // The keyboard path saves a new newest entry, just as the done button did.
        assertEquals("漢字辞典", history.first().word)

        // A tall glyph stays below the input row.
        type("鬱")
        // Zero means none of the glyph's dark pixels lie between the window top and the draw
        // view's top, so 鬱 did not rise over the input row.
        assertEquals(0, glyphPixelsAboveItsArea("鬱"))
    }

    @Test
    fun clearEmptiesTheFieldAsksForReviewOnceAndRefocuses() {
        compose.passSplash()
        type("漢字")
        // Clearing the log here lets the final count see only this test's review requests.
        ShadowLog.clear()
        // Focus is removed first, so the later focus check proves that clear gives it back.
        compose.activity.window.decorView.findFocus()?.clearFocus()
        compose.waitForIdle()
        field.assertIsNotFocused()

        compose.onNodeWithContentDescription("クリア").performClick()
        // Offline, Play's review request fails once the looper runs; the app goes on.
        ShadowLooper.idleMainLooper()
        compose.waitForIdle()
        compose.onNodeWithText("キーボードを使って", substring = true).assertExists()
        compose.onNodeWithContentDescription("クリア").assertDoesNotExist()
        field.assertIsFocused()
        // The failed request must leave the activity resumed, not paused or finished.
        assertTrue(compose.activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))

        // A failed request is not asked again in this run.
        type("字")
        compose.onNodeWithContentDescription("クリア").performClick()
        ShadowLooper.idleMainLooper()
        compose.waitForIdle()
        // One log line across two clears shows that the second clear did not ask again.
        assertEquals(1, ShadowLog.getLogs().count { it.msg == "Call inAppReview" })
    }

    @Test
    fun fieldTakesFocusOnResume() {
        compose.passSplash()
        compose.activity.window.decorView.findFocus()?.clearFocus()
        compose.waitForIdle()
        field.assertIsNotFocused()

        // STARTED pauses the activity. Going back to RESUMED runs the resume path that must
        // refocus the field.
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitForIdle()
        field.assertIsFocused()
    }

    @Test
    fun previousAndNextKanjiStepThroughTheTextAndClearTheTracing() {
        compose.passSplash()
        type("漢字典")
        compose.onNodeWithText("漢").assertExists()
        // There is no previous button on the first character, and later there is no next button on
        // the last.
        compose.onNodeWithContentDescription("前の漢字").assertDoesNotExist()

        trace()
        compose.onNodeWithContentDescription("リセット").assertExists()
        // Moving to another character drops the tracing, so the reset button goes away.
        compose.onNodeWithContentDescription("次の漢字").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("字").assertExists()
        compose.onNodeWithContentDescription("リセット").assertDoesNotExist()
        compose.onNodeWithContentDescription("前の漢字").assertExists()

        compose.onNodeWithContentDescription("次の漢字").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("典").assertExists()
        compose.onNodeWithContentDescription("次の漢字").assertDoesNotExist()

        // Tracing again on the last character shows that stepping back clears the tracing too.
        trace()
        compose.onNodeWithContentDescription("前の漢字").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("字").assertExists()
        compose.onNodeWithContentDescription("リセット").assertDoesNotExist()
    }

    @Test
    fun nextResultSwitchesToTheStrokeOrderFont() {
        compose.passSplash()
        type("漢")
        compose.onNodeWithContentDescription("次の結果").performClick()
        compose.waitForIdle()
        assertEquals(FontSelector.family(AppkitFontFamily.StrokeOrder), fontOf("漢"))
        compose.activity.drawWindow("top-stroke")

        // A character the stroke-order font lacks gets the notice instead.
        type("한")
        compose.onNodeWithText("この漢字は筆順フォントで\n表示できません").assertExists()

        // The mode outlasts the new text, so this press of next result goes back to serif.
        type("漢")
        compose.onNodeWithContentDescription("次の結果").performClick()
        compose.waitForIdle()
        assertEquals(FontSelector.family(AppkitFontFamily.HanSerif), fontOf("漢"))
    }

    @Test
    fun strokeOrderFontKnowsWhichGlyphsItHas() {
        assertTrue(FontSelector.isStrokeOrderChar('漢'))
        assertTrue(FontSelector.isStrokeOrderChar('あ'))
        assertFalse(FontSelector.isStrokeOrderChar('한'))
        // Indexing the emoji gives a lone UTF-16 surrogate, not a whole character.
        assertFalse(FontSelector.isStrokeOrderChar("😀"[0]))
    }

    @Test
    fun tracingLeavesStrokesUntilReset() {
        compose.passSplash()
        type("漢")
        compose.onNodeWithContentDescription("リセット").assertDoesNotExist()

        trace()
        compose.onNodeWithContentDescription("リセット").assertExists()
        // This is the same 0xFF1E88E5 blue as AppkitButton's default tint. Requiring more than 100
        // exact matches leaves room for antialiased edges.
        val strokeColour = Color.rgb(30, 136, 229)
        assertTrue(countPixels(compose.activity.drawWindow("top-traced"), strokeColour) > 100)

        compose.onNodeWithContentDescription("リセット").performClick()
        compose.waitForIdle()
        compose.onNodeWithContentDescription("リセット").assertDoesNotExist()
        // The window is drawn again after the reset, so the count reflects what is painted now.
        assertEquals(0, countPixels(compose.activity.drawWindow("top-reset"), strokeColour))
    }

    @Test
    fun buttonsFollowTheirShowConditions() {
        compose.passSplash()
        val buttons = listOf("クリア", "次の結果", "前の漢字", "次の漢字", "リセット")
        // filter keeps the order of buttons, so the expected lists follow that order.
        fun shown() = buttons.filter {
            compose.onAllNodesWithContentDescription(it).fetchSemanticsNodes().isNotEmpty()
        }
        fun doneShown() = compose.onAllNodesWithText("入力完了").fetchSemanticsNodes().isNotEmpty()
        assertEquals(emptyList<String>(), shown())
        assertFalse(doneShown())

        type("漢")
        // One character shows clear and next result. A second character adds next kanji, while
        // previous kanji needs a later position.
        assertEquals(listOf("クリア", "次の結果"), shown())
        assertTrue(doneShown())
        type("漢字")
        assertEquals(listOf("クリア", "次の結果", "次の漢字"), shown())

        // Blank text keeps the done button until it is submitted.
        type("")
        assertEquals(emptyList<String>(), shown())
        assertTrue(doneShown())
        compose.onNodeWithText("入力完了").performClick()
        compose.waitForIdle()
        assertFalse(doneShown())
    }

    @Test
    fun noBackBarWithoutDataUri() {
        compose.passSplash()
        // Matching the bar's wording as a substring covers any app name.
        compose.onNodeWithText("に戻る", substring = true).assertDoesNotExist()
    }

    /** Pixels of the glyph's colour above the drawing view, across the glyph's width (the typed text lies left of it). */
    private fun glyphPixelsAboveItsArea(glyph: String): Int {
        val bitmap = compose.activity.drawWindow("top-tall")
        val bounds = compose.onNode(hasText(glyph) and !hasSetTextAction()).fetchSemanticsNode().boundsInWindow
        val top = IntArray(2).also { drawView()!!.getLocationInWindow(it) }[1]
        // The rectangle spans the glyph's x range and the rows from 0 down to the draw view's top.
        // The colour is matched exactly.
        return bitmap.count(Color.rgb(0x21, 0x21, 0x21), bounds.left.toInt(), 0, bounds.width.toInt(), top)
    }

    /** Pixels of that colour inside the drawing view's area. */
    private fun countPixels(bitmap: Bitmap, colour: Int): Int {
        val view = drawView()!!
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The rectangle must lie inside the bitmap, or getPixels throws.
        return bitmap.count(colour, at[0], at[1], view.width, view.height)
    }

    /** Pixels of that colour in the rectangle at (left, top). */
    private fun Bitmap.count(colour: Int, left: Int, top: Int, width: Int, height: Int): Int {
        val pixels = IntArray(width * height)
        // Offset 0 with stride width packs the rectangle's rows one after another into the array.
        getPixels(pixels, 0, width, left, top, width, height)
        return pixels.count { it == colour }
    }
}
