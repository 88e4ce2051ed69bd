/*
 * Checks the live page and its player against what the backend serves. Each test first fetches,
 * through fetch, the same JSON the app reads, then starts MainActivity. It compares that JSON with
 * the header row, the upcoming-show rows, the songs dialog, the like and share buttons and the
 * player bar. The player test plays the device's part: it builds MusicService itself, starts it
 * with each intent the activity sent, via deliver, and reads private fields by reflection to reach
 * the ExoPlayer and the media session.
 */
package radio.jow.jow;

import android.app.Dialog;
import android.content.Intent;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.SettingsResponse;
import radio.jow.jow.data.Show;
import radio.jow.jow.data.TimeSlot;
import radio.jow.jow.db.DbHelper;
import radio.jow.jow.music.MusicService;
import radio.jow.jow.net.AppLinks;
import radio.jow.jow.util.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveTest extends AppTest {

    /**
     * Child 0 of the live list is the header with the current programme and song; later children
     * are upcoming shows.
     */
    private View header() {
        RecyclerView list = activity.findViewById(R.id.liveRecyclerView);
        return list.getChildAt(0);
    }

    private int headerImage(int id) {
        return imageOf(header().findViewById(id));
    }

    private static String hour(String time) throws Exception {
        // Parses a timestamp with a numeric zone offset and prints only its hour in the JVM's
        // default zone, the form the rows show.
        return new SimpleDateFormat("HH").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(time));
    }

    @Test
    public void livePageShowsTheProgrammeSongAndUpcomingShows() throws Exception {
        LiveResponse live = fetch(AppLinks.LIVE, LiveResponse.class);
        Show upcoming = fetch(AppLinks.UPCOMING_SHOWS, Show[].class)[0];
        start();
        View header = header();
        Show program = live.currentProgram;
        assertEquals(program.title, text(header, R.id.titleText));
        assertEquals(Util.getTextByType(program.type), text(header, R.id.typeText));
        assertEquals(Util.getColorByType(activity, program.type),
                ((TextView) header.findViewById(R.id.typeText)).getCurrentTextColor());
        if (program.picto != null) {
            assertEquals(Util.getDrawablePicto(program.picto), imageOf(header.findViewById(R.id.pictoImage)));
        }
        assertEquals(live.current.title, text(header, R.id.songTitleText));
        assertEquals(live.current.artist, text(header, R.id.songArtistText));

        RecyclerView list = activity.findViewById(R.id.liveRecyclerView);
        View row = list.getChildAt(1);
        TimeSlot slot = upcoming.getTimeSlot();
        assertEquals(upcoming.title, text(row, R.id.titleText));
        assertEquals(Util.getTextByType(upcoming.type), text(row, R.id.typeText));
        // Upcoming rows print the slot as start and end hours with a lowercase h, e.g. 18-20h; the
        // player bar uses an uppercase H.
        assertEquals(hour(slot.start) + "-" + hour(slot.end) + "h", text(row, R.id.timeText));

        View player = activity.findViewById(R.id.playerLayout);
        // The player bar starts fully transparent and fades in as the header scrolls away.
        assertEquals(0f, player.getAlpha(), 0f);
        // Scrolling all but 40 pixels of the header out of view must leave the header below 0.2
        // alpha and the bar fully shown.
        list.scrollBy(0, header.getHeight() - 40);
        idle();
        assertTrue(header.getAlpha() < 0.2f);
        assertEquals(1f, player.getAlpha(), 0f);
    }

    @Test
    public void songsButtonListsTheSongsInPlayOrder() {
        LiveResponse live = fetch(AppLinks.LIVE, LiveResponse.class);
        start();
        header().findViewById(R.id.songsListButton).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView songs = dialog.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = songs.getAdapter();
        // Five songs: two previous, the current one at index 2 and two next, in play order.
        assertEquals(5, adapter.getItemCount());
        ArrayList<TextView> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound directly through the adapter instead of read from the
            // laid-out list, so all five are checked whatever is visible.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(songs, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(holder.itemView.findViewById(R.id.songTitleText));
        }
        assertEquals(live.previous.get(0).title, titles.get(0).getText().toString());
        assertEquals(live.current.title, titles.get(2).getText().toString());
        assertEquals(live.next.get(1).title, titles.get(4).getText().toString());
        // View type 1 marks the current song and 0 the others; previous titles take the
        // previousSongs colour and next ones white.
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals(0, adapter.getItemViewType(3));
        assertEquals(activity.getResources().getColor(R.color.previousSongs), titles.get(1).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.white), titles.get(3).getCurrentTextColor());
        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void likeIsStoredPostedOnceAndShownAfterARestart() throws Exception {
        Show program = fetch(AppLinks.LIVE, LiveResponse.class).currentProgram;
        int likes = backend.likes(program.id);
        start();
        assertEquals(R.drawable.like_normal, headerImage(R.id.likeButton));
        header().findViewById(R.id.likeButton).performClick();
        // Waits for both the icon and the backend count, since the post completes off the main
        // thread.
        waitUntil(() -> headerImage(R.id.likeButton) == R.drawable.like_selected && backend.likes(program.id) == likes + 1);
        assertEquals(1, storedLikes(program.id));

        // Destroying the activity and clearing static state mimics a fresh process, so the liked
        // icon must come from the database row.
        controller.pause().stop().destroy();
        newProcess();
        start();
        waitUntil(() -> headerImage(R.id.likeButton) == R.drawable.like_selected);
        header().findViewById(R.id.likeButton).performClick();
        waitUntil(() -> headerImage(R.id.likeButton) == R.drawable.like_normal);
        // The unlike raises the stored count to 2 (even, so not liked) but posts nothing: the
        // backend count stays one above its starting value.
        assertEquals(2, storedLikes(program.id));
        assertEquals(likes + 1, backend.likes(program.id));
    }

    @Test
    public void shareOpensAChooserWithTheShareUrl() {
        Show program = fetch(AppLinks.LIVE, LiveResponse.class).currentProgram;
        start();
        header().findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(program.share.url, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void livePlayerPlaysAndPausesFromTheBarHeaderAndMediaButton() throws Exception {
        SettingsResponse settings = fetch(AppLinks.SETTINGS, SettingsResponse.class);
        Show program = fetch(AppLinks.LIVE, LiveResponse.class).currentProgram;
        start();
        View bar = activity.findViewById(R.id.playerLayout);
        ImageView barIcon = bar.findViewById(R.id.controlButton);
        // The app's startService calls are only recorded, so the test creates MusicService itself
        // and feeds it each recorded intent.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        // The state query the player model sent at start.
        deliver(service);

        bar.findViewById(R.id.controlButtonBackground).performClick();
        // The bar's tap sends ACTION_PLAY with the live URL from settings, and the player must be
        // set to play that URL.
        Intent play = deliver(service);
        assertEquals(MusicService.ACTION_PLAY, play.getAction());
        assertEquals(settings.liveUrl, play.getStringExtra(MusicService.URL));
        // player and mediaSession are private fields of MusicService, read by reflection through
        // field.
        SimpleExoPlayer player = (SimpleExoPlayer) field(service.get(), "player");
        assertTrue(player.getPlayWhenReady());
        assertEquals(settings.liveUrl, player.getMediaSource().getUri().toString());
        // The bar and header icons follow one playing state, so both switch to pause.
        waitUntil(() -> imageOf(barIcon) == R.drawable.pause && headerImage(R.id.controlButton) == R.drawable.pause);
        assertEquals(program.title, text(bar, R.id.titleText));
        TimeSlot slot = program.getTimeSlot();
        assertEquals(hour(slot.start) + "-" + hour(slot.end) + "H", text(bar, R.id.timeText));
        assertEquals(Util.getTextByType(program.type), text(bar, R.id.typeText));
        // While the stream plays, the foreground notification's first action is PAUSE; it is fired
        // below to pause from outside the app.
        assertEquals("PAUSE", shadowOf(service.get()).getLastForegroundNotification().actions[0].title);

        header().findViewById(R.id.controlButtonBackground).performClick();
        deliver(service);
        waitUntil(() -> imageOf(barIcon) == R.drawable.play && headerImage(R.id.controlButton) == R.drawable.play);

        bar.findViewById(R.id.controlButtonBackground).performClick();
        deliver(service);
        waitUntil(() -> imageOf(barIcon) == R.drawable.pause);
        // The notification's pause goes through MediaButtonReceiver to the service, which hands
        // the key to its media session; the device's session service then calls the callback.
        shadowOf(service.get()).getLastForegroundNotification().actions[0].actionIntent.send();
        idle();
        Intent mediaButton = deliver(service);
        // The pending intent arrives as a media-button intent carrying a KEYCODE_MEDIA_PAUSE key
        // event.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE,
                ((KeyEvent) mediaButton.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        sessionCallback(service.get()).onMediaButtonEvent(mediaButton);
        waitUntil(() -> imageOf(barIcon) == R.drawable.play);

        // The stopped service releases its media session, which drops the callback.
        MediaSessionCompat session = (MediaSessionCompat) field(service.get(), "mediaSession");
        service.destroy();
        assertNull(field(session.getMediaSession(), "mCallback"));
    }

    private int storedLikes(String showId) {
        // Reads off the main thread; any exception in the read, such as one from a missing row,
        // surfaces as an AssertionError from offMain.
        return offMain(() -> DbHelper.getInstance(activity).myJowDatabase.daoAccess().getLike(showId).getLiked());
    }

    private static MediaSession.Callback sessionCallback(MusicService service) throws Exception {
        MediaSessionCompat compat = (MediaSessionCompat) field(service, "mediaSession");
        // The platform session's mCallback field holds an object whose own mCallback field is the
        // MediaSession.Callback to invoke.
        return (MediaSession.Callback) field(field(compat.getMediaSession(), "mCallback"), "mCallback");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field declared on a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Starts the service with the intent the app last sent it, as the device does. */
    private Intent deliver(ServiceController<MusicService> service) {
        // Takes the next service intent the activity started; null means the app sent none, which
        // fails the test.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertNotNull(intent);
        // startCommand with flags 0 and start id 1 runs onStartCommand as the system would.
        service.withIntent(intent).startCommand(0, 1);
        return intent;
    }
}
