/*
 * Declares the three roles of the main screen's model-view-presenter split. View is implemented by
 * MainActivity and switches pages, shows the wait overlay, exposes page views and starts logins.
 * Presenter repeats many View and Model calls so page code can reach views, data and player
 * control through one object. Model holds connectivity, fetching and the loaded responses, and
 * gets its Presenter through setPresenter.
 */
package radio.jow.jow.main;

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
import radio.jow.jow.main.player.PlayerContract;

public class MainActivityContract {

    public interface View {
        /**
         * state follows MainActivity's mapping: 0 live, 1 shows, 2 feeds, 3 My Jow, 4 login, 5
         * moods.
         */
        void changeState(int state);

        void showWait();

        void hideWait();

        android.view.View getPlayerView();

        android.view.View getLiveView();

        android.view.View getFeedsView();

        android.view.View getShowsView();

        android.view.View getMyJowView();

        android.view.View getLoginView();

        android.view.View getMoodsView();

        void facebookLogin(FacebookCallback<LoginResult> callback);

        void googleLogin();
    }

    public interface Presenter {
        /**
         * Hands out the concrete activity, not only the View interface, to code that needs an
         * Android context.
         */
        MainActivity getActivity();

        void selectLive();

        void selectShows();

        void selectFeed();

        void selectMyJow();

        void selectMoods();

        void setPlayerAlpha(float alpha);

        void releasePlayer();

        void registerPlayerView(PlayerContract.BasicView view);

        void onPlayPauseClick();

        void showWait();

        void hideWait();

        void updateFail();

        void updateSuccess();

        /**
         * Both Presenter and Model declare this check; MainActivity asks the presenter before
         * showing an online page.
         */
        boolean isConnected();

        void load();

        android.view.View getPlayerView();

        android.view.View getLiveView();

        android.view.View getFeedsView();

        android.view.View getShowsView();

        android.view.View getMyJowView();

        android.view.View getLoginView();

        android.view.View getMoodsView();

        void facebookLogin(FacebookCallback<LoginResult> callback);

        MoodsResponse getMoods();

        LiveResponse getLive();

        FeedsResponse getFeeds();

        ArrayList<Show> getShows();

        SettingsResponse getSettings();

        LoginData getLogin();

        void googleLogin();

        /**
         * Receives the Google sign-in task that MainActivity builds from the returning intent.
         */
        void handleSignInResult(Task<GoogleSignInAccount> completedTask);
    }

    public interface Model {
        /**
         * Links the model back to its presenter so the model can report to it.
         */
        void setPresenter(Presenter presenter);

        boolean isConnected();

        void fetch();

        MoodsResponse getMoods();

        LiveResponse getLive();

        FeedsResponse getFeeds();

        ArrayList<Show> getShows();

        /**
         * Only the Model declares upcoming shows; the Presenter exposes getShows alone.
         */
        ArrayList<Show> getUpcomingShows();

        SettingsResponse getSettings();

        LoginData getLogin();

        boolean isAuthorized();
    }
}
