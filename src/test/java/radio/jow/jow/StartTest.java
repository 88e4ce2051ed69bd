/*
 * Starts the app once, then checks the splash video, the hidden wait screen, the selected live
 * page and the rows of its list.
 */
package radio.jow.jow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void startPlaysTheSplashFetchesAndShowsTheLivePage() {
        start();
        VideoView video = activity.findViewById(R.id.videoView);
        // A raw resource URI ends with the resource id.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.splash));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.GONE, activity.findViewById(R.id.waitLayout).getVisibility());
        assertEquals(0, shownPage());
        assertTrue(activity.findViewById(R.id.liveButton).isSelected());
        RecyclerView list = activity.findViewById(R.id.liveRecyclerView);
        // The live row plus four upcoming shows, the most that Backend.upcoming returns.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.titleText)).getText().length() > 0);
    }
}
