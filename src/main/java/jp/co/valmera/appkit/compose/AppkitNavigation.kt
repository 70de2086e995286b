/*
 * Builds the shared title bars and the navigation host for appkit screens. Each public bar passes
 * leading, title and action slots to Bar, which stacks them in a 48dp box. The two side rows
 * report their measured widths to listeners that raise one shared padding state, and the title box
 * is inset by that padding on both sides. Small callable classes adapt the back button, menu
 * button and title composables to the RowScope and BoxScope lambdas that Bar expects.
 * AppkitNavHost applies the same slide transitions to every destination.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import jp.co.valmera.appkit.R
import style.AppkitTypography

/**
 * ナビゲーションバーと画面遷移
 */
object AppkitNavigation {
    /**
     * Duration in milliseconds, passed to all four transitions of AppkitNavHost.
     */
    private const val TRANSITION_MILLIS = 300

    /**
     * The listeners and Bar read and write the shared padding only through setPadding and
     * getPadding.
     */
    fun setPadding(padding: MutableIntState, value: Int) {
        padding.intValue = value
    }

    fun getPadding(padding: MutableIntState): Int {
        return padding.intValue
    }

    /**
     * The title sits between both sides, padded by the wider side so it stays centred.
     */
    @Composable
    private fun Bar(
        leading: @Composable RowScope.() -> Unit = emptyFirstItemContent,
        title: @Composable BoxScope.() -> Unit = emptyBoxContent,
        actions: @Composable RowScope.() -> Unit = emptyActionsContent,
    ) {
        // remember keeps the padding across recompositions. It starts at 0, so the title spans the
        // full width until the side rows have been measured and the state is raised.
        val padding = remember { mutableIntStateOf(0) }
        // The listeners store pixels, so the value is converted to dp at the current density: at
        // density 2, 112 px becomes 56 dp.
        val sidePadding = with(LocalDensity.current) { getPadding(padding).toDp() }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(colorResource(R.color.appkit_primary)),
        ) {
            // Placed first so that, where they overlap, the side rows draw on top of the title.
            Box(
                modifier = Modifier.fillMaxWidth().padding(horizontal = sidePadding).align(Alignment.Center),
                contentAlignment = Alignment.Center,
                content = title,
            )
            Row(
                modifier = Modifier.align(Alignment.CenterStart)
                    .onGloballyPositioned(AppkitNavigationBarLeadingPaddingListener(padding)),
                verticalAlignment = Alignment.CenterVertically,
                content = leading,
            )
            Row(
                modifier = Modifier.align(Alignment.CenterEnd)
                    .onGloballyPositioned(AppkitNavigationBarActionsPaddingListener(padding)),
                verticalAlignment = Alignment.CenterVertically,
                content = actions,
            )
        }
    }

    /**
     * The common icon button for the bar, tinted with the navigation colour. The description is
     * the accessibility label, and the settings test finds the back button by it.
     */
    @Composable
    private fun barIcon(imageVector: ImageVector, description: String, onClick: () -> Unit) {
        IconButton(onClick = onClick) {
            Icon(
                imageVector = imageVector,
                contentDescription = description,
                tint = colorResource(R.color.appkit_navigation_tint),
            )
        }
    }

    @Composable
    fun backButton(onBack: () -> Unit) {
        barIcon(Icons.Rounded.ArrowBack, "戻る", onBack)
    }

    @Composable
    fun menuButton(onMenu: () -> Unit) {
        barIcon(Icons.Rounded.Menu, "メニュー", onMenu)
    }

    @Composable
    fun title(title: String) {
        // Kept to one line and ellipsised when the padded box is too narrow. The size goes through
        // toFontSize, so it is set in dp.
        Text(
            text = title,
            color = colorResource(R.color.appkit_navigation_tint),
            fontSize = AppkitTypography.baseSize().toFontSize(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    /**
     * 戻るボタン付きのタイトルバー
     */
    @Composable
    fun topBar(
        titleId: Int,
        onBackClick: () -> Unit,
        actions: @Composable RowScope.() -> Unit = emptyActionsContent,
    ) {
        // Resolved here so that the title adapter gets a plain string.
        val title = stringResource(titleId)
        Bar(
            leading = { AppkitNavigationBackBarButton(onBackClick)(this) },
            title = { AppkitNavigationBackBarTitle(title)(this) },
            actions = actions,
        )
    }

    /**
     * メニューボタン付きのタイトルバー
     */
    @Composable
    fun AppkitTopBar(
        titleResource: Int,
        menuOnClick: () -> Unit,
        content: @Composable RowScope.() -> Unit = emptyActionsContent,
    ) {
        // Unlike topBar, this passes the resource id straight to the menu title adapter instead of
        // resolving it first.
        Bar(
            leading = { AppkitNavigationMenuBarButton(menuOnClick)(this) },
            title = { AppkitNavigationMenuBarTitle(titleResource)(this) },
            actions = content,
        )
    }

    @Composable
    fun AppkitActionButton(onClickAction: () -> Unit) {
        barIcon(Icons.Rounded.History, "履歴", onClickAction)
    }

    /**
     * Asks with textId first; onYes runs only on yes.
     */
    @Composable
    fun deleteAllButton(textId: Int, onYes: () -> Unit) {
        // Holds whether the confirmation dialog is open. The same state goes to the button's click
        // handler and to AppkitDialog.yesNo.
        val isLink = remember { mutableStateOf(false) }
        barIcon(Icons.Rounded.Delete, "全て削除", AppkitNavigationDeleteButtonLink(isLink))
        AppkitDialog.yesNo(isLink, stringResource(textId), onYes)
    }

    /**
     * New screens slide in from the right; going back slides them out to the right.
     */
    @Composable
    fun AppkitNavHost(
        navController: NavHostController,
        startDestination: String,
        builder: NavGraphBuilder.() -> Unit,
    ) {
        // The enter and exit transitions run on navigate, and the pop pair runs on back, each for
        // TRANSITION_MILLIS.
        NavHost(
            navController = navController,
            startDestination = startDestination,
            enterTransition = AppkitNavigationHostEnterLeft(TRANSITION_MILLIS),
            exitTransition = AppkitNavigationHostExitLeft(TRANSITION_MILLIS),
            popEnterTransition = AppkitNavigationHostEnterRight(TRANSITION_MILLIS),
            popExitTransition = AppkitNavigationHostExitRight(TRANSITION_MILLIS),
            builder = builder,
        )
    }
}
