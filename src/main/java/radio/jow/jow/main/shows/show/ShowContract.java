/*
 * Defines the model, view and presenter roles of the show screen. The presenter turns view input
 * (play, pause, previous, next, seek, like, episode taps) into model calls. It exposes the current
 * Show, and pushes list refreshes and player state back through View. ShowActivity attaches with
 * setView, reads getShow and getOrigin, starts syncShowInfo and calls release when destroyed.
 */
package radio.jow.jow.main.shows.show;

import radio.jow.jow.data.Podcast;
import radio.jow.jow.data.Show;
import radio.jow.jow.main.shows.show.podcast.PodcastContract;

public class ShowContract {

    public interface View {

        /**
         * ShowActivity throttles these calls and refreshes its episode list at most once per 500
         * ms.
         */
        void updateData();
        /**
         * ShowActivity shows the pause icon only when state is ShowModel.PLAYING. The times fill
         * the seek bar, and totalTime is its max.
         */
        void updatePlayer(int state, int currentTime, int totalTime);
    }

    public interface Presenter {

        void setView(View view);

        void saveShow();
        void updateShowInfo();
        void syncShowInfo();
        void updatePlayer(int state, int currentTime, int totalTime);

        Show getShow();
        ShowActivity getActivity();
        PodcastContract.Presenter getPodcastPresenter();

        void likeClicked();
        void episodeClick();
        void onPlayClick(Podcast podcast);

        void onPlayPauseClick();
        void onPreviousClick();
        void onNextClick();
        /**
         * The value is seek bar progress, in the same units as updatePlayer's currentTime, because
         * ShowActivity fills the bar from those times.
         */
        void setSeek(int value);

        void release();
        String getOrigin();

        void updateEpisodeInfo();
    }

    public interface Model {

        void save();
        void syncShowInfo();
        void playEpisode(Podcast podcast);
        void onPlayPause();
        void onPrevious();
        void onNext();
        void setSeek(int value);
        Show getShow();
        void liked();

        void release();
    }
}
