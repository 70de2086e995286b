/*
 * Drives the top screen. Every action replaces uiState with a copy and clears the
 * LoupeTegakiDrawViewModel drawing when the text, the position or the screen changes. The model
 * owns LoupeScreenModels, so the history model it navigates to keeps living as long as this model
 * does. submitText records each submission through the application's historyService.
 */
package jp.co.valmera.loupe.screen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavController
import java.util.Date
import jp.co.valmera.appkit.AppkitApplication
import jp.co.valmera.appkit.screen.AppkitScreenModel
import jp.co.valmera.loupe.LoupeApplication
import jp.co.valmera.loupe.model.LoupeHistoryModel
import jp.co.valmera.loupe.view.LoupeTegakiDrawViewModel

class TopScreenModel : AppkitScreenModel() {
    var uiState by mutableStateOf(LoupeTopScreenUiState())

    /**
     * Because this is created with the model, navigating to history reuses one HistoryScreenModel
     * instead of building a new one each time.
     */
    val screenModels = LoupeScreenModels()

    override val screenName = "top"

    val drawViewModel: LoupeTegakiDrawViewModel = LoupeTegakiDrawViewModel()

    private val loupeApplication = AppkitApplication.instance as LoupeApplication

    /**
     * Clears the text, position and done button but keeps strokeMode as it was.
     */
    fun reset() {
        uiState = uiState.copy(
            textFieldValue = TextFieldValue(""),
            positionNumber = 0,
            isDoneButtonVisible = false
        )

        drawViewModel.clearDrawing()
    }

    fun resetDrawing() {
        drawViewModel.clearDrawing()
    }

    fun navigateToHistory(navController: NavController) {
        drawViewModel.clearDrawing()

        // logScreen on the history model loads its list first and then returns the route string
        // passed to navigate.
        navController.navigate(screenModels.history.logScreen())
    }

    fun hideDoneButton() {
        uiState = uiState.copy(
            isDoneButtonVisible = false
        )
    }

    /**
     * Any edit resets the position to 0 and shows the done button, even for blank text;
     * updateDoneButton later recomputes it, e.g. "  " gives false.
     */
    fun inputText(textFieldValue: TextFieldValue) {
        uiState = uiState.copy(
            textFieldValue = textFieldValue,
            positionNumber = 0,
            isDoneButtonVisible = true
        )
    }

    /**
     * Moves the index by one and starts a blank drawing. This is the same index that inputText and
     * submitText reset to 0.
     */
    fun nextPosition() {
        uiState = uiState.copy(
            positionNumber = uiState.positionNumber + 1
        )

        drawViewModel.clearDrawing()
    }

    fun previousPosition() {
        uiState = uiState.copy(
            positionNumber = uiState.positionNumber - 1
        )

        drawViewModel.clearDrawing()
    }

    fun updateDoneButton() {
        uiState = uiState.copy(
            isDoneButtonVisible = uiState.textFieldValue.text.isNotBlank()
        )
    }

    fun toggleStrokeMode() {
        uiState = uiState.copy(
            strokeMode = !uiState.strokeMode
        )
    }

    fun submitText(textFieldValue: TextFieldValue) {
        // The history entry is written before the checks below, so blank submissions are recorded
        // too.
        loupeApplication.historyService.addHistory(LoupeHistoryModel(
            word = textFieldValue.text,
            date = Date(),
        ))

        if (textFieldValue.text.isBlank()) {
            uiState = uiState.copy(
                textFieldValue = textFieldValue,
                positionNumber = 0,
                isDoneButtonVisible = false
            )

            drawViewModel.clearDrawing()
        } else {
            // composition is the IME composing range; null means no composition is active, and
            // done-button visibility is then left as it was. A non-null range, e.g. "abc" still
            // composing over 0..3, shows the button.
            if (textFieldValue.composition == null) {
                uiState = uiState.copy(
                    textFieldValue = textFieldValue,
                    positionNumber = 0
                )
            } else {
                uiState = uiState.copy(
                    textFieldValue = textFieldValue,
                    positionNumber = 0,
                    isDoneButtonVisible = true
                )
            }
        }
    }
}
