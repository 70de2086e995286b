/*
 * Checks that launchBlock runs its block inside the given coroutine context and clears isLaunching
 * only after the block returns.
 */
package jp.co.valmera.appkit.screen

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppkitScreenModelTest {
    @Test
    fun launchBlockRunsInTheContextThenClearsIsLaunching() {
        val model = CopyrightScreenModel()
        // isLaunching is forced to true first so that its clearing can be seen.
        model.screenUiState = model.screenUiState.copy(isLaunching = true)
        val seen = mutableListOf<Any?>()
        runBlocking {
            model.launchBlock(CoroutineName("load")) {
                seen += coroutineContext[CoroutineName]?.name
                seen += model.screenUiState.isLaunching
            }
        }
        // The block still sees isLaunching as true, so the flag is cleared after the block and not
        // before it.
        assertEquals(listOf("load", true), seen)
        assertFalse(model.screenUiState.isLaunching)
    }
}
