/*
 * Drives the shows, show, episode, feed and moods screens of the started activity through clicks.
 * What they display is checked against data fetched from the same AppLinks paths, so expected
 * values follow the backend's data instead of fixed strings. Lists are read by child position:
 * child 0 of each grid and of the feed is the section's description row, and items start at 1.
 * Playback runs on Robolectric's ShadowMediaPlayer, which is given a 90-second length for each
 * episode URL. Polling waits let the player and like updates land before they are checked.
 */
package radio.jow.jow;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import radio.jow.jow.data.FeedsResponse;
import radio.jow.jow.data.MoodsResponse;
import radio.jow.jow.data.Podcast;
import radio.jow.jow.data.SettingsResponse;
import radio.jow.jow.data.Show;
import radio.jow.jow.main.shows.show.ShowActivity;
import radio.jow.jow.music.MusicService;
import radio.jow.jow.net.AppLinks;
import radio.jow.jow.util.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowsTest extends AppTest {

    /**
     * Looks in the activity's own hierarchy; the shows and moods grids share one id and are
     * reached through their page views instead.
     */
    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private RecyclerView showsGrid() {
        return activity.getShowsView().findViewById(R.id.showsRecyclerView);
    }

    /**
     * Row 0 of the episodes list is the show header and episode rows start at 1; getChildAt
     * returns only laid-out rows, so a row past the visible ones gives null.
     */
    private static View episodeRow(int position, ShowActivity show) {
        return ((RecyclerView) show.findViewById(R.id.episodesRecyclerView)).getChildAt(position);
    }

    /**
     * Reads the mm:ss form only: "01:30" gives 1 * 60 + 30 = 90.
     */
    private static int seconds(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }

    @Test
    public void showsPageListsTheShowsAndOpensOne() {
        SettingsResponse settings = fetch(AppLinks.SETTINGS, SettingsResponse.class);
        Show[] shows = fetch(AppLinks.PODCAST, Show[].class);
        start();
        activity.findViewById(R.id.showsButtonLayout).performClick();
        idle();
        // Page 1 is the shows page; elsewhere the live page is 0, the feed 2 and the moods 5.
        assertEquals(1, shownPage());
        assertEquals(1f, activity.findViewById(R.id.playerLayout).getAlpha(), 0f);
        RecyclerView grid = showsGrid();
        // One more than the number of shows, for the description row at position 0.
        assertEquals(shows.length + 1, grid.getAdapter().getItemCount());
        assertEquals(settings.podcasts.description, text(grid.getChildAt(0), R.id.descText));
        assertEquals(shows[0].title, text(grid.getChildAt(1), R.id.titleText));
        grid.getChildAt(1).performClick();
        openShow();
        // The back button names the page the show was opened from.
        assertEquals("LES SHOWS", text(show.findViewById(R.id.backButton), R.id.backText));
    }

    @Test
    public void showPageShowsTheShowAndItsEpisodesAndBackClosesIt() throws Exception {
        Show upcoming = fetch(AppLinks.UPCOMING_SHOWS, Show[].class)[0];
        start();
        // Child 0 is the live row, so child 1 is the first upcoming show.
        list(R.id.liveRecyclerView).getChildAt(1).performClick();
        openShow();
        assertEquals("Show à venir", text(show.findViewById(R.id.backButton), R.id.backText));
        View header = episodeRow(0, show);
        assertEquals(upcoming.title, text(header, R.id.titleText));
        assertEquals(upcoming.description, text(header, R.id.descText));
        assertEquals(String.valueOf(upcoming.like.count), text(header, R.id.likeCountText));
        ImageView picto = show.findViewById(R.id.pictoImage);
        // A show without a picto hides the image; one with a picto shows the drawable Util maps it
        // to.
        if (upcoming.picto == null) {
            assertEquals(View.GONE, picto.getVisibility());
        } else {
            assertEquals(Util.getDrawablePicto(upcoming.picto), imageOf(picto));
        }
        // Only a show with at least one episode has a row 1 to check.
        if (!upcoming.podcasts.isEmpty()) {
            Podcast first = upcoming.podcasts.get(0);
            // This is the pattern the backend writes dates with; day and month are then formatted
            // in the default locale, as the row shows them.
            java.util.Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(first.date);
            View row = episodeRow(1, show);
            assertEquals(first.description, text(row, R.id.descText));
            assertEquals(new SimpleDateFormat("dd", Locale.getDefault()).format(date), text(row, R.id.dayText));
            assertEquals(new SimpleDateFormat("MMM", Locale.getDefault()).format(date), text(row, R.id.monthText));
        }
        show.findViewById(R.id.backButton).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void anEpisodePlaysWithTimesPauseNextPreviousAndSeek() {
        Show[] shows = fetch(AppLinks.PODCAST, Show[].class);
        // Index 1 sits at grid child 2 below, because child 0 is the description row.
        Show chosen = shows[1];
        for (Podcast podcast : chosen.podcasts) {
            // A 90000 ms length with no preparation delay, so the total time reads "01:30".
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(podcast.downloadUrl), new MediaInfo(90000, 0));
        }
        start();
        activity.findViewById(R.id.showsButtonLayout).performClick();
        idle();
        showsGrid().getChildAt(2).performClick();
        openShow();
        // Taken by the start, so the next started service is the one the episode tap sends.
        while (shadowOf(activity).getNextStartedService() != null) { }

        episodeRow(1, show).performClick();
        Intent release = shadowOf(activity).getNextStartedService();
        // The first service intent the tap sends carries the pause action.
        assertEquals(MusicService.ACTION_PAUSE, release.getAction());
        View player = show.findViewById(R.id.playerLayout);
        waitUntil(() -> player.getVisibility() == View.VISIBLE && text(player, R.id.totalTime).equals("01:30"));
        assertEquals(R.drawable.player_pause, imageOf(show.findViewById(R.id.playPauseButton)));
        // Moves the main looper clock on by 5 s, so the player position and the current time shown
        // both advance.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> seconds(text(player, R.id.currentTime)) >= 5);
        // Playing the episode leaves exactly one show in the database; the query runs through
        // offMain.
        assertEquals(1, (int) offMain(() -> radio.jow.jow.db.DbHelper.getInstance(show)
                .myJowDatabase.daoAccess().getAllShows().size()));

        // Each tap flips the button between the pause and play icons, and the waits let each
        // change land before the next tap.
        show.findViewById(R.id.playPauseButton).performClick();
        waitUntil(() -> imageOf(show.findViewById(R.id.playPauseButton)) == R.drawable.player_play);
        show.findViewById(R.id.playPauseButton).performClick();
        waitUntil(() -> imageOf(show.findViewById(R.id.playPauseButton)) == R.drawable.player_pause);

        SeekBar seekBar = show.findViewById(R.id.playerSeekBar);
        // Drives the listener by hand in the order a touch would: start tracking, new progress,
        // stop tracking.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(60);
        drag.onStopTrackingTouch(seekBar);
        waitUntil(() -> seconds(text(player, R.id.currentTime)) >= 60);

        // Next puts the second episode in the header row and restarts its time below 60 s, after
        // the seek had taken it to 60 s or more.
        show.findViewById(R.id.nextButton).performClick();
        waitUntil(() -> chosen.podcasts.get(1).description.equals(text(episodeRow(0, show), R.id.podcastDescText))
                && seconds(text(player, R.id.currentTime)) < 60);
        show.findViewById(R.id.previousButton).performClick();
        waitUntil(() -> chosen.podcasts.get(0).description.equals(text(episodeRow(0, show), R.id.podcastDescText)));
    }

    @Test
    public void showLikeIsStoredAndPostedOnce() {
        Show chosen = fetch(AppLinks.PODCAST, Show[].class)[0];
        // The count before any tap, read from the backend's own table.
        int likes = backend.likes(chosen.id);
        start();
        activity.findViewById(R.id.showsButtonLayout).performClick();
        idle();
        showsGrid().getChildAt(1).performClick();
        openShow();
        assertEquals(R.drawable.details_like_normal, imageOf(episodeRow(0, show).findViewById(R.id.likeButton)));
        episodeRow(0, show).findViewById(R.id.likeButton).performClick();
        // The first tap selects the icon and raises the backend count by one.
        waitUntil(() -> imageOf(episodeRow(0, show).findViewById(R.id.likeButton)) == R.drawable.details_like_selected
                && backend.likes(chosen.id) == likes + 1);
        episodeRow(0, show).findViewById(R.id.likeButton).performClick();
        waitUntil(() -> imageOf(episodeRow(0, show).findViewById(R.id.likeButton)) == R.drawable.details_like_normal);
        // The second tap only clears the icon. The backend has no route that lowers a count, and
        // this assertion shows the tap did not raise it again.
        assertEquals(likes + 1, backend.likes(chosen.id));
    }

    @Test
    public void feedPageShowsThePostsAndOpensAPermalink() {
        FeedsResponse feeds = fetch(AppLinks.FACEBOOK_POSTS, FeedsResponse.class);
        start();
        activity.findViewById(R.id.feedButtonLayout).performClick();
        idle();
        // Page 2 is the feed.
        assertEquals(2, shownPage());
        RecyclerView posts = list(R.id.feedsRecyclerView);
        assertEquals(feeds.meta.description, text(posts.getChildAt(0), R.id.descText));
        View post = posts.getChildAt(1);
        // The backend writes post dates as dd/MM/yyyy, and the row shows that string unchanged.
        assertEquals(feeds.posts.get(0).date, text(post, R.id.dateText));
        assertEquals(feeds.posts.get(0).content, text(post, R.id.contentText));
        post.performClick();
        // Tapping a post starts a view intent on its permalink.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(feeds.posts.get(0).permalinkUrl, view.getDataString());
    }

    @Test
    public void moodsPageListsTheMoodsAndOpensOne() {
        MoodsResponse moods = fetch(AppLinks.MOODS, MoodsResponse.class);
        SettingsResponse settings = fetch(AppLinks.SETTINGS, SettingsResponse.class);
        start();
        activity.findViewById(R.id.moodsButtonLayout).performClick();
        idle();
        assertEquals(5, shownPage());
        // The moods page reuses the shows grid layout, so its list has the same id inside the
        // moods view.
        RecyclerView grid = activity.getMoodsView().findViewById(R.id.showsRecyclerView);
        assertEquals(moods.list.size() + 1, grid.getAdapter().getItemCount());
        assertEquals(settings.playmoods.description, text(grid.getChildAt(0), R.id.descText));
        assertEquals(moods.list.get(0).title, text(grid.getChildAt(1), R.id.titleText));
        grid.getChildAt(1).performClick();
        openShow();
        assertEquals("LES MOODS", text(show.findViewById(R.id.backButton), R.id.backText));
        // The opened page's header row shows the first mood's title.
        assertEquals(moods.list.get(0).title, text(episodeRow(0, show), R.id.titleText));
    }
}
