/*
 * Declares the three roles of the live screen, which call one another in a loop. The presenter
 * receives data and user actions and forwards them. The model stores the data and handles likes
 * off the main thread, and the view renders the list. The model signals that it is done by calling
 * the presenter's update, which asks the view to refresh.
 */
package radio.jow.jow.main.live;

import android.content.Context;

import java.util.ArrayList;

import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.SettingsResponse;
import radio.jow.jow.data.Show;
import radio.jow.jow.main.player.PlayerContract;

public class LiveContract {

    public interface Presenter {
        void setData(SettingsResponse settingsResponse, LiveResponse liveResponse, ArrayList<Show> upcomingShows);
        Context getContext();
        void registerPlayerView(PlayerContract.BasicView view);
        void setPlayerAlpha(float alpha);
        void onPlayPauseClick();
        void songListClick();
        LiveResponse getLive();
        void update();
        void reloadLike();
        void likeClick();
        void showClick(Show show);
    }

    public interface Model {
        void setData(SettingsResponse settingsResponse, LiveResponse liveResponse, ArrayList<Show> upcomingShows);
        void load();
        void liked();
    }

    public interface View {
        void update(SettingsResponse settingsResponse, LiveResponse liveResponse, ArrayList<Show> upcomingShows);
    }
}
