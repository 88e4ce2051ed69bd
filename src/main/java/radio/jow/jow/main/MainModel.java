/*
 * Holds the main screen's data: it downloads six server responses in one task handed to
 * ExecutorManager, caches them in fields, and exposes them through getters along with a connected
 * flag and login data read from preferences. fetch must be called after setPresenter, because it
 * reports progress and results back to that presenter. Login data is reread from preferences on
 * every isAuthorized or getLogin call, and an empty LoginData is used when nothing can be parsed.
 */
package radio.jow.jow.main;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import radio.jow.jow.data.FeedsResponse;
import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.LoginData;
import radio.jow.jow.data.MoodsResponse;
import radio.jow.jow.data.SettingsResponse;
import radio.jow.jow.data.Show;
import radio.jow.jow.net.AppLinks;
import radio.jow.jow.settings.AppPreferences;
import radio.jow.jow.util.execution.ExecutorManager;
import radio.jow.jow.util.execution.ResponseHandler;
import radio.jow.jow.util.json.JsonParser;
import radio.jow.jow.util.log.Logger;
import radio.jow.jow.util.net.DownloadData;

public class MainModel implements MainActivityContract.Model {
    //Presenter
    private MainActivityContract.Presenter presenter;
    //Connected flag
    private boolean connected;
    //Server responses
    private SettingsResponse settingsResponse;
    private LiveResponse liveResponse;
    private ArrayList<Show> upcomingShows;
    private FeedsResponse feedsResponse;
    private ArrayList<Show> shows;
    private MoodsResponse moodsResponse;
    private LoginData loginData;
    //Others
    private Context context;

    public MainModel(Context context) {
        this.context = context;
        //Get login data from local
        getLoginData();
    }

    @Override
    public void setPresenter(MainActivityContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fetch() {
        //Get handler for runnable
        ResponseHandler handler = new ResponseHandler();
        presenter.showWait();
        // Cleared before the task starts so that isConnected reads false for the whole fetch
        // instead of reporting an earlier result.
        connected = false;
        ExecutorManager.execute(() -> {
            try {
                //Get server responses
                settingsResponse = JsonParser.parse(DownloadData.getData(AppLinks.SETTINGS), SettingsResponse.class);
                liveResponse = JsonParser.parse(DownloadData.getData(AppLinks.LIVE), LiveResponse.class);
                upcomingShows = JsonParser.parse(DownloadData.getData(AppLinks.UPCOMING_SHOWS), new TypeToken<ArrayList<Show>>() {
                }.getType());
                feedsResponse = JsonParser.parse(DownloadData.getData(AppLinks.FACEBOOK_POSTS), FeedsResponse.class);
                shows = JsonParser.parse(DownloadData.getData(AppLinks.PODCAST), new TypeToken<ArrayList<Show>>() {
                }.getType());
                moodsResponse = JsonParser.parse(DownloadData.getData(AppLinks.MOODS), MoodsResponse.class);
                //Check that each of the responses is not null
                connected = true;
                // Any response that parsed to null clears the flag, yet updateSuccess is still
                // sent in that case; the presenter's select methods check isConnected before
                // reading these fields.
                if (settingsResponse == null) connected = false;
                if (liveResponse == null) connected = false;
                if (upcomingShows == null) connected = false;
                if (feedsResponse == null) connected = false;
                if (shows == null) connected = false;
                if (moodsResponse == null) connected = false;

                handler.sendResponse(message -> presenter.updateSuccess());
            } catch (Exception e) {
                Logger.e(e);
                connected = false;
                handler.sendResponse(message -> presenter.updateFail());
            }
            // hideWait is sent after both the success path and the failure path, following the
            // result message.
            handler.sendResponse(message -> presenter.hideWait());
        });
    }

    private void getLoginData() {
        //Initialize preferences
        AppPreferences.initialize(context);
        //Get json
        String json = AppPreferences.getLoginData();
        //Get object from json
        try {
            // A parse exception is logged and leaves loginData as it was; a fresh LoginData is
            // created only when the field is still null.
            loginData = JsonParser.parse(json, LoginData.class);
        } catch (Exception e) {
            Logger.e(e);
        }
        //Create empty data object if can't get from local
        if (loginData == null) {
            loginData = new LoginData();
        }
    }

    @Override
    public boolean isAuthorized() {
        // Rereads preferences first, so a login stored after construction is reflected here.
        getLoginData();
        return loginData.isAuth;
    }

    @Override
    public LoginData getLogin() {
        getLoginData();
        return loginData;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public SettingsResponse getSettings() {
        return settingsResponse;
    }

    @Override
    public LiveResponse getLive() {
        return liveResponse;
    }

    @Override
    public FeedsResponse getFeeds() {
        return feedsResponse;
    }

    @Override
    public ArrayList<Show> getShows() {
        return shows;
    }

    @Override
    public ArrayList<Show> getUpcomingShows() {
        return upcomingShows;
    }

    @Override
    public MoodsResponse getMoods() {
        return moodsResponse;
    }
}
