/*
 * Checks that AppkitPageModel.launch runs its block with the given CoroutineName in its context
 * and that isLaunching is false once the main looper has been idled.
 */
package jp.co.valmera.appkit.page

import kotlinx.coroutines.CoroutineName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppkitPageModelTest {
    @Test
    fun launchRunsTheBlockInTheContextAndLeavesIsLaunchingCleared() {
        val model = AppkitPageModel()
        var ranIn: String? = null
        model.launch(CoroutineName("page")) { ranIn = coroutineContext[CoroutineName]?.name }
        ShadowLooper.idleMainLooper()
        assertEquals("page", ranIn)
        assertFalse(model.uiState.isLaunching)
    }
}
