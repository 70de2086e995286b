/*
 * Drives TopScreenModel through its input, submit, position, reset and stroke-mode calls and
 * checks uiState after each, along with the words submitText leaves in the application's history
 * service. Each test gets a new model, but the history stays in the application, so the history
 * test clears it first.
 */
package jp.co.valmera.loupe.screen

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.test.core.app.ApplicationProvider
import jp.co.valmera.loupe.LoupeApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules of TopScreenModel that the top screen's buttons rest on.
 */
@RunWith(RobolectricTestRunner::class)
class TopScreenModelTest {
    private val model = TopScreenModel()
    /**
     * A getter, so each use reads the service's list anew.
     */
    private val history get() = ApplicationProvider.getApplicationContext<LoupeApplication>().historyService.getHistory()

    @Test
    fun newTextRestartsAtTheFirstCharacterAndShowsDone() {
        model.inputText(TextFieldValue("漢字典"))
        model.nextPosition()
        model.nextPosition()
        assertEquals(2, model.uiState.positionNumber)
        model.previousPosition()
        assertEquals(1, model.uiState.positionNumber)

        model.inputText(TextFieldValue("漢字"))
        // New text restarts at 0 even though 漢字 still has a position 1.
        assertEquals(0, model.uiState.positionNumber)
        assertTrue(model.uiState.isDoneButtonVisible)
        // Even blank text shows the done button until it is submitted.
        model.inputText(TextFieldValue(""))
        assertTrue(model.uiState.isDoneButtonVisible)
    }

    @Test
    fun submitKeepsDoneWhileComposingAndHidesItForBlankText() {
        // Composition 1..2 marks text the keyboard is still composing, so submit leaves the done
        // button shown.
        model.submitText(TextFieldValue("漢字", composition = TextRange(1, 2)))
        assertTrue(model.uiState.isDoneButtonVisible)

        // Without a composition the button stays as it was: shown after typing, hidden after hide.
        model.inputText(TextFieldValue("漢字"))
        model.submitText(TextFieldValue("漢字"))
        assertTrue(model.uiState.isDoneButtonVisible)
        model.hideDoneButton()
        model.submitText(TextFieldValue("漢字"))
        // After hideDoneButton, a submit without a composition does not show the button again.
        assertFalse(model.uiState.isDoneButtonVisible)

        model.inputText(TextFieldValue(" "))
        model.submitText(TextFieldValue(" "))
        // The blank submit hides the button that typing had shown, and the position stays 0.
        assertFalse(model.uiState.isDoneButtonVisible)
        assertEquals(0, model.uiState.positionNumber)
    }

    @Test
    fun submitRecordsTheWordAsTheHistoryAllows() {
        ApplicationProvider.getApplicationContext<LoupeApplication>().historyService.clear()
        model.submitText(TextFieldValue("かんじ"))
        model.submitText(TextFieldValue(""))
        // かんじ is kana only and the empty text is blank, so neither is recorded.
        assertEquals(emptyList<String>(), history.map { it.word })

        model.submitText(TextFieldValue("漢字"))
        model.submitText(TextFieldValue("辞典"))
        model.submitText(TextFieldValue("漢字"))
        // Trace: 漢字, then 辞典 in front of it, then 漢字 again moves from second to the front rather
        // than being added twice.
        assertEquals(listOf("漢字", "辞典"), history.map { it.word })
    }

    @Test
    fun resetClearsTheInputAndToggleSwitchesTheFont() {
        model.inputText(TextFieldValue("漢字"))
        model.nextPosition()
        model.toggleStrokeMode()
        assertTrue(model.uiState.strokeMode)

        model.reset()
        assertEquals("", model.uiState.textFieldValue.text)
        assertEquals(0, model.uiState.positionNumber)
        assertFalse(model.uiState.isDoneButtonVisible)
        model.toggleStrokeMode()
        // reset left strokeMode true, so this one toggle turns it off.
        assertFalse(model.uiState.strokeMode)
    }
}
