/*
 * Renders the settings screen's building blocks one at a time and checks the callbacks they raise.
 * Each test composes a single item, acts on it through its text or semantics, and compares seen,
 * which collects callback values as strings.
 */
package jp.co.valmera.appkit.screen

import androidx.compose.material.Text
import androidx.compose.ui.semantics.SemanticsActions.SetProgress
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import jp.co.valmera.appkit.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppkitSettingsScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val seen = mutableListOf<String>()

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    @Test
    fun groupViewShowsItsTitleAndContentAndTextItemCallsOnClick() {
        compose.setContent {
            AppkitSettingsScreen.GroupView(R.string.appkit_appearance) {
                AppkitSettingsScreen.TextItemView("言語") { seen += "text" }
                Text("中身")
            }
        }
        // The group's title comes from the string resource passed in.
        compose.onNodeWithText("外観").assertExists()
        // Tapping plain content inside the group must not fire the text item's callback.
        tap("中身")
        tap("言語")
        assertEquals(listOf("text"), seen)
    }

    @Test
    fun switchItemTogglesAndReportsTheNewState() {
        compose.setContent { AppkitSettingsScreen.SwitchItemView("履歴", false) { seen += "$it" } }
        // Each click reports the state after the toggle: true, then false.
        compose.onNode(isToggleable()).assertIsOff().performClick().assertIsOn().performClick().assertIsOff()
        assertEquals(listOf("true", "false"), seen)
    }

    @Test
    fun sliderItemReportsTheNewValue() {
        compose.setContent { AppkitSettingsScreen.SliderItemView("音量", 0.5f) { seen += "$it" } }
        compose.onNode(SemanticsMatcher.keyIsDefined(SetProgress)).performSemanticsAction(SetProgress) { it(0.25f) }
        // The callback receives the value set through SetProgress unchanged.
        assertEquals(listOf("0.25"), seen)
    }

    @Test
    fun optionItemCallsBackOnlyOnARealChange() {
        compose.setContent { AppkitSettingsScreen.OptionItemView("表示", listOf("小", "中", "大"), 1) { seen += "$it" } }
        listOf("中", "大", "大", "小").forEach(::tap)
        // Index 1 starts selected, so tapping 中 and then 大 a second time is ignored; only the
        // moves to index 2 and then 0 are reported.
        assertEquals(listOf("2", "0"), seen)
    }
}
