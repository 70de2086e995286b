/*
 * Custom view that records finger strokes as a list of paths and redraws them all on every draw. A
 * touch-down starts a new path, moves extend the last one, and lift or cancel closes it and
 * notifies the stroke listener. clear empties the list and notifies the same listener.
 */
package jp.co.valmera.appkit.tegaki.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View

/**
 * 手書きビュー: 指でなぞった線をパスとして描く
 */
class AppkitTegakiDrawView(context: Context) : View(context) {
    private val paths = mutableListOf<Path>()
    private var onStrokeUpdate: ((AppkitTegakiDrawView) -> Unit)? = null

    private val paint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // 12 dp scaled by the display density, so 24 px at density 2.
        strokeWidth = 12f * context.resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        isAntiAlias = true
    }

    /**
     * True while at least one stroke is drawn.
     */
    val isStroke: Boolean
        get() = paths.isNotEmpty()

    fun setStrokeColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /**
     * Called after each finished stroke and after clear.
     */
    fun setOnStrokeUpdate(listener: (AppkitTegakiDrawView) -> Unit) {
        onStrokeUpdate = listener
    }

    fun clear() {
        paths.clear()
        invalidate()
        onStrokeUpdate?.invoke(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paths.forEach { canvas.drawPath(it, paint) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Unhandled actions return false without redrawing. Handled ones invalidate and consume
        // the event, so the rest of the gesture keeps coming to this view.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                paths.add(Path().apply { moveTo(event.x, event.y) })
            }
            MotionEvent.ACTION_MOVE -> {
                // lastOrNull makes a move that arrives before any down leave the list unchanged.
                paths.lastOrNull()?.lineTo(event.x, event.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                paths.lastOrNull()?.lineTo(event.x, event.y)
                onStrokeUpdate?.invoke(this)
            }
            else -> return false
        }
        invalidate()
        return true
    }
}
