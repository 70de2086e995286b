/*
 * Builds the handwriting view and exposes its stroke state to Compose. createDrawView wraps an
 * AppkitTegakiDrawView in a FrameLayout and keeps a reference to it for clearDrawing. Each stroke
 * update copies isTegaki into a MutableState, so composables that read getUiState recompose.
 * clearDrawing does nothing until createDrawView has run.
 */
package jp.co.valmera.loupe.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import jp.co.valmera.appkit.tegaki.view.AppkitTegakiDrawView

class LoupeTegakiDrawViewModel() {

    private val uiState: MutableState<LoupeTegakiDrawViewUiState> = mutableStateOf(LoupeTegakiDrawViewUiState())

    private var drawView: AppkitTegakiDrawView? = null

    fun getUiState(): LoupeTegakiDrawViewUiState {
        return uiState.value
    }

    private fun setUiState(value: LoupeTegakiDrawViewUiState) {
        uiState.value = value
    }

    fun createDrawView(context: Context): View {
        val frameLayout = FrameLayout(context)

        val drawView = AppkitTegakiDrawView(context).apply {
            setStrokeColor(Color.rgb(30, 136, 229))
            setOnStrokeUpdate {
                // copy changes only isTegaki and keeps every other field of the current state.
                setUiState(getUiState().copy(isTegaki = it.isStroke))
            }
        }

        frameLayout.addView(drawView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

        // A later call replaces this reference, so clearDrawing acts on the most recently created
        // view.
        this@LoupeTegakiDrawViewModel.drawView = drawView
        return frameLayout
    }

    fun clearDrawing() {
        drawView?.clear()
    }
}
