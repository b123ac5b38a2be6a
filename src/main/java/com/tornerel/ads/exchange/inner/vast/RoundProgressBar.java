/*
 * Draws a ring showing progress against max, and every setter triggers a redraw through
 * invalidate. setMax keeps max at 1 or more, so the arc and percentage never divide by zero, and
 * setProgress clamps progress to between 0 and the current max. A single paint is reused, with its
 * style and colour reset for each part.
 */
package com.tornerel.ads.exchange.inner.vast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A countdown ring: the circle, the arc for progress/max, and optionally the percentage. */
public class RoundProgressBar extends View {
    public static final int STROKE = 0;
    public static final int FILL = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float roundWidth = 5;
    private int circleColor = 0xFFCCCCCC;
    private int circleProgressColor = 0xFF3399FF;
    private int style = STROKE;
    private boolean textIsDisplayable = true;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        this.circleProgressColor = color;
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setTextIsDisplayable(boolean displayable) {
        this.textIsDisplayable = displayable;
        invalidate();
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke width is taken off so the ring stays inside the view: a 100 by 80 view
        // with stroke width 5 gives 80 / 2 - 2.5 = 37.5.
        float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(circleProgressColor);
        paint.setStyle(style == FILL ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at twelve o'clock and sweeps clockwise: progress 25 of max 100 sweeps 90
        // degrees. With FILL the arc is joined to the centre as a pie slice.
        canvas.drawArc(oval, -90, 360f * progress / max, style == FILL, paint);
        if (textIsDisplayable) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(radius / 1.5f);
            // Integer division truncates: progress 1 of 3 shows 33%. The text is drawn in the
            // progress colour still set on the paint.
            String text = (100 * progress / max) + "%";
            // The text is centred horizontally by its measured width, and placing the baseline a
            // third of the text size below cy roughly centres it vertically.
            canvas.drawText(text, cx - paint.measureText(text) / 2, cy + paint.getTextSize() / 3, paint);
        }
    }
}
