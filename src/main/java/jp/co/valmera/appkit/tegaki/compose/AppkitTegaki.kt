/*
 * Provides a finger-drawing canvas with undo and clear. TegakiModel collects drag points into
 * drawingOffsets. When a drag ends, it turns them into a Path appended to canvasPaths and
 * drawPaths, then empties the points. TegakiView draws every finished path plus the stroke in
 * progress in black, and routes its two buttons to onUndo and onClear. State and rememberState
 * form a separate holder whose restore always yields a new State.
 */
package jp.co.valmera.appkit.tegaki.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.valmera.appkit.compose.AppkitButton
import kotlinx.coroutines.flow.MutableStateFlow

object AppkitTegaki {

    class TegakiModel() {
        /**
         * Begins holding one empty Path that drawPaths lacks, and onUndo or onClear can remove it.
         */
        val canvasPaths = mutableStateListOf(Path())
        /**
         * Kept in step with canvasPaths, one entry per finished stroke. Only canvasPaths is read
         * when drawing.
         */
        val drawPaths = MutableStateFlow<List<Path>>(listOf())
        /**
         * Holds the points of the stroke under way. Every change assigns a new list, so the
         * StateFlow emits and the view recomposes.
         */
        val drawingOffsets = MutableStateFlow<List<Offset>>(listOf())

        val stroke = MutableStateFlow(
            Stroke(
                width = 24f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round
            )
        )

        val onDragStart: (Offset) -> Unit = {
            drawingOffsets.value = drawingOffsets.value + it
            println("DrawingView onDragStart x:${it.x}, y:${it.y}")
        }
        /**
         * Both paths must be built before drawingOffsets is reset, because reversing the order
         * would store empty paths.
         */
        val onDragEnd: () -> Unit = {
            println("DrawingView onDragEnd")

            canvasPaths.add(toPath(drawingOffsets.value))
            drawPaths.value = drawPaths.value + toPath(drawingOffsets.value)
            drawingOffsets.value = listOf()
        }
        /**
         * Leaves the collected points in place, so they stay on screen and the next drag's points
         * are appended after them.
         */
        val onDragCancel: () -> Unit = {
            println("DrawingView onDragCancel")
        }
        val onDrag = { change: PointerInputChange, dragAmount: Offset ->
            drawingOffsets.value = drawingOffsets.value + change.position
            println("DrawingView onDrag x:${change.position.x}, y:${change.position.y}")
        }

        /**
         * Removes only finished strokes, including the initial empty Path in canvasPaths. Any
         * in-progress points remain.
         */
        fun onClear() {
            canvasPaths.clear()
            drawPaths.value = listOf()
        }

        /**
         * The two lists are trimmed separately, each guarded against being empty, so undo with
         * nothing drawn does nothing.
         */
        fun onUndo() {
            if (canvasPaths.isNotEmpty()) {
                canvasPaths.removeLast()
            }
            if (drawPaths.value.isNotEmpty()) {
                drawPaths.value = drawPaths.value.take(drawPaths.value.size - 1)
            }
        }

        // Points equal to the first one start the path, the rest are joined with lines
        fun toPath(offsets: List<Offset>): Path {
            val res = Path()
            offsets.forEach {
                // For example, (0,0),(5,5),(0,0) gives moveTo, lineTo, then moveTo again, because
                // the last point equals the first. An empty list yields an empty Path, since
                // first() is only called inside forEach.
                if (it == offsets.first()) {
                    res.moveTo(it.x, it.y)
                } else {
                    res.lineTo(it.x, it.y)
                }
            }

            return res
        }
    }

    @Composable
    fun TegakiView(
        viewModel: TegakiModel,

    ) {
        // collectAsState makes each new point list trigger recomposition, so the live stroke
        // redraws as the finger moves.
        val drawingOffsets by viewModel.drawingOffsets.collectAsState()
        val stroke by viewModel.stroke.collectAsState()

        Canvas(
            modifier = Modifier.fillMaxSize().background(Color.White)
                .pointerInput(Unit) {
                    // Keyed on Unit, so the detector starts once and keeps the first model's
                    // handlers. The arguments are positional: start, end, cancel, drag.
                    detectDragGestures(
                        viewModel.onDragStart,
                        viewModel.onDragEnd,
                        viewModel.onDragCancel,
                        viewModel.onDrag,
                    )
                },
            onDraw = {
                viewModel.canvasPaths.forEach { path ->
                    drawPath(
                        path,
                        color = Color.Black,
                        style = stroke
                    )
                }
                drawPath(
                    viewModel.toPath(drawingOffsets),
                    color = Color.Black,
                    style = stroke
                )
            }
        )

        // Padding comes before size, so the 56dp is spacing below a box that stays 48dp.
        Box(
            modifier = Modifier.padding(bottom = 56.dp).size(48.dp),
            contentAlignment = Alignment.BottomEnd
        ) {
            AppkitButton.tegakiUndo{
                viewModel.onUndo()
            }
        }
        Box(
            modifier = Modifier.size(48.dp),
            contentAlignment = Alignment.BottomEnd
        ) {
            AppkitButton.tegakiClear{
                viewModel.onClear()
            }
        }

    }

    class State {
        val drawPaths = mutableStateOf(Path())
        val drawingOffsets = MutableStateFlow<List<Offset>>(listOf())



        companion object {
            // save stores a new empty Path and restore ignores the saved list, so a recreated
            // State starts empty.
            val Saver = listSaver(
                save = { listOf(Path()) },
                restore = { State() }
            )
        }
    }

    @Composable
    fun rememberState() = rememberSaveable(saver = State.Saver) {
        State()
    }

}

@Composable
@Preview(showBackground = true, widthDp = 320)
fun TegakiViewPreview() {
    AppkitTegaki.TegakiView(AppkitTegaki.TegakiModel())
}
