/*
 * Covers the My JOW tab: the login page and its three sign-in buttons, logout, the list of saved
 * shows with stored episodes, and the no-connection page. Pages are told apart by the main
 * ViewFlipper's displayed child: 4 is the login page, 3 is My JOW and 6 is the no-internet page.
 * The saved-shows test first downloads an episode from the shows page. It then logs in and expects
 * that show in My JOW with one episode that plays from its file.
 */
package radio.jow.jow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Collections;

import radio.jow.jow.data.Podcast;
import radio.jow.jow.util.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyJowTest extends AppTest {

    private void openMyJow() {
        activity.findViewById(R.id.myJowButtonLayout).performClick();
        idle();
    }

    @Test
    public void twitterLogsInAtOnceAndLogoutShowsTheLoginPage() {
        start();
        openMyJow();
        assertEquals(4, shownPage());
        activity.getLoginView().findViewById(R.id.twitterButton).performClick();
        idle();
        assertEquals(3, shownPage());
        assertTrue(activity.findViewById(R.id.myJowButton).isSelected());

        activity.getMyJowView().findViewById(R.id.logoutButton).performClick();
        idle();
        assertEquals(4, shownPage());
        // The activity restarts without newProcess, so static state survives, yet the logout must
        // still hold and the login page comes back.
        controller.pause().stop().destroy();
        start();
        openMyJow();
        assertEquals(4, shownPage());
    }

    @Test
    public void googleSignInStoresTheNameAndShowsMyJow() throws Exception {
        start();
        openMyJow();
        activity.getLoginView().findViewById(R.id.googleButton).performClick();
        // The Google button starts SignInHubActivity for a result, and the test supplies that
        // result itself.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // Builds an account from JSON through the library's zaa factory; the result intent carries
        // it together with a success status.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"7\",\"givenName\":\"Lina\","
                + "\"familyName\":\"Haddad\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"7\","
                + "\"grantedScopes\":[]}");
        Intent result = new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        idle();
        assertEquals(3, shownPage());
        // The name is set again when the saved shows, loaded off the main thread, arrive.
        waitUntil(() -> "Lina Haddad".equals(text(activity.getMyJowView(), R.id.loginNameText)));
    }

    @Test
    public void facebookStartsTheSdkLoginForThePublicProfile() throws Exception {
        start();
        openMyJow();
        activity.getLoginView().findViewById(R.id.fbButton).performClick();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        // The login request travels inside a bundle, and its private permissions field must hold
        // only public_profile.
        Object request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Field permissions = request.getClass().getDeclaredField("permissions");
        permissions.setAccessible(true);
        assertEquals(Collections.singleton("public_profile"), permissions.get(request));
    }

    @Test
    public void myJowListsSavedShowsWithStoredEpisodesThatPlay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        activity.findViewById(R.id.showsButtonLayout).performClick();
        idle();
        RecyclerView shows = activity.getShowsView().findViewById(R.id.showsRecyclerView);
        // Child 2 is the show that gets opened; its title is kept so it can be matched against the
        // My JOW card.
        String title = text(shows.getChildAt(2), R.id.titleText);
        shows.getChildAt(2).performClick();
        openShow();
        RecyclerView episodes = show.findViewById(R.id.episodesRecyclerView);
        Podcast episode = (Podcast) episodes.getChildAt(1).getTag();
        episodes.getChildAt(1).findViewById(R.id.manageButton).performClick();
        waitUntil(() -> episode.state == Podcast.DOWNLOADED);
        File file = new File(Environment.getExternalStorageDirectory(), "MyJOW/" + Util.md5(episode.downloadUrl));
        // The media player knows only the downloaded file's path, so a successful play proves the
        // local file is used.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        episodes.getChildAt(1).performClick();
        waitUntil(() -> text(show.findViewById(R.id.playerLayout), R.id.totalTime).equals("00:30"));
        // closeShow brings the main screen back so its tabs can be used again.
        closeShow();

        openMyJow();
        // Logging in through the twitterButton opens My JOW, whose list loads from the database
        // off the main thread.
        activity.getLoginView().findViewById(R.id.twitterButton).performClick();
        RecyclerView saved = activity.getMyJowView().findViewById(R.id.showsRecyclerView);
        waitUntil(() -> saved.getAdapter() != null && saved.getChildCount() == 1);
        assertEquals(title, text(saved.getChildAt(0), R.id.titleText));
        // countText holds the number of stored episodes of the show, here the single download.
        assertEquals("1", text(saved.getChildAt(0), R.id.countText));
        saved.getChildAt(0).performClick();
        openShow();
        // Opened from My JOW, the show page's back button reads MY JOW.
        assertEquals("MY JOW", text(show.findViewById(R.id.backButton), R.id.backText));
        ((RecyclerView) show.findViewById(R.id.episodesRecyclerView)).getChildAt(1).performClick();
        // Both the player's 30-second total and the description in child 0 must match the
        // downloaded episode.
        waitUntil(() -> text(show.findViewById(R.id.playerLayout), R.id.totalTime).equals("00:30")
                && episode.description.equals(text(((RecyclerView) show.findViewById(R.id.episodesRecyclerView))
                .getChildAt(0), R.id.podcastDescText)));
    }

    @Test
    public void withoutTheApiLiveShowsAndFeedShowTheNoInternetPage() throws Exception {
        // Binding port 0 picks a free port, and closing the socket at once leaves an address that
        // refuses connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            pointAt("http://127.0.0.1:" + closed.getLocalPort());
        }
        start();
        View player = activity.findViewById(R.id.playerLayout);
        // 6 is the no-internet page; the player bar stays transparent since no live data arrived.
        assertEquals(6, shownPage());
        assertEquals(0f, player.getAlpha(), 0f);
        // Each of these tabs needs the API, so each must stay on the no-internet page.
        for (int button : new int[]{R.id.showsButtonLayout, R.id.feedButtonLayout, R.id.liveButtonLayout}) {
            activity.findViewById(button).performClick();
            idle();
            assertEquals(6, shownPage());
            assertEquals(0f, player.getAlpha(), 0f);
        }
        // The hidden bar still takes taps; with no stream known a tap does nothing.
        player.findViewById(R.id.controlButtonBackground).performClick();
        idle();
        assertEquals(6, shownPage());
    }
}
