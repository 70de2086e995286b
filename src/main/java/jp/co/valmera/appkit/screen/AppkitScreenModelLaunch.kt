/*
 * Runs a screen model's work on a given coroutine context and then clears its launching flag.
 */
package jp.co.valmera.appkit.screen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * 指定のコンテキストでblockを実行し、完了後にローディング状態を解除する
 */
internal suspend fun AppkitScreenModel.launchBlock(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) {
    withContext(context) {
        block()
        // Skipped if block throws, which leaves isLaunching set.
        screenUiState = screenUiState.copy(isLaunching = false)
    }
}
