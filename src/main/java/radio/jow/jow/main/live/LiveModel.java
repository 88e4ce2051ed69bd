/*
 * Holds the live screen's data and keeps the current program's like state in step with a local
 * database. load reads the stored count on a background executor, sets liked and isLiked on the
 * shared LiveResponse, and posts presenter.update back through the handler. liked increments the
 * count, stores it, then reuses load to refresh. setData must be called before either method,
 * because both read liveResponse.
 */
package radio.jow.jow.main.live;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.SettingsResponse;
import radio.jow.jow.data.Show;
import radio.jow.jow.db.DbHelper;
import radio.jow.jow.db.LikeEntity;
import radio.jow.jow.net.AppLinks;
import radio.jow.jow.util.execution.ExecutorManager;
import radio.jow.jow.util.execution.ResponseHandler;
import radio.jow.jow.util.log.Logger;
import radio.jow.jow.util.net.DownloadData;

public class LiveModel implements LiveContract.Model {

    private LiveContract.Presenter presenter;

    private SettingsResponse settingsResponse;
    private LiveResponse liveResponse;
    private ArrayList<Show> upcomingShows;

    private ResponseHandler handler;

    public LiveModel(LiveContract.Presenter presenter) {
        this.presenter = presenter;
        handler = new ResponseHandler();
    }

    public void setData(SettingsResponse settingsResponse, LiveResponse liveResponse, ArrayList<Show> upcomingShows) {
        this.settingsResponse = settingsResponse;
        this.liveResponse = liveResponse;
        this.upcomingShows = upcomingShows;
    }

    public void load() {
        ExecutorManager.execute(() -> {
            LikeEntity like = DbHelper.getInstance(presenter.getContext()).myJowDatabase.daoAccess().getLike(liveResponse.currentProgram.id);
            if (like != null) {

                liveResponse.currentProgram.liked = like.getLiked();

                // An odd count means liked, so each tap toggles: 1 is liked, 2 unliked, 3 liked
                // again.
                if (like.getLiked() % 2 == 1) {
                    liveResponse.currentProgram.isLiked = true;
                }
                else {
                    liveResponse.currentProgram.isLiked = false;
                }
            }
            // The presenter update goes through the handler instead of being called directly from
            // the executor thread.
            handler.sendResponse((msg -> {
                presenter.update();
            }));
        });
    }

    public void liked() {
        // The count is incremented in memory on the caller's thread, and the entity captures this
        // value before the background write.
        liveResponse.currentProgram.liked++;

        LikeEntity likeEntity = new LikeEntity();
        likeEntity.setLiked(liveResponse.currentProgram.liked);
        likeEntity.setShowId(liveResponse.currentProgram.id);

        ExecutorManager.execute(() -> {
            DbHelper.getInstance(presenter.getContext()).myJowDatabase.daoAccess().insertLike(likeEntity);
            // load is called only after the insert has returned, so the read it queues sees the
            // value just stored.
            load();
            // The server is told only on the first like (count 1), read from this tap's entity
            // since a later tap may already have changed the shared count. Later taps that unlike
            // or like again stay local. The request body is empty.
            if (likeEntity.getLiked() == 1) {
                try {
                    DownloadData.postData(AppLinks.LIKE + liveResponse.currentProgram.like.showId, new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return null;
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {

                        }
                    });
                }
                catch (Exception e) {
                    Logger.e(e);
                }
            }
        });
    }
}
