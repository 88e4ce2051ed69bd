/*
 * Runs one episode's download lifecycle, chosen by its current state. A first tap saves a database
 * row and starts the download, a tap while downloading pauses it, a tap while paused resumes it,
 * and a tap on a downloaded episode deletes it. The work for each tap is handed to
 * ExecutorManager. Every state or progress change is sent through the ResponseHandler to
 * presenter.updateEpisodeInfo so the rows refresh. The Podcast object's state field is read by a
 * running download loop and written by a later pause, which is how a pause reaches a download in
 * progress. Files live in MY_JOW_DIR in external storage, named by the MD5 of the download URL.
 */
package radio.jow.jow.main.shows.show.podcast;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import radio.jow.jow.data.Podcast;
import radio.jow.jow.db.DbHelper;
import radio.jow.jow.db.PodcastEntity;
import radio.jow.jow.firebase.FirebaseController;
import radio.jow.jow.main.shows.show.ShowActivity;
import radio.jow.jow.util.Util;
import radio.jow.jow.util.execution.ExecutorManager;
import radio.jow.jow.util.execution.ResponseHandler;
import radio.jow.jow.util.log.Logger;
import radio.jow.jow.util.net.DownloadData;

public class PodcastModel implements PodcastContract.Model {
    /**
     * Folder under the external storage root that holds every downloaded episode; both download
     * and delete build their paths from it.
     */
    public static final String MY_JOW_DIR = "MyJOW";
    /**
     * Request code passed with the storage permission request.
     */
    private static final int STORAGE_PERMISSION = 999;
    private PodcastContract.Presenter presenter;
    private ShowActivity showActivity;
    private ResponseHandler handler;
    /**
     * Compared case-insensitively with "MY JOW" to choose which delete event is logged.
     */
    private String origin;

    public PodcastModel(PodcastContract.Presenter presenter, String origin) {
        this.presenter = presenter;
        this.origin = origin;
        this.showActivity = presenter.getShowActivity();
        handler = new ResponseHandler();
    }

    /**
     * Stores the episode with its show title so it can be listed later; the state saved is
     * DEFAULT, since this runs only before the first download starts.
     */
    private void save(Podcast podcast) {
        PodcastEntity podcastEntity = new PodcastEntity();
        podcastEntity.setIdentifier(podcast.id);
        podcastEntity.setDate(podcast.date);
        podcastEntity.setDescription(podcast.description);
        podcastEntity.setDownloadUrl(podcast.downloadUrl);
        podcastEntity.setState(podcast.state);
        podcastEntity.setFileSize(podcast.fileSize);
        podcastEntity.setShowTitle(presenter.getShow().title);
        DbHelper.getInstance(showActivity).myJowDatabase.daoAccess().insertEpisode(podcastEntity);
    }



    @Override
    public void execute(Podcast podcast) {
        // A fresh handler is made for each tap before the task runs, and the task's updates all go
        // through it.
        handler = new ResponseHandler();
        ExecutorManager.execute(() -> {
            // The state is read when the task runs, not when the tap happened.
            switch(podcast.state) {
                case Podcast.DEFAULT:
                    save(podcast);
                    resumeDownload(podcast);
                    FirebaseController.logEventWithId(FirebaseController.DOWNLOAD_PODCAST, podcast.id);
                    break;
                case Podcast.DOWNLOADING:
                    // Pausing only sets the state to PAUSED. The download loop sees this and stops
                    // after its current chunk.
                    pauseDownload(podcast);
                    break;
                case Podcast.PAUSED:
                    resumeDownload(podcast);
                    break;
                case Podcast.DOWNLOADED:
                    deleteEpisode(podcast);
                    if (origin.equalsIgnoreCase("MY JOW"))
                        FirebaseController.logEventWithId(FirebaseController.DELETE_PODCAST_MY_JOW, podcast.id);
                    else
                        FirebaseController.logEventWithId(FirebaseController.DELETE_PODCAST, podcast.id);
                    break;
            }
        });
    }

    private void pauseDownload(Podcast podcast) {
        // Locks on the episode while the state is changed; the download loop itself reads the
        // state without this lock.
        synchronized (podcast) {
            podcast.state = Podcast.PAUSED;
            handler.sendResponse((message) -> {
                presenter.updateEpisodeInfo();
            });
        }
    }

    private void resumeDownload(Podcast podcast) {
        // Without the storage permission, this only asks for it and returns with the state
        // unchanged, so the user has to tap again once it is granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                android.support.v4.app.ActivityCompat.checkSelfPermission(showActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION);
            return;
        }
        // The state is set to DOWNLOADING before any network work, so the row shows progress and a
        // tap on the button pauses.
        podcast.state = Podcast.DOWNLOADING;
        handler.sendResponse((message) -> {
            presenter.updateEpisodeInfo();
        });

        ResponseBody body = null;
        OutputStream output = null;
        try {
            String myJowPath = Environment.getExternalStorageDirectory() + "/" + MY_JOW_DIR;
            File dir = new File(myJowPath);
            if (!dir.isDirectory()) {
                // Only the single MyJOW level is created; the external storage root must already
                // exist.
                dir.mkdir();
            }

            // The name depends only on the URL, so a later resume or delete finds the same file.
            String fileName = Util.md5(podcast.downloadUrl);

            String filePath = Environment.getExternalStorageDirectory() + "/" + MY_JOW_DIR + "/" +
                    fileName;
            File downloadFile = new File(filePath);

            // A missing file has length 0, which counts as nothing to resume.
            long downloadedFileLength = downloadFile.length();
            boolean resumeDownload = false;
            if (downloadedFileLength != 0) {
                resumeDownload = true;
            }

            // Without a known total size a partial file cannot be resumed
            if (podcast.fileSize == 0) {
                downloadFile.delete();
                resumeDownload = false;
            }

            Request.Builder builder = new Request.Builder();
            if (resumeDownload) {
                // With 3000 bytes already on disk the header is "bytes=3000-", asking for the rest
                // of the file.
                builder.addHeader("Range", "bytes=" + downloadedFileLength + "-");
            }

            OkHttpClient client = DownloadData.getClient();
            Request request = builder.url(podcast.downloadUrl).build();
            Response response = client.newCall(request).execute();
            body = response.body();
            // An error answer is not the file, so nothing of it is written.
            if (!response.isSuccessful()) {
                throw new IOException("Download failed with HTTP " + response.code());
            }
            // A server that ignores the range answers 200 with the whole file, which then
            // replaces the partial one.
            if (response.code() != 206) {
                resumeDownload = false;
            }
            BufferedSource source = body.source();
            BufferedInputStream input = new BufferedInputStream(body.byteStream());
            // OkHttp gives -1 when the length is unknown. On a 206 answer this is only the
            // remaining bytes, which is why the stored total is kept when resuming.
            long totalFileSize = body.contentLength();

            if (!resumeDownload) {
                // A fresh download records the total from the answer, which may be -1, and saves
                // it so a later resume can check completeness.
                podcast.fileSize = totalFileSize;
                DbHelper.getInstance(showActivity).myJowDatabase.daoAccess().updateEpisodeFileSize(podcast.downloadUrl,podcast.fileSize);
            }

            if (resumeDownload) {
                // Appending when resuming keeps the bytes already on disk in front of the new
                // range.
                output = new FileOutputStream(downloadFile, true);
            } else {
                output = new FileOutputStream(downloadFile, false);
            }

            byte buffer[] = new byte[8192];
            // Starting from the stored percentage means an update is sent only when the
            // whole-number percentage changes, at most about one per point.
            int previousPercent = podcast.percentDownloaded;
            int count = 0;
            // The loop ends at end of stream or as soon as the state is no longer DOWNLOADING.
            while ((count = input.read(buffer)) != -1 && podcast.state == Podcast.DOWNLOADING) {
                output.write(buffer, 0, count);
                // The percentage uses the bytes on disk over the total, multiplied before
                // dividing. For example, 2500000 of 10000000 gives 25. Without a known total it is
                // not computed.
                if (podcast.fileSize > 0)
                    podcast.percentDownloaded = (int) ((downloadFile.length() * 100) / (podcast.fileSize));
                if (previousPercent != podcast.percentDownloaded) {
                    previousPercent = podcast.percentDownloaded;
                    handler.sendResponse((message) -> {
                        presenter.updateEpisodeInfo();
                    });
                }
            }

            // The file is closed here before its length is checked below.
            output.close();
            input.close();
            source.close();

            // Without a content length the total is known once the stream has ended.
            if (count == -1 && podcast.fileSize < 0) {
                podcast.fileSize = downloadFile.length();
                DbHelper.getInstance(showActivity).myJowDatabase.daoAccess().updateEpisodeFileSize(podcast.downloadUrl,podcast.fileSize);
            }

            // Completion is judged by the file length alone: after a pause, or when the total
            // stayed unknown, the lengths differ and the state is left as it is.
            if (downloadFile.length() == podcast.fileSize) {
                podcast.state = Podcast.DOWNLOADED;
                DbHelper.getInstance(showActivity).myJowDatabase.daoAccess().updateEpisodeState(podcast.downloadUrl,podcast.state);
                handler.sendResponse((message) -> {
                    presenter.updateEpisodeInfo();
                });
            }

        } catch (Exception e) {
            // An error stops the download as a pause does, so a tap resumes it.
            Logger.e(e);
            podcast.state = Podcast.PAUSED;
            handler.sendResponse((message) -> {
                presenter.updateEpisodeInfo();
            });
        } finally {
            // The file and the response are closed on every path, an error included.
            try {
                if (output != null)
                    output.close();
            } catch (IOException e) { }
            if (body != null)
                body.close();
        }
    }

    /**
     * Removes the file and the database row, then returns the episode to DEFAULT.
     */
    private void deleteEpisode(Podcast podcast) {
        // Same permission check as for downloading; without it nothing is deleted and the episode
        // stays DOWNLOADED.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                android.support.v4.app.ActivityCompat.checkSelfPermission(showActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION);
            return;
        }

        try {
            String myJowPath = Environment.getExternalStorageDirectory() + "/" + MY_JOW_DIR;
            File dir = new File(myJowPath);
            if (!dir.isDirectory()) {
                dir.mkdir();
            }

            String fileName = Util.md5(podcast.downloadUrl);

            String filePath = Environment.getExternalStorageDirectory() + "/" + MY_JOW_DIR + "/" +
                    fileName;
            File downloadFile = new File(filePath);
            // The row is removed and the state reset to DEFAULT whether or not a file was there to
            // delete.
            downloadFile.delete();
            DbHelper.getInstance(showActivity).myJowDatabase.daoAccess().deleteEpisode(podcast.downloadUrl);
            podcast.state = Podcast.DEFAULT;
            handler.sendResponse((message) -> {
                presenter.updateEpisodeInfo();
            });
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
