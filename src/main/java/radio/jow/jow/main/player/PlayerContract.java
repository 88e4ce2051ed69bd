/*
 * Declares the live player's roles: the view draws the bar, the model talks to the music service,
 * and the presenter links them. BasicView is a second display that only receives state updates,
 * whose state values PlayerView reads as PlayerModel's IDLE, PLAYING and PAUSED.
 */
package radio.jow.jow.main.player;

import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.SettingsResponse;

public class PlayerContract {

    public interface View {
        void show();
        void hide();
        void setAlpha(float alpha);
        void updateState(int state, String title, String time, String type);
        void release();
        void onPlayPauseClick();
        void stop();
    }

    public interface Model {
        void setData(SettingsResponse settingsResponse, LiveResponse liveResponse);
        void onPlayPause();
        void release();
        void stop();
    }

    public interface Presenter {
        void show();
        void hide();
        void setAlpha(float alpha);
        void onPlayPauseClick();
        void updateState(int state, String title, String time, String type);
        void setData(SettingsResponse settingsResponse, LiveResponse liveResponse);
        void registerView(PlayerContract.BasicView secondView);
        void release();
        void stop();
    }

    /**
     * Gets the same four values as View.updateState, without any controls.
     */
    public interface BasicView {
        void updateState(int state, String title, String time, String type);
    }
}
