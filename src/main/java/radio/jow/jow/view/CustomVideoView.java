/*
 * Video view that keeps the aspect ratio of the size given through setVideoSize. onMeasure takes
 * the default size for each axis from the parent's constraints, then shortens whichever axis is
 * too long for that ratio.
 */
package radio.jow.jow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    private int mVideoHeight;
    private int mVideoWidth;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomVideoView(Context context) {
        super(context);
    }

    /**
     * Only stores the size and does not request a new layout, so it takes effect at the next
     * measure pass.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
    }

    // Shrinks one dimension so the view keeps the video's aspect ratio
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.mVideoHeight, heightMeasureSpec);
        // Until both video sizes are positive, the default sizes are kept unchanged.
        if ((this.mVideoWidth > 0) && (this.mVideoHeight > 0)) {
            // Cross-multiplying compares the ratios without floats; a 1920x1080 video in 1000x1000
            // gives 1920000 > 1080000, so height becomes 1000*1080/1920 = 562.
            if (this.mVideoWidth * height > width * this.mVideoHeight) {
                height = width * this.mVideoHeight / this.mVideoWidth;
            } else if (this.mVideoWidth * height < width * this.mVideoHeight) {
                width = height * this.mVideoWidth / this.mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
