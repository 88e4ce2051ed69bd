/*
 * Coordinates the live screen. It builds its model and view, pushes incoming data to both, and
 * relays player, context and live-data requests to the main activity presenter. Like actions go to
 * the model, whose load ends by calling update here, which refreshes the view.
 */
package radio.jow.jow.main.live;

import android.content.Context;

import java.util.ArrayList;

import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.SettingsResponse;
import radio.jow.jow.data.Show;
import radio.jow.jow.main.MainActivityContract;
import radio.jow.jow.main.live.songs.SongsPresenter;
import radio.jow.jow.main.player.PlayerContract;
import radio.jow.jow.main.shows.show.ShowPresenter;

public class LivePresenter implements LiveContract.Presenter {

    private LiveContract.Model model;
    private LiveContract.View view;

    private MainActivityContract.Presenter mainActivityPresenter;
    private ShowPresenter showPresenter;

    public LivePresenter(MainActivityContract.Presenter mainActivityPresenter) {
        this.mainActivityPresenter = mainActivityPresenter;
        model = new LiveModel(this);
        // The view is built from the layout the main activity presenter supplies, so that layout
        // must exist when this presenter is constructed.
        view = new LiveView(this, mainActivityPresenter.getLiveView());
    }

    @Override
    public void setData(SettingsResponse settingsResponse, LiveResponse liveResponse, ArrayList<Show> upcomingShows) {
        model.setData(settingsResponse, liveResponse, upcomingShows);
        view.update(settingsResponse, liveResponse, upcomingShows);
    }

    @Override
    public Context getContext() {
        return mainActivityPresenter.getActivity();
    }

    @Override
    public void registerPlayerView(PlayerContract.BasicView view) {
        mainActivityPresenter.registerPlayerView(view);
    }

    @Override
    public void setPlayerAlpha(float alpha) {
        mainActivityPresenter.setPlayerAlpha(alpha);
    }

    @Override
    public void onPlayPauseClick() {
        mainActivityPresenter.onPlayPauseClick();
    }

    @Override
    public void songListClick() {
        // A new songs presenter is created on each click, and this class keeps no reference to it.
        new SongsPresenter(this);
    }

    @Override
    public LiveResponse getLive() {
        return mainActivityPresenter.getLive();
    }

    @Override
    public void update() {
        // Nulls are passed because LiveView uses its arguments only when it first creates the
        // adapter. After that, update only notifies the adapter, which reads the LiveResponse it
        // already holds.
        view.update(null, null, null);
    }

    @Override
    public void reloadLike() {
        model.load();
    }

    @Override
    public void likeClick() {
        model.liked();
    }

    @Override
    public void showClick(Show show) {
        // Opens the show screen labelled as an upcoming show. The reference is kept in
        // showPresenter and replaces any earlier one.
        showPresenter = new ShowPresenter(mainActivityPresenter, show, "Show à venir");
    }
}
