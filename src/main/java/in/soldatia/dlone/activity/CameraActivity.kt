/*
 * Shows a fixed drawable, then draws two optional overlays on top of it: an icon centered in the
 * view and a short text label in a box at the bottom-right corner. Setting either property
 * schedules a redraw, and each onDraw reads the current values. The paints are created lazily on
 * first use. The two Rects are reused on every draw, so drawing allocates no new rectangles.
 */
package `in`.soldatia.dlone.activity

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import `in`.soldatia.dlone.R

class CameraActivity @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var icon: Drawable? = null
        set(value) {
            field = value
            // postInvalidate works from any thread, so the property can be set off the UI thread
            // and still leads to a later onDraw.
            postInvalidate()
        }

    var ext: CharSequence? = null
        set(value) {
            field = value
            postInvalidate()
        }

    private val iconRect = Rect()
    /**
     * extRect serves twice in each draw: first it receives the bounds of "X", then it is
     * overwritten with the label box.
     */
    private val extRect = Rect()


    private val extPaint by lazy {
        TextPaint().apply {
            style = Paint.Style.FILL
            color = Color.WHITE
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            // Text size is 12 scaled by the system display density. With density 2 this gives 24.5
            // px.
            textSize = 12 * Resources.getSystem().displayMetrics.density + 0.5f
        }
    }

    private val extBackgroundPaint by lazy {
        TextPaint().apply {
            style = Paint.Style.FILL
            // Color 0x0 has zero alpha, so the box fill is fully transparent.
            color = 0x0
            isAntiAlias = true
        }
    }

    init {
        val myImage = R.drawable.add_image
        setImageResource(myImage)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2
        val y = height / 2
        // Integer halving centers the icon to within one pixel. A 25 px wide icon in a 100 px view
        // spans 38 to 62.
        icon?.let { icon ->
            iconRect.set(
                x - icon.intrinsicWidth / 2,
                y - icon.intrinsicHeight / 2,
                x + icon.intrinsicWidth / 2,
                y + icon.intrinsicHeight / 2
            )
            icon.bounds = iconRect
            icon.draw(canvas)
        }
        ext?.let { ext ->
            var ext = ext


            // Labels longer than six characters are cut to six plus an ellipsis, so "abcdefgh"
            // draws as "abcdef…".
            if (ext.length > 6) ext = "${ext.subSequence(0, 6)}…"
            // The height of "X" stands in for text height, so the box height stays the same
            // whatever glyphs the label has.
            extPaint.getTextBounds("X", 0, 1, extRect)
            val textHeight = extRect.height()
            val textWidth = extPaint.measureText(ext, 0, ext.length).toInt()
            val padding = 4.toPx
            val margin = 4.toPx

            // The box is anchored to the bottom-right corner and grows leftwards. At density 1 in
            // a 200 px wide view with 30 px of text, right is 196 and left is 196 − 30 − 8 = 158.
            val right = width - margin
            val bottom = height - margin
            val left = right - textWidth - padding * 2
            val top = bottom - textHeight - padding * 2

            extRect.set(left, top, right, bottom)
            canvas.drawRect(extRect, extBackgroundPaint)
            // The baseline is raised from the box bottom by half the spare height, which centers
            // the "X" height vertically in the box.
            canvas.drawText(
                ext,
                0,
                ext.length,
                extRect.exactCenterX(),
                extRect.bottom - (extRect.height() - textHeight) / 2f,
                extPaint
            )

        }
    }

    /**
     * Convert a dp value to pixels
     */
    private val Int.toPx: Int get() =
        (this * Resources.getSystem().displayMetrics.density).toInt()
}
