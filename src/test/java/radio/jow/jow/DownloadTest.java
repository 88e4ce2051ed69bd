/*
 * Drives the episode download button of a show page against the backend: start, pause, resume with
 * and without range support, an error status, deletion and a missing storage permission. Each test
 * reaches the same episode through openEpisodes. It then checks the Podcast object's state, the
 * button's drawable, the file under MyJOW named by the md5 of the download URL, and the Room row
 * read through offMain. The row is absent while paused or after an error and carries the full size
 * once done.
 */
package radio.jow.jow;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;
import radio.jow.jow.data.Podcast;
import radio.jow.jow.db.DbHelper;
import radio.jow.jow.db.PodcastEntity;
import radio.jow.jow.util.Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTest {

    private Podcast episode;
    private File file;

    /** Opens the second show of the shows page; its first episode is the one downloaded. */
    private void openEpisodes(boolean allowStorage) {
        // The grant has to come before the tap: without WRITE_EXTERNAL_STORAGE the tap only asks
        // for the permission, as the last test checks.
        if (allowStorage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        start();
        activity.findViewById(R.id.showsButtonLayout).performClick();
        idle();
        ((RecyclerView) activity.getShowsView().findViewById(R.id.showsRecyclerView)).getChildAt(2).performClick();
        openShow();
        // The row's tag is the Podcast the adapter bound, so its state field changes as the
        // download runs.
        episode = (Podcast) manageButton().getTag();
        file = new File(Environment.getExternalStorageDirectory(), "MyJOW/" + Util.md5(episode.downloadUrl));
    }

    private ImageView manageButton() {
        // Child 1 of the episode list is the first episode; child 0 carries the description text,
        // as MyJowTest reads it.
        return ((RecyclerView) show.findViewById(R.id.episodesRecyclerView)).getChildAt(1).findViewById(R.id.manageButton);
    }

    private View progressRing() {
        return ((RecyclerView) show.findViewById(R.id.episodesRecyclerView)).getChildAt(1).findViewById(R.id.downloadImage);
    }

    private PodcastEntity stored() {
        // Room refuses reads on the main thread, so the query runs on another thread through
        // offMain.
        return offMain(() -> DbHelper.getInstance(show).myJowDatabase.daoAccess().getEpisodeByUrl(episode.downloadUrl));
    }

    @Test
    public void downloadPausesResumesWithARangeAndCompletes() throws Exception {
        openEpisodes(true);
        assertEquals(R.drawable.dowload_button, imageOf(manageButton()));
        manageButton().performClick();
        // Waiting for file.length() > 0 makes sure bytes have arrived, so the pause below leaves a
        // real partial file.
        waitUntil(() -> episode.state == Podcast.DOWNLOADING && file.length() > 0);
        waitUntil(() -> progressRing().getVisibility() == View.VISIBLE
                && imageOf(manageButton()) == R.drawable.download_pause_button);

        manageButton().performClick();
        waitUntil(() -> episode.state == Podcast.PAUSED && imageOf(manageButton()) == R.drawable.download);
        // Gives the download thread time to stop writing before the partial size is read.
        Thread.sleep(200);
        long partial = file.length();
        // A partial file lies strictly between zero and the full size; a stored row at this point
        // would mean the pause saved it too early.
        assertTrue(partial > 0 && partial < Backend.AUDIO_SIZE);
        assertNull(stored());

        manageButton().performClick();
        // Resuming must fetch only the rest; the byte-by-byte comparison below catches a gap or a
        // repeated chunk at the join.
        waitUntil(() -> episode.state == Podcast.DOWNLOADED && imageOf(manageButton()) == R.drawable.downloaded_button);
        byte[] expected = new byte[Backend.AUDIO_SIZE];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = Backend.audioByte(i);
        }
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
        assertEquals(Backend.AUDIO_SIZE, stored().getFileSize());

        // A downloaded episode plays from its file: only the file is known to the media player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        ((RecyclerView) show.findViewById(R.id.episodesRecyclerView)).getChildAt(1).performClick();
        waitUntil(() -> text(show.findViewById(R.id.playerLayout), R.id.totalTime).equals("00:30"));
    }

    @Test
    public void aServerWithoutRangesReplacesThePartialFile() throws Exception {
        // With ranges ignored, the resumed request gets the whole body again, so the file must end
        // up exactly AUDIO_SIZE long and start at byte 0 rather than be appended to the partial
        // one.
        backend.ignoreRange = true;
        try {
            openEpisodes(true);
            manageButton().performClick();
            waitUntil(() -> episode.state == Podcast.DOWNLOADING && file.length() > 0);
            manageButton().performClick();
            waitUntil(() -> episode.state == Podcast.PAUSED);
            Thread.sleep(200);

            manageButton().performClick();
            waitUntil(() -> episode.state == Podcast.DOWNLOADED);
            assertEquals(Backend.AUDIO_SIZE, file.length());
            assertEquals(Backend.audioByte(0), Files.readAllBytes(file.toPath())[0]);
        } finally {
            backend.ignoreRange = false;
        }
    }

    @Test
    public void anErrorAnswerIsNotSavedAndStopsTheDownload() {
        // A 404 for the audio must leave no bytes and no row, and put the episode back to PAUSED
        // with the download icon.
        backend.audioStatus = 404;
        try {
            openEpisodes(true);
            manageButton().performClick();
            waitUntil(() -> episode.state == Podcast.PAUSED && imageOf(manageButton()) == R.drawable.download);
            assertEquals(0, file.length());
            assertNull(stored());
        } finally {
            backend.audioStatus = 200;
        }
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndTheRow() {
        openEpisodes(true);
        manageButton().performClick();
        waitUntil(() -> episode.state == Podcast.DOWNLOADED);
        waitUntil(() -> imageOf(manageButton()) == R.drawable.downloaded_button);

        manageButton().performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button confirms, the episode returns to DEFAULT and both the file and
        // the row are gone.
        waitUntil(() -> episode.state == Podcast.DEFAULT && imageOf(manageButton()) == R.drawable.dowload_button);
        assertFalse(file.exists());
        assertNull(stored());
    }

    @Test
    public void withoutStorageTheTapOnlyAsksForIt() throws Exception {
        openEpisodes(false);
        manageButton().performClick();
        // getLastRequestedPermission is null until a request is made, hence the null check before
        // reading its first permission.
        waitUntil(() -> Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(shadowOf(show).getLastRequestedPermission()
                == null ? null : shadowOf(show).getLastRequestedPermission().requestedPermissions[0]));
        // Waits and idles once more to show that nothing starts the download after the request.
        Thread.sleep(200);
        idle();
        assertEquals(Podcast.DEFAULT, episode.state);
        assertFalse(file.exists());
    }
}
