/*
 * Coordinates the main screen: it wires the model and view together, creates one sub-presenter per
 * menu section, and routes navigation, data and player calls between them. Each select method
 * checks the model's connection flag to decide whether the section may load its data and show the
 * player, then switches the view state and logs a Firebase navigation event. load asks the model
 * to fetch, and the model reports back through showWait, updateSuccess or updateFail, and
 * hideWait. Sub-presenters read cached server data and their root views back through this
 * presenter's getters instead of holding the model or view themselves.
 */
package radio.jow.jow.main;

import android.view.View;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import radio.jow.jow.data.FeedsResponse;
import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.LoginData;
import radio.jow.jow.data.MoodsResponse;
import radio.jow.jow.data.SettingsResponse;
import radio.jow.jow.data.Show;
import radio.jow.jow.firebase.FirebaseController;
import radio.jow.jow.main.feeds.FeedsContract;
import radio.jow.jow.main.feeds.FeedsPresenter;
import radio.jow.jow.main.live.LiveContract;
import radio.jow.jow.main.live.LivePresenter;
import radio.jow.jow.main.login.MyJowLoginContract;
import radio.jow.jow.main.login.MyJowLoginPresenter;
import radio.jow.jow.main.moods.MoodsContract;
import radio.jow.jow.main.moods.MoodsPresenter;
import radio.jow.jow.main.myjow.MyJowContract;
import radio.jow.jow.main.myjow.MyJowPresenter;
import radio.jow.jow.main.player.PlayerContract;
import radio.jow.jow.main.player.PlayerPresenter;
import radio.jow.jow.main.shows.ShowsContract;
import radio.jow.jow.main.shows.ShowsPresenter;
import radio.jow.jow.util.log.Logger;

public class MainActivityPresenter implements MainActivityContract.Presenter {
    //Model
    private MainActivityContract.Model model;
    //View
    private MainActivityContract.View view;
    //Item presenters
    private PlayerContract.Presenter playerPresenter;
    private LiveContract.Presenter livePresenter;
    private ShowsContract.Presenter showsPresenter;
    private FeedsContract.Presenter feedsPresenter;
    private MyJowContract.Presenter myJowPresenter;
    private MyJowLoginContract.Presenter loginPresenter;
    private MoodsContract.Presenter moodsPresenter;

    /**
     * The order in the constructor matters: model and view are assigned before any sub-presenter
     * is built, because sub-presenter constructors can call back into getters such as getFeedsView
     * (FeedsPresenter builds a FeedsView that does so at once), and the model needs this presenter
     * before load triggers fetch, which calls showWait on it.
     */
    public MainActivityPresenter(MainActivityContract.Model model, MainActivityContract.View view) {
        this.model = model;
        this.view = view;
        this.model.setPresenter(this);//Set back to model presenter
        //Initialize presenters to all menu items
        playerPresenter = new PlayerPresenter(this);
        livePresenter = new LivePresenter(this);
        feedsPresenter = new FeedsPresenter(this);
        showsPresenter = new ShowsPresenter(this);
        loginPresenter = new MyJowLoginPresenter(this);
        myJowPresenter = new MyJowPresenter(this);
        moodsPresenter = new MoodsPresenter(this);
        //Hide media control until connected to server
        playerPresenter.hide();
    }

    @Override
    public void selectLive() {
        Logger.i("selectLive");
        // Both branches hide the player, so the live section never shows it; the live presenter
        // gets its data in updateSuccess rather than on selection.
        if (model.isConnected()) {//Do action when connected
            playerPresenter.hide();
        } else {
            playerPresenter.hide();
        }
        //Set view state
        view.changeState(0);
        //Set events
        FirebaseController.logEvent(FirebaseController.NAV_LIVE);
    }

    @Override
    public void selectShows() {
        Logger.i("selectShows");
        // Sections populate their views only while connected, because their select methods
        // dereference the model's server responses, which may be null otherwise; view state 1 is
        // set either way.
        if (model.isConnected()) {//Do action when connected
            showsPresenter.select();
            playerPresenter.show();
        } else {
            playerPresenter.hide();
        }
        //Set view state
        view.changeState(1);
        //Set events
        FirebaseController.logEvent(FirebaseController.NAV_LES_SHOWS);
    }

    @Override
    public void selectFeed() {
        Logger.i("selectFeeds");
        if (model.isConnected()) {//Do action when connected
            feedsPresenter.select();
            playerPresenter.show();
        } else {
            playerPresenter.hide();
        }
        //Set view state
        view.changeState(2);
        //Set events
        FirebaseController.logEvent(FirebaseController.NAV_JOW_FEED);
    }

    @Override
    public void selectMyJow() {
        Logger.i("selectMyJow");
        if (model.isConnected()) {//Do action when connected
            playerPresenter.show();
        } else {
            playerPresenter.hide();
        }
        // Authorization is reread from stored login data on every call; an authorized user gets
        // the MyJow section (state 3), otherwise the login screen (state 4), independent of the
        // connection check above.
        if (model.isAuthorized()) {
            //Do select user
            myJowPresenter.select();
            //Set view state
            view.changeState(3);
        } else {
            //Set view state login
            view.changeState(4);
        }
        //Set events
        FirebaseController.logEvent(FirebaseController.NAV_MY_JOW);
    }

    @Override
    public void selectMoods() {
        Logger.i("selectMoods");
        if (model.isConnected()) {//Do action when connected
            moodsPresenter.select();
            playerPresenter.show();
        } else {
            playerPresenter.hide();
        }
        //Set view state
        view.changeState(5);
        //Set events
        FirebaseController.logEvent(FirebaseController.NAV_PLAY_MOODS);
    }

    @Override
    public void updateSuccess() {
        // Only the player and live sections are pushed data here, from settings, live info and
        // upcoming shows; the other sections pull theirs from the model when they are selected.
        Logger.i("updateSuccess");
        //Load results to presenters
        playerPresenter.setData(model.getSettings(), model.getLive());
        livePresenter.setData(model.getSettings(), model.getLive(), model.getUpcomingShows());
        livePresenter.reloadLike();
    }

    @Override
    public void updateFail() {
        // A failed fetch sends the view back to the live screen, state 0, the same state
        // selectLive sets.
        Logger.i("updateFail");
        //Set view to live screen
        view.changeState(0);
    }

    @Override
    public void load() {
        Logger.i("load");
        // Results come back through the model's calls to updateSuccess or updateFail, followed by
        // hideWait.
        model.fetch();
    }

    @Override
    public void showWait() {
        view.showWait();
    }

    @Override
    public void hideWait() {
        view.hideWait();
    }

    @Override
    public boolean isConnected() {
        return model.isConnected();
    }

    @Override
    public SettingsResponse getSettings() {
        return model.getSettings();
    }

    @Override
    public LiveResponse getLive() {
        return model.getLive();
    }

    @Override
    public FeedsResponse getFeeds() {
        return model.getFeeds();
    }

    @Override
    public ArrayList<Show> getShows() {
        return model.getShows();
    }

    @Override
    public MoodsResponse getMoods() {
        return model.getMoods();
    }

    @Override
    public LoginData getLogin() {
        return model.getLogin();
    }

    @Override
    public View getPlayerView() {
        return view.getPlayerView();
    }

    @Override
    public View getLiveView() {
        return view.getLiveView();
    }

    @Override
    public View getShowsView() {
        return view.getShowsView();
    }

    @Override
    public View getFeedsView() {
        return view.getFeedsView();
    }

    @Override
    public View getMyJowView() {
        return view.getMyJowView();
    }

    @Override
    public View getLoginView() {
        return view.getLoginView();
    }

    @Override
    public View getMoodsView() {
        return view.getMoodsView();
    }

    @Override
    public MainActivity getActivity() {
        // Assumes the view passed to the constructor is a MainActivity; any other View
        // implementation makes this cast throw ClassCastException.
        return (MainActivity) view;
    }

    @Override
    public void registerPlayerView(PlayerContract.BasicView view) {
        playerPresenter.registerView(view);
    }

    @Override
    public void onPlayPauseClick() {
        playerPresenter.onPlayPauseClick();
    }

    @Override
    public void setPlayerAlpha(float v) {
        playerPresenter.setAlpha(v);
    }

    @Override
    public void facebookLogin(FacebookCallback<LoginResult> callback){
        // Login UI actions are delegated to the view, while the Google result comes back through
        // handleSignInResult and is forwarded to the login presenter.
        view.facebookLogin(callback);
    }

    @Override
    public void googleLogin(){
        view.googleLogin();
    }

    @Override
    public void handleSignInResult(Task<GoogleSignInAccount> completedTask){
        loginPresenter.handleSignInResult(completedTask);
    }

    @Override
    public void releasePlayer() {
        playerPresenter.release();
    }
}
