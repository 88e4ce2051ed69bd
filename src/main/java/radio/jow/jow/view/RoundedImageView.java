package radio.jow.jow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundedImageView extends AppCompatImageView {

    private Path clipPath;
    private float radius;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect only if called before the first draw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The clip is built again for the new size at the next draw.
        clipPath = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built from the size and radius at the first draw after a size change, then reused.
        if (clipPath == null) {
            clipPath = new Path();
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }

        // The clip must be set before super draws so that the image corners are cut.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
