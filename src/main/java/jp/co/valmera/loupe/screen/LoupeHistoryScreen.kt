/*
 * Draws a history screen in Jetpack Compose: a top bar with back and delete-all actions above a
 * lazily laid out list of past words and their timestamps. Content reads the rows from the history
 * screen model's uiState and sends every user action back to the two screen models, so the
 * composables keep no list state of their own. Selecting a row puts the word into the top screen
 * model and then passes it, with the nav controller, to the history model's saveHistory. Deleting
 * a row goes through a yes/no dialog whose visibility flag each row remembers for itself.
 * ContentHost only forwards to Content.
 */
package jp.co.valmera.loupe.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.co.ss.loupe.R
import jp.co.valmera.appkit.compose.AppkitDialog
import jp.co.valmera.appkit.compose.AppkitNavigation
import jp.co.valmera.appkit.compose.textSize

object LoupeHistoryScreen {

    @Composable
    fun Content(
        navController: NavController,
        screenModel: HistoryScreenModel,
        topScreenModel: TopScreenModel) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Back first logs the screen on the top model and then navigates back, so the log call
            // runs before this screen is left.
            AppkitNavigation.topBar(
                titleId = R.string.appkit_history,
                onBackClick = {
                    topScreenModel.logScreen()
                    screenModel.navigateBack(navController)
                },
            ) {
                // Delete-all clears the history and then leaves the screen rather than staying on
                // an empty list.
                AppkitNavigation.deleteAllButton(R.string.appkit_delete_all_ask) {
                    screenModel.clearHistory()
                    screenModel.navigateBack(navController)
                }
            }
            // Rows are read straight from uiState. An empty list gives an empty LazyColumn under
            // the top bar.
            val list =  screenModel.uiState.items
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // No key is given, so each row's remembered state, such as its dialog flag,
                // follows its position in the list.
                items(list) { item ->
                    DictionaryListItem(
                        word = item.word,
                        date = item.date,
                        onDeleteClick = { screenModel.deleteItem(item) },
                        onItemSelected = {
                            topScreenModel.inputText(TextFieldValue(item.word))
                            screenModel.saveHistory(TextFieldValue(item.word), navController)
                        }
                    )
                }
            }
        }
    }

    @Composable
    fun ContentHost(
        navController: NavController,
        screenModel: HistoryScreenModel,
        topScreenModel: TopScreenModel) {
        Content(navController, screenModel,topScreenModel)
    }

    @Composable
    fun DictionaryListItem(
        word: String,
        date: Date,
        onDeleteClick: () -> Unit,
        onItemSelected: () -> Unit
    ) {
        // A new formatter is built on every composition, using a year/month/day pattern with a
        // 24-hour clock in the device's default locale.
        val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
        val formattedDate = formatter.format(date)
        // The delete icon only raises this flag. The row is removed only when the dialog calls
        // onDeleteClick.
        val showDialog = remember { mutableStateOf(false) }
        // The interaction source and ripple are remembered so the same instances are reused across
        // recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        @Suppress("DEPRECATION_ERROR")
        val ripple = rememberRipple()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only this inner row is clickable, and weight(1f) makes it take all the width the
            // icon leaves, so tapping the delete icon never selects the word.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple,
                        onClick = { onItemSelected() },
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The word is weighted inside the inner row, so a long word is cut to one line
                // with an ellipsis while the date keeps its full width.
                Text(
                    text = word,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp),
                    color = Color.Black,
                    fontSize = textSize(28.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )


                Text(
                    text = formattedDate,
                    color = Color.Gray,
                    fontSize = textSize(16.dp)
                )
            }

            IconButton(
                onClick = {
                    showDialog.value = true
                },
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 4.dp),
                content = {
                    Icon(
                        painter = painterResource(R.drawable.delete),
                        contentDescription = "Delete",
                        tint = Color(0xff004b7f),
                    )
                }
            )
            // The dialog is placed in every row and is bound to that row's own flag and delete
            // callback.
            AppkitDialog.yesNo(
                showDialog,
                stringResource(R.string.appkit_delete_ask),
                onDeleteClick
            )
        }
    }
}
