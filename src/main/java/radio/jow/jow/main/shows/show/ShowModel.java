/*
 * Backs the show screen: it merges stored episode state into the show's podcast list, records
 * likes and saved shows in the local database, and plays episodes through one MediaPlayer.
 * Database and playback work runs on ExecutorManager tasks, and results reach the presenter
 * through the ResponseHandler created in syncShowInfo, so that call must come before playback or
 * likes post anything. Playback tasks poll the player while it plays and push elapsed and total
 * seconds to the presenter whenever the whole-second position changes. currentPodcast and the
 * podcasts' isPlaying flags mark the active episode and drive previous and next.
 */
package radio.jow.jow.main.shows.show;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import radio.jow.jow.data.Podcast;
import radio.jow.jow.data.Show;
import radio.jow.jow.db.DbHelper;
import radio.jow.jow.db.LikeEntity;
import radio.jow.jow.db.PodcastEntity;
import radio.jow.jow.db.ShowEntity;
import radio.jow.jow.firebase.FirebaseController;
import radio.jow.jow.net.AppLinks;
import radio.jow.jow.util.execution.ExecutorManager;
import radio.jow.jow.util.execution.ResponseHandler;
import radio.jow.jow.util.log.Logger;
import radio.jow.jow.util.net.DownloadData;

public class ShowModel implements ShowContract.Model {

    /**
     * Player states passed to the presenter's updatePlayer.
     */
    public static final int IDLE = 0;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;

    private MediaPlayer mediaPlayer;
    /**
     * Created by syncShowInfo; the sync, playback and like tasks use it to post presenter
     * callbacks, so it is null until that call.
     */
    private ResponseHandler handler;
    private Show show;
    private Podcast currentPodcast;
    private MediaSessionCompat mediaSession;
    private ShowContract.Presenter presenter;
    private SimpleExoPlayer podcastPlayer;

    public ShowModel(ShowContract.Presenter presenter, Show show) {
        this.presenter = presenter;
        this.show = show;
        // Clears any episode selection left on the Show object so the screen starts with nothing
        // selected.
        show.selectedPodcast = null;
        currentPodcast = null;
        FirebaseController.logEventWithId(FirebaseController.SHOW_CLICK, show.id);
    }

    @Override
    public void syncShowInfo() {

        handler = new ResponseHandler();
        // Off the main thread: copies download state, file size and show title from each stored
        // episode matched by download URL, then reloads like state before the presenter redraws.
        ExecutorManager.execute(() -> {
            if (show.podcasts != null) {
                for (Podcast p : show.podcasts) {
                    PodcastEntity podcastEntity = DbHelper.getInstance(presenter.getActivity()).myJowDatabase.daoAccess().getEpisodeByUrl(p.downloadUrl);
                    if (podcastEntity != null) {
                        p.state = podcastEntity.getState();
                        p.fileSize = podcastEntity.getFileSize();
                        p.showTitle = podcastEntity.getShowTitle();
                    }
                }
            }
            load();
            handler.sendResponse(msg -> presenter.updateShowInfo());
        });
    }

    @Override
    public void save() {
        ExecutorManager.execute(() -> {
            ShowEntity details = new ShowEntity();
            details.setTitle(show.title);
            details.setDescription(show.description);
            details.setThumb(show.images.medium.high);
            // The stored thumbnail is the medium image's high variant.
            long id = DbHelper.getInstance(presenter.getActivity()).myJowDatabase.daoAccess().insertShow(details);
            Logger.i("Episode saved " + id);
        });
    }

    /**
     * Builds an ExoPlayer source for the uri over HTTP with 8-second connect and read timeouts;
     * the final true allows redirects between http and https.
     */
    private MediaSource buildMediaSource(Uri uri) {
        String userAgent = Util.getUserAgent(presenter.getActivity(), "Jow Radio");

        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true);
        ExtractorMediaSource.Factory mediaSourceFactory = new ExtractorMediaSource.Factory(dataSourceFactory);
        return mediaSourceFactory.createMediaSource(uri);
    }

    @Override
    public void playEpisode(final Podcast podcast) {

        Logger.i("playEpisode");
        ExecutorManager.execute(() -> {
            try {
                currentPodcast = podcast;
                // markPodcast reads currentPodcast, so that must be set first; it sets isPlaying
                // on the matching episode and clears it on the others.
                markPodcast();
                show.selectedPodcast = podcast;
                handler.sendResponse(msg -> presenter.updateEpisodeInfo());

                // Reuses a single MediaPlayer; stop and reset return it to the idle state so
                // setDataSource can be called again, and stopping also ends the polling loop of
                // any earlier playback task.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                } else {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                // A downloaded copy is named by the MD5 of its download URL.
                String localFileName = radio.jow.jow.util.Util.md5(podcast.downloadUrl);

                String downloadUrl = podcast.downloadUrl;


                //check disk permissions if android 6+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Prefers a downloaded copy under MyJOW on external storage only when the
                    // storage permission is granted; below Android 6 the remote URL is always
                    // used.
                    if (ActivityCompat.checkSelfPermission(presenter.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        //path to local file if exist
                        downloadUrl = Environment.getExternalStorageDirectory() + "/MyJOW/" + localFileName;
                        File audioFile = new File(downloadUrl);
                        if (!audioFile.isFile()) {
                            downloadUrl = podcast.downloadUrl; //if not exist local file set download url value
                        }

                    }
                }
                mediaPlayer.setDataSource(downloadUrl);
                // prepare blocks until the source is ready, which is why this runs on the
                // executor.
                mediaPlayer.prepare();
                mediaPlayer.start();


                // Milliseconds become whole seconds, e.g. 125400 ms reports as 125.
                final int finalTotalTime = mediaPlayer.getDuration() / 1000;
                handler.sendResponse(msg -> presenter.updatePlayer(PLAYING, 0, finalTotalTime));
                int lastPosition = -1;
                // Polls every 200 ms but posts only when the whole-second position changes, so
                // about one UI update per second; the loop ends once playback completes, pauses or
                // stops.
                while (mediaPlayer.isPlaying()) {
                    final int totalTime = mediaPlayer.getDuration() / 1000;
                    final int playTime = mediaPlayer.getCurrentPosition() / 1000;


                    if (playTime != lastPosition) {

                        handler.sendResponse(msg -> presenter.updatePlayer(PLAYING, playTime, totalTime));
                        lastPosition = playTime;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                    }
                }

            } catch (Exception e) {
                Logger.e(e);
            }

        });

    }


    @Override
    public void onPlayPause() {

        // Toggles playback: pausing reports PAUSED with the current position and ends the running
        // poll loop, while resuming starts a new poll loop in this task that sleeps 100 ms per
        // pass.
        ExecutorManager.execute(() -> {
            try {

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        final int totalTime = mediaPlayer.getDuration() / 1000;
                        final int currentTime = mediaPlayer.getCurrentPosition() / 1000;

                        handler.sendResponse(msg -> presenter.updatePlayer(PAUSED, currentTime, totalTime));
                    } else {
                        mediaPlayer.start();
                        final int totalTime = mediaPlayer.getDuration() / 1000;
                        // The resume report carries 0 as elapsed time; the loop below sends the
                        // real position on its first pass because lastPosition starts at -1.
                        handler.sendResponse(msg -> presenter.updatePlayer(PLAYING, 0, totalTime));
                        int lastPosition = -1;
                        while (mediaPlayer.isPlaying()) {


                            final int totalTime2 = mediaPlayer.getDuration() / 1000;
                            final int playTime2 = mediaPlayer.getCurrentPosition() / 1000;
                            if (playTime2 != lastPosition) {

                                handler.sendResponse(msg -> presenter.updatePlayer(PLAYING, playTime2, totalTime2));
                                lastPosition = playTime2;
                            }
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {

                            }
                        }
                    }
                }

            } catch (Exception e) {
                Logger.e(e);
            }
        });
    }

    @Override
    public void onPrevious() {
        int currentPosition = 0;
        Logger.i("onPrevious");
        // findPosition gives 0 when nothing is current, and at index 0 nothing plays; from index
        // 3, index 2 plays.
        if ((currentPosition = findPosition(show) - 1) >= 0) {
            playEpisode(show.podcasts.get(currentPosition));
        }
    }

    @Override
    public void onNext() {
        int currentPosition = 0;
        Logger.i("onNext");
        // With 5 episodes and the current at index 4, 5 is not below the size and nothing plays.
        if ((currentPosition = findPosition(show) + 1) < show.podcasts.size()) {
            playEpisode(show.podcasts.get(currentPosition));
        }
    }

    @Override
    public void setSeek(int position) {

        try {
            if (mediaPlayer != null) {
                // The position arrives in seconds and MediaPlayer expects milliseconds, e.g. 90
                // becomes 90000.
                mediaPlayer.seekTo(position * 1000);
            }

        } catch (Exception e) {
            Logger.e(e);

        }

    }

    @Override
    public void release() {
        // Stops playback, which ends any poll loop, then frees the player's resources.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

    }

    @Override
    public Show getShow() {
        return show;
    }

    /**
     * Matches ids case-insensitively; with duplicates the last match wins, and 0 is returned when
     * no episode is current or none matches.
     */
    private int findPosition(Show show) {
        int position = 0;
        if (currentPodcast != null) {
            for (int i = 0; i < show.podcasts.size(); i++) {
                if (show.podcasts.get(i).id.equalsIgnoreCase(currentPodcast.id)) {
                    position = i;
                }
            }
        }
        return position;
    }

    private void markPodcast() {

        if (currentPodcast != null) {

            for (int i = 0; i < show.podcasts.size(); i++) {

                if (show.podcasts.get(i).id.equalsIgnoreCase(currentPodcast.id)) {
                    show.podcasts.get(i).isPlaying = true;
                } else {
                    show.podcasts.get(i).isPlaying = false;

                }
            }
        }
    }

    @Override
    public void liked() {
        // Each tap raises the counter and stores it with the show id; load then reads back the
        // stored value, where an odd count means liked and an even one unliked, e.g. 3 taps leave
        // it liked.
        show.liked++;
        LikeEntity like = new LikeEntity();
        like.setLiked(show.liked);
        like.setShowId(show.id);
        ExecutorManager.execute(() -> {
            DbHelper.getInstance(presenter.getActivity()).myJowDatabase.daoAccess().insertLike(like);
            load();


                // Only when the stored count is 1, the first tap, is an empty-body request posted
                // to the like endpoint; later toggles stay local.
                if (show.liked == 1) {
                    try {
                        DownloadData.postData(AppLinks.LIKE + show.like.showId, new RequestBody() {
                            @Override
                            public MediaType contentType() {
                                return null;
                            }

                            @Override
                            public void writeTo(BufferedSink sink) throws IOException {

                            }
                        });
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }



            handler.sendResponse(msg -> presenter.updateShowInfo());
        });

    }

    /**
     * Reads the database on the caller's thread, so it is called only from executor tasks; show
     * fields stay unchanged when no like row exists.
     */
    private void load() {

        LikeEntity like = DbHelper.getInstance(presenter.getActivity()).myJowDatabase.daoAccess().getLike(show.id);
        if (like != null) {
            show.liked = like.getLiked();
            if (like.getLiked() % 2 == 1) {

                show.isLiked = true;
            } else {

                show.isLiked = false;
            }
        }
    }
}
