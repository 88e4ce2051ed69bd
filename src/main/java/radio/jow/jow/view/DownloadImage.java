/*
 * Image view that draws a progress ring over its image: a thin full circle and a thicker arc whose
 * sweep follows the value passed to setPercentage. Every constructor calls initialize, which
 * builds both paints as yellow, anti-aliased strokes. onDraw draws the image first, then the
 * circle, then the arc. The arc starts at angle 0, the right side, and sweeps clockwise.
 */
package radio.jow.jow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import radio.jow.jow.R;
import radio.jow.jow.util.Util;

public class DownloadImage extends AppCompatImageView {

    private Paint paint;
    private Paint circlePaint;
    private float endAngle;
    /**
     * Kept so that onDraw can inset the arc's oval by the width of its own stroke.
     */
    private float strokeWidth;
    private float circleStrokeWidth;

    public DownloadImage(Context context) {
        super(context);
        initialize();
    }

    public DownloadImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public DownloadImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.yellow));
        paint.setStyle(Paint.Style.STROKE);
        strokeWidth = Util.dipToPixels(getContext(), 2f);
        paint.setStrokeWidth(strokeWidth);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(R.color.yellow));
        circlePaint.setStyle(Paint.Style.STROKE);
        circleStrokeWidth = Util.dipToPixels(getContext(), 1f);
        circlePaint.setStrokeWidth(circleStrokeWidth);
    }

    public void setPercentage(int percentage) {
        // Integer arithmetic: 50 gives 18000/100 = 180 degrees and 33 gives 11880/100 = 118;
        // values outside 0 to 100 are not clamped.
        this.endAngle = percentage * 360 / 100;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each oval is inset by its stroke width, so the stroke stays inside the view bounds.
        canvas.drawArc(circleStrokeWidth, circleStrokeWidth, getWidth() - circleStrokeWidth, getHeight() - circleStrokeWidth, 0, 360, false, circlePaint);
        canvas.drawArc(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth, 0, endAngle, false, paint);
    }
}
