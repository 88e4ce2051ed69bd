/*
 * Sits between the live player model and one or two displays. Each state update is cached and
 * forwarded to the main view and, if one is registered, a second view; registering a view replays
 * the cached state so it starts in step.
 */
package radio.jow.jow.main.player;

import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.SettingsResponse;
import radio.jow.jow.main.MainActivityContract;
import radio.jow.jow.main.MainActivityPresenter;

public class PlayerPresenter implements PlayerContract.Presenter {

    private PlayerContract.View view;
    private PlayerContract.Model model;
    private MainActivityContract.Presenter mainActivityPresenter;
    private PlayerContract.BasicView secondView;

    /**
     * Cached from the last updateState; before any update these are null and state is 0, which is
     * IDLE.
     */
    private String title;
    private String time;
    private String type;
    private int state;

    public PlayerPresenter(MainActivityPresenter mainActivityPresenter) {
        this.mainActivityPresenter = mainActivityPresenter;
        this.model = new PlayerModel(this, mainActivityPresenter.getActivity());
        view = new PlayerView(this, mainActivityPresenter.getPlayerView());
    }

    @Override
    public void onPlayPauseClick() {
        model.onPlayPause();
    }

    @Override
    public void updateState(int state, String title, String time, String type) {
        this.state = state;
        this.title = title;
        this.time = time;
        this.type = type;
        view.updateState(state, title, time, type);
        if(secondView != null)
            secondView.updateState(state, title, time, type);
    }

    @Override
    public void setData(SettingsResponse settingsResponse, LiveResponse liveResponse) {
        model.setData(settingsResponse, liveResponse);
    }

    @Override
    public void registerView(PlayerContract.BasicView secondView) {
        // Only one second view is kept; registering another replaces it, and each one gets the
        // cached state immediately.
        this.secondView = secondView;
        this.secondView.updateState(state, title, time, type);
    }

    @Override
    public void release() {
        model.release();
    }

    @Override
    public void stop() {
    }

    @Override
    public void show() {
        view.show();
    }

    @Override
    public void hide() {
        view.hide();
    }

    @Override
    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }
}
