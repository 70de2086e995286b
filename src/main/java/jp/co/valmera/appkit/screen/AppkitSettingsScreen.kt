/*
 * Provides Compose building blocks for a settings screen: generic rows for tappable text, a
 * switch, a slider and a radio-button choice, a titled group container, and app-specific items
 * built on them. Each generic row draws its title in the shared item text size and ends with a
 * Divider. The interactive rows keep their own remembered state, seeded once from the initial
 * parameter, and update it on user input before calling the caller's callback. The caller stores
 * the value while the row redraws itself. GroupView gives a titled, padded column for its content
 * lambda.
 */
package jp.co.valmera.appkit.screen

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.Slider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.ad.services.AppkitAdPreferenceService
import jp.co.valmera.appkit.compose.toFontSize
import style.AppkitTypography

/**
 * Stateless holder; every member is a composable meant to be called from other composable code.
 */
object AppkitSettingsScreen {
    @Composable
    fun TextItemView(
        title: String,
        onClick: () -> Unit,
    ) {
        // The click target is the whole column, so taps on the divider area also trigger onClick.
        Column(
            modifier = Modifier.clickable(onClick = onClick),
        ) {
            Text(
                modifier = Modifier.padding(vertical = 12.dp),
                text = title,
                color = Color.Black,
                fontSize = AppkitTypography.itemTextSize().toFontSize(),
            )
            Divider()
        }
    }

    @Composable
    fun SwitchItemView(
        title: String,
        checked: Boolean,
        onCheckedChange: (checked: Boolean) -> Unit,
    ) {
        // remember has no key, so a later change to the checked argument does not move the switch;
        // only user toggles change it after the first composition.
        val switchChecked = remember { mutableStateOf(checked) }
        Column {
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    modifier = Modifier.padding(vertical = 8.dp),
                    text = title,
                    color = Color.Black,
                    fontSize = AppkitTypography.itemTextSize().toFontSize(),
                )
                // Takes all free row width, pushing the Switch to the trailing edge.
                Spacer(modifier = Modifier.weight(1f))
                Switch(
                    checked = switchChecked.value,
                    onCheckedChange = {
                        switchChecked.value = it
                        onCheckedChange(it)
                    },
                )
            }
            Divider()
        }
    }

    @Composable
    fun SliderItemView(
        title: String,
        value: Float,
        onValueChange: (Float) -> Unit,
    ) {
        // Seeded once like the switch; later changes to value are ignored after the first
        // composition.
        val sliderValue = remember { mutableFloatStateOf(value) }
        Column {
            Text(
                modifier = Modifier.padding(vertical = 8.dp),
                text = title,
                color = Color.Black,
                fontSize = AppkitTypography.itemTextSize().toFontSize(),
            )
            // No valueRange is given, so the Material default of 0f to 1f applies.
            Slider(
                value = sliderValue.floatValue,
                onValueChange = {
                    sliderValue.floatValue = it
                    onValueChange(it)
                },
            )
            Divider()
        }
    }

    @Composable
    fun AdSoundItemView() {
        // 広告サウンド
        SliderItemView(
            title = stringResource(id = R.string.appkit_ad_sound),
            value = AppkitAdPreferenceService.adSoundVolume,
            onValueChange = { AppkitAdPreferenceService.adSoundVolume = it },
        )
    }

    @Composable
    fun OptionItemView(
        title: String,
        options: List<String>,
        default: Int = 0,
        onChange: (index: Int) -> Unit,
    ) {
        // default is an index into options; if it matches no index, no row shows as selected until
        // one is tapped.
        val selected = remember { mutableIntStateOf(default) }
        Column {
            Text(
                modifier = Modifier.padding(vertical = 12.dp),
                text = title,
                color = Color.Black,
                fontSize = AppkitTypography.itemTextSize().toFontSize(),
            )
            options.forEachIndexed { index, option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Re-tapping the selected row does nothing. With selected 1, tapping
                            // row 1 gives no callback, and tapping row 2 sets 2 and calls
                            // onChange(2).
                            if (selected.intValue != index) {
                                selected.intValue = index
                                onChange(index)
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onClick is null so the RadioButton does not consume taps, and the row's
                    // clickable handles the whole line.
                    RadioButton(
                        selected = selected.intValue == index,
                        onClick = null,
                    )
                    Text(
                        modifier = Modifier.padding(top = 12.dp, start = 12.dp, bottom = 12.dp),
                        text = option,
                        fontSize = AppkitTypography.itemTextSize().toFontSize(),
                    )
                }
            }
            // A single divider follows the full list of options rather than each option.
            Divider()
        }
    }

    @Composable
    fun GroupView(titleId: Int, content: @Composable ColumnScope.() -> Unit) {
        // Outer padding of 16dp around the group; the content gets a further 8dp inset.
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Text(
                text = stringResource(id = titleId),
                color = Color.Black,
                fontSize = AppkitTypography.groupTitleSize().toFontSize(),
            )
            Column(modifier = Modifier.padding(8.dp)) {
                content()
            }
        }
    }

    @Composable
    fun closeByBackButtonSettingsItemView(checked: Boolean, onCheckedChange: (checked: Boolean) -> Unit) {
        // Thin wrapper: the initial state and the persistence are left to the caller through
        // checked and onCheckedChange.
        SwitchItemView(stringResource(id = R.string.appkit_close_by_back_button), checked, onCheckedChange)
    }

    /**
     * Opens the system language settings.
     */
    @Composable
    fun languageSettingsItemView() {
        // Read during composition so the click lambda can use the context later.
        val context = LocalContext.current
        TextItemView(stringResource(id = R.string.appkit_language)) {
            context.startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
        }
    }

    @Composable
    fun appearanceSettingsItemView(appearance: Int, onChange: (index: Int) -> Unit) {
        // appearance is the index of the current entry in the appearance_options string array, and
        // onChange receives the tapped index.
        OptionItemView(
            stringResource(id = R.string.appkit_appearance),
            stringArrayResource(id = R.array.appkit_appearance_options).toList(),
            appearance,
            onChange,
        )
    }

    @Composable
    fun historySettingsItemView(isHistoryAvailable: Boolean, onCheckedChange: (checked: Boolean) -> Unit) {
        // Same pattern as the back-button item: the caller supplies the initial state and handles
        // every toggle.
        SwitchItemView(stringResource(id = R.string.appkit_history_available), isHistoryAvailable, onCheckedChange)
    }
}
