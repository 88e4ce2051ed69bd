/*
 * Starts a bundled video in the activity's VideoView as soon as it is constructed, and hides that
 * view once playback ends. The activity must already have its layout set, since the constructor
 * looks the view up at once.
 */
package radio.jow.jow.main.splash;

import android.net.Uri;
import android.widget.VideoView;

import radio.jow.jow.R;
import radio.jow.jow.main.MainActivity;

public class SplashView implements SplashContract.View {

    private MainActivity mainActivity;
    private VideoView videoView;

    public SplashView(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        initialize();
    }

    private void initialize() {
        videoView = mainActivity.findViewById(R.id.videoView);

        // Raw resource id of the splash video
        Uri uri = Uri.parse("android.resource://" + mainActivity.getPackageName() + "/" + R.raw.splash);

        videoView.setVideoURI(uri);
        // Passing null removes any media controller, so no playback controls appear over the
        // video.
        videoView.setMediaController(null);
        videoView.requestFocus();
        videoView.start();

        // On completion the video is suspended to free its resources, and GONE takes the view out
        // of layout entirely.
        videoView.setOnCompletionListener(v -> {
            videoView.suspend();
            videoView.setVisibility(android.view.View.GONE);
        });
    }
}
