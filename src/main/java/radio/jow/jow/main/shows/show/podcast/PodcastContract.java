/*
 * Declares the roles for an episode row: the presenter passes clicks to the model and lends it the
 * show and the hosting activity.
 */
package radio.jow.jow.main.shows.show.podcast;

import radio.jow.jow.data.Podcast;
import radio.jow.jow.data.Show;
import radio.jow.jow.main.shows.show.ShowActivity;

public class PodcastContract {
    public interface View {}

    public interface Model {
        void execute(Podcast podcast);
    }

    public interface Presenter {
        void setView(View view);
        void onClick(Podcast podcast);
        void updateEpisodeInfo();
        Show getShow();
        ShowActivity getShowActivity();
    }
}
