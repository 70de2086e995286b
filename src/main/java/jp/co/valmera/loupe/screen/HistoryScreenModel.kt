/*
 * Holds the history screen's state and actions. logScreen reloads uiState.items from the
 * application's historyService and returns the base class's string, which TopScreenModel passes to
 * NavController.navigate as the route. deleteItem and saveHistory write to that same service.
 * uiState is Compose state, so each copy assigned to it is what readers observe.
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
import navigation.popBack

class HistoryScreenModel : AppkitScreenModel() {
    /**
     * Always replaced with a copy rather than changed in place, because Compose observes only
     * assignment to this property.
     */
    var uiState by mutableStateOf(LoupeHistoryScreenUiState())

    override val screenName: String = "history"

    /**
     * The cast runs when this model is built and throws ClassCastException if the running
     * application is not a LoupeApplication.
     */
    private val loupeApplication = AppkitApplication.instance as LoupeApplication

    override fun logScreen(): String {
        val screen = super.logScreen()

        // Reloading here means the list is fresh each time TopScreenModel navigates to this
        // screen, before the route is returned.
        uiState = uiState.copy(
            items = loupeApplication.historyService.getHistory()
        )

        return screen
    }

    fun clearHistory() {
        loupeApplication.historyService.clear()
    }

    fun navigateBack(navController: NavController) {
        navController.popBack()
    }

    fun deleteItem(item: LoupeHistoryModel) {
        val newItems: MutableList<LoupeHistoryModel> =
            uiState.items.toMutableList()

        // remove drops only the first element that is equal to item under its equals, and leaves
        // the list unchanged if there is no match.
        newItems.remove(item)

        uiState =
            uiState.copy(
                items = newItems
            )

        // The local list is updated first, so the screen shows the deletion before the service is
        // changed.
        loupeApplication.historyService.removeHistory(item)
    }

    fun saveHistory(
        textFieldValue: TextFieldValue,
        navController: NavController
    ) {
        navigateBack(navController)

        loupeApplication.historyService.addHistory(LoupeHistoryModel(
            word = textFieldValue.text,
            date = Date()
        ))
    }
}
