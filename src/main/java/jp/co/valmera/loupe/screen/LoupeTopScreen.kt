package jp.co.valmera.loupe.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import jp.co.ss.loupe.R
import jp.co.valmera.appkit.compose.AppkitNavigation
import jp.co.valmera.appkit.compose.currentActivity
import jp.co.valmera.appkit.compose.AppkitOnResume
import jp.co.valmera.appkit.compose.textSize
import jp.co.valmera.appkit.screen.AppkitLocalWebViewScreen
import jp.co.valmera.appkit.services.AppkitReviewService
import jp.co.valmera.loupe.compose.LoupeMenu
import jp.co.valmera.loupe.view.LoupeSerifText
import jp.co.valmera.loupe.view.LoupeStrokeText
import jp.co.valmera.loupe.view.LoupeTegakiDrawView
import util.ResourceUtils
import kotlin.math.floor

/**
 * Holds the composables for the top screen; it has no state of its own, since all state lives in
 * TopScreenModel and its drawViewModel.
 */
object LoupeTopScreen{

    @Composable
    fun ContentHost(screenModel: TopScreenModel){
        // The controller is remembered so it survives recomposition. The same instance is passed
        // to every destination, so navigation from any of them stays inside this host.
        val navController: NavHostController = rememberNavController()

        // The start destination is the top model's own route, so the host first shows Content; the
        // other routes come from the models that screenModel.screenModels holds.
        AppkitNavigation.AppkitNavHost(navController = navController, startDestination = screenModel.route()){
            composable(route = screenModel.route(), content = {
                Content(navController =  navController, screenModel = screenModel )
            })
            // The history destination receives its own model and also the top model.
            composable(route = screenModel.screenModels.history.route(), content = {
                LoupeHistoryScreen.ContentHost(navController = navController, screenModel = screenModel.screenModels.history, topScreenModel = screenModel)
            })
            composable(route = screenModel.screenModels.copyright.route(), content = {
                AppkitLocalWebViewScreen.ContentHost(navController = navController, screenModel = screenModel.screenModels.copyright)
            })
            composable(route = screenModel.screenModels.settings.route(), content = {
                LoupeSettingsScreen.ContentHost(screenModel = screenModel.screenModels.settings, navController = navController)
            })
        }
    }

    @Composable
    fun Content(navController: NavController, screenModel: TopScreenModel){
        // This flag is set to true by the top bar's menu click. It is passed to LoupeMenu.App as
        // the MutableState itself, so both sides read and write the same value.
        val appLinkMenu = remember { mutableStateOf(false) }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The action button in the top bar navigates to history through screenModel, using
            // this screen's navController.
            AppkitNavigation.AppkitTopBar(titleResource = R.string.appkit_app_title,
                menuOnClick = { appLinkMenu.value = true },
                content = {
                    AppkitNavigation.AppkitActionButton(
                        onClickAction = { screenModel.navigateToHistory(navController) }
                    )
                })

            KanjiKakudaiScreen(screenModel = screenModel)
            // The menu is placed after the enlargement area in the Column and is handed the same
            // screenModels that back the navigation routes.
            LoupeMenu.App(navController, screenModel.screenModels, appLinkMenu)
        }
    }

    @Composable
    fun KanjiKakudaiScreen(screenModel: TopScreenModel){
        // This snapshot drives what is visible. The done action and the done button read
        // screenModel.uiState again inside their lambdas, so they submit the text as it is at the
        // moment of the click.
        val uiState = screenModel.uiState
        val keyboardController = LocalSoftwareKeyboardController.current
        // This requester is attached to the text field through the focusRequester modifier.
        // requestFocus is only called from effects and callbacks, which run after that modifier
        // has been attached.
        val focusRequester = remember { FocusRequester() }

        val activity = currentActivity()

        // The effect is keyed on isSplash, so it runs again each time the value changes. Focus is
        // requested only once the value is false.
        LaunchedEffect(activity.viewModel.state.isSplash){
            if (activity.viewModel.state.isSplash){
                //モーダル表示中の場合はフォーカスを当てない
            }else{
                focusRequester.requestFocus()
            }
        }

        // Focus is also requested again whenever the activity resumes, so returning to this screen
        // brings the keyboard target back when the splash state is false.
        AppkitOnResume(onResumeAction = {
            if (activity.viewModel.state.isSplash){
                //モーダル表示中の場合はフォーカスを当てない
            }else{
                focusRequester.requestFocus()
            }
        })

        Column(modifier = Modifier
            .fillMaxSize()
            .padding(5.dp)
            .background(Color(ResourceUtils.getColor(R.color.loupe_background))),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This is the width in dp (see screenWidthDp). Every size below is a fraction of it.
            val screenWidth: Int = screenWidthDp()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(70.dp)
                    .padding(bottom = 5.dp)
                    .background(color = Color.White),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ){
                // Pressing the keyboard's done action does the same as the 入力完了 button: it hides
                // the keyboard, then calls submitText.
                BasicTextField(
                    value = uiState.textFieldValue,
                    onValueChange = { value -> screenModel.inputText(value) },
                    modifier = Modifier
                        .weight(weight = 1F)
                        .padding(8.dp)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(
                        fontSize = textSize(32.dp)
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        keyboardController?.hide()
                        screenModel.submitText(screenModel.uiState.textFieldValue)
                    }),
                    singleLine = true,
                )

                // The clear button appears only when the text has a non-blank character.
                if (uiState.textFieldValue.text.isNotBlank()){
                    // Clicking it requests a review, resets the model, and then returns focus to
                    // the text field, in that order.
                    IconButton(
                        onClick = {
                            //Androidのレビューダイアログを表示
                            AppkitReviewService.requestReview(activity)
                            //クリアボタン押下イベントを発火
                            screenModel.reset()
                            //キーボードにフォーカスを戻す
                            focusRequester.requestFocus()
                        },
                        modifier = Modifier.size(48.dp),
                        content = {
                            Image(painter = painterResource(id = R.drawable.close),
                                contentDescription = "クリア", contentScale = ContentScale.Fit)
                        }
                    )
                }

                // Whether the done button shows is decided by the model flag, not by the text.
                if (uiState.isDoneButtonVisible){
                    Button(
                        onClick = {
                            keyboardController?.hide()
                            screenModel.submitText(screenModel.uiState.textFieldValue)
                        },
                        modifier = Modifier.height(56.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color(ResourceUtils.getColor(R.color.loupe_button)),
                            contentColor = Color.White
                        ),
                        contentPadding = PaddingValues(8.dp),
                        content = {
                            Text("入力完了", fontSize = textSize(18.dp))
                        }
                    )
                }

            }

            // For example, with a width of 400 this gives floor(60.0) = 60 for the small buttons
            // and 320 for the enlarged row height. floor returns a Double, and that Double is
            // turned into dp directly.
            val miniSize = floor(screenWidth.times(0.15))
            val kakudaiSize = floor(screenWidth.times(0.8))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(kakudaiSize.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The side columns and the centre have weights of 1.5, 7 and 1.5. That gives each
                // side 15% of the row width and the centre 70%. The Box is still laid out when its
                // button is hidden, so the centre does not shift.
                Box(
                    modifier = Modifier
                        .weight(weight = 1.5f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    //前識別ボタン
                    if (uiState.textFieldValue.text.length > 1 && uiState.positionNumber != 0){
                        // Shown only when there are at least two characters and the position is
                        // not the first. With three characters, it is hidden at position 0 and
                        // shown at positions 1 and 2.
                        IconButton(
                            onClick = { screenModel.previousPosition() },
                            modifier = Modifier.size(miniSize.dp),
                            content = {
                                Image(painter = painterResource(id = R.drawable.previous),
                                    contentDescription = "前の漢字", contentScale = ContentScale.Fit)
                            }
                        )
                    }
                }

                Box(
                    modifier = Modifier
                        .weight(weight = 7f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // When the text is blank, only the instructions are shown. Their font size is
                    // 5% of the width, which is 20 for a width of 400.
                    if (uiState.textFieldValue.text.isBlank()) {
                        Text(
                            text = "キーボードを使って\n漢字を入力してください\n入力後「入力完了」ボタン\nを押してください",
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .align(alignment = Alignment.Center),
                            textAlign = TextAlign.Center,
                            fontSize = textSize(floor(screenWidth.times(0.05)).dp)
                        )
                    }else{
                        //文字表示用エリア
                        if (screenModel.uiState.strokeMode){
                            // Indexing by positionNumber relies on it staying within 0 until the
                            // text length. This branch only runs when the text is not blank, so
                            // there is at least one character.
                            LoupeStrokeText(target = uiState.textFieldValue.text[uiState.positionNumber].toString(), screenWidth = screenWidth)
                        }else{
                            // This uses the same single character as the stroke view, indexed by
                            // positionNumber.
                            LoupeSerifText(target = uiState.textFieldValue.text[uiState.positionNumber].toString(), screenWidth = screenWidth)
                        }
                        // Box draws later children on top of earlier ones, so the drawing view
                        // lies over the displayed character.
                        LoupeTegakiDrawView(screenModel.drawViewModel)
                    }
                }
                // This column has three fixed miniSize slots spread by SpaceEvenly. A hidden
                // button leaves its slot empty, so the other buttons keep their places.
                Column(
                    modifier = Modifier
                        .weight(weight = 1.5f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(modifier = Modifier.size(miniSize.dp),
                        contentAlignment = Alignment.TopStart) {
                        //次識別結果ボタン
                        if (uiState.textFieldValue.text.isNotBlank()) {
                            // This calls toggleStrokeMode. The strokeMode flag in uiState chooses
                            // between LoupeStrokeText and LoupeSerifText in the centre box.
                            IconButton(
                                onClick = { screenModel.toggleStrokeMode() },
                                modifier = Modifier.fillMaxSize(),
                                content = {
                                    Image(painter = painterResource(id = R.drawable.next),
                                        contentDescription = "次の結果", contentScale = ContentScale.Fit)
                                }
                            )
                        }
                    }

                    // Shown only when there are at least two characters and the position is not
                    // the last index. With three characters, it is shown at positions 0 and 1 and
                    // hidden at position 2.
                    Box(modifier = Modifier.size(miniSize.dp),
                        contentAlignment = Alignment.TopStart) {
                        //次の漢字ボタン
                        if (uiState.textFieldValue.text.length > 1 && (uiState.positionNumber != uiState.textFieldValue.text.length - 1)) {
                            IconButton(
                                onClick = { screenModel.nextPosition() },
                                modifier = Modifier.fillMaxSize(),
                                content = {
                                    Image(painter = painterResource(id = R.drawable.next),
                                        contentDescription = "次の漢字", contentScale = ContentScale.Fit)
                                }
                            )
                        }
                    }

                    // Visibility here is read from drawViewModel.getUiState() rather than from
                    // uiState.
                    Box(modifier = Modifier.size(miniSize.dp),
                        contentAlignment = Alignment.TopStart) {
                        // The reset button follows the draw state only, not the text, so it shows
                        // whenever isTegaki is true.
                        if (screenModel.drawViewModel.getUiState().isTegaki) {
                            //リセットボタン
                            IconButton(
                                onClick = { screenModel.resetDrawing() },
                                modifier = Modifier.fillMaxSize(),
                                content = {
                                    Image(painter = painterResource(id = R.drawable.clear),
                                        contentDescription = "リセット", contentScale = ContentScale.Fit)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun screenWidthDp(): Int {
        // The function is Composable because it reads LocalConfiguration.current. A change of
        // configuration therefore recomposes callers with the new width in dp.
        return LocalConfiguration.current.screenWidthDp
    }
}
