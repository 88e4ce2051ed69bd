/*
 * Builds the My Jow list of saved shows from the local database and clears the stored login.
 * getData hands the work to ExecutorManager, reads every stored show, attaches its episodes, and
 * passes the finished list back through the ResponseHandler to presenter.update. logout overwrites
 * the saved login data rather than deleting it.
 */
package radio.jow.jow.main.myjow;

import java.util.ArrayList;
import java.util.List;

import radio.jow.jow.data.ImageDescription;
import radio.jow.jow.data.Images;
import radio.jow.jow.data.LoginData;
import radio.jow.jow.data.Podcast;
import radio.jow.jow.data.Show;
import radio.jow.jow.db.DbHelper;
import radio.jow.jow.db.PodcastEntity;
import radio.jow.jow.db.ShowEntity;
import radio.jow.jow.settings.AppPreferences;
import radio.jow.jow.util.execution.ExecutorManager;
import radio.jow.jow.util.execution.ResponseHandler;
import radio.jow.jow.util.json.JsonParser;

public class MyJowModel implements MyJowContract.Model {

    private MyJowContract.Presenter presenter;
    private ResponseHandler handler;

    public MyJowModel(MyJowContract.Presenter presenter) {
        this.presenter = presenter;
        handler = new ResponseHandler();
    }

    @Override
    public void logout() {
        // A fresh LoginData with isAuth false replaces whatever login was stored; its other fields
        // stay as the new object has them.
        LoginData loginData = new LoginData();
        loginData.isAuth = false;
        AppPreferences.setLoginData(JsonParser.toString(loginData));
    }

    @Override
    public void getData() {
        ExecutorManager.execute(() -> {
            // Rebuilt from scratch on every call, so shows removed from the database disappear on
            // the next load. Each load fills its own list, so a later load cannot change this one.
            ArrayList<Show> shows = new ArrayList<>();
            // The database is reached through the presenter's context, so the presenter must be
            // able to supply a context when this work runs.
            List<ShowEntity> showEntities = DbHelper.getInstance(presenter.getContext()).myJowDatabase.daoAccess().getAllShows();
            for(ShowEntity showEntity : showEntities) {
                List<PodcastEntity> episodes = DbHelper.getInstance(presenter.getContext()).myJowDatabase.daoAccess().getEpisodesByShowTitle(showEntity.getTitle());
                // Shows with no stored episodes get no entry, so the list can hold fewer shows
                // than the show table.
                if(episodes != null && episodes.size() > 0) {
                    Show show = new Show();
                    show.title = showEntity.getTitle();
                    show.description = showEntity.getDescription();
                    // Only the medium high image is filled in, which is the field
                    // MyJowShowHolder.bind loads; other image sizes stay unset.
                    show.images = new Images();
                    show.images.medium = new ImageDescription();
                    show.images.medium.high = showEntity.getThumb();
                    show.podcasts = new ArrayList<>();
                    for (PodcastEntity podcastEntity : episodes) {
                        Podcast podcast = new Podcast();
                        podcast.id = podcastEntity.getIdentifier();
                        podcast.downloadUrl = podcastEntity.getDownloadUrl();
                        podcast.fileSize = podcastEntity.getFileSize();
                        podcast.state = podcastEntity.getState();
                        podcast.date = podcastEntity.getDate();
                        podcast.description = podcastEntity.getDescription();
                        show.podcasts.add(podcast);
                    }
                    shows.add(show);
                }
            }
            // The callback captures this call's list, and the view receives it only through
            // presenter.update.
            handler.sendResponse(message -> presenter.update(shows));
        });
    }
}
