/*
 * Holds one process-wide FirebaseAnalytics instance and the event names used across the app.
 * initialize must run before logEvent or logEventWithId, which send the event, with an empty or
 * id-only Bundle, and mirror it to the local Logger.
 */
package radio.jow.jow.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import radio.jow.jow.util.log.Logger;

public class FirebaseController {

    /**
     * Null until initialize runs; a logging call before that throws NullPointerException.
     */
    private static FirebaseAnalytics firebaseAnalytics = null;

    /**
     * Fixed strings passed as the event argument of the log methods below.
     */
    public static final String GOOGLE = "google";
    public static final String FACEBOOK = "facebook";
    public static final String NAV_LIVE = "nav_live_radio";
    public static final String NAV_PLAY_MOODS = "nav_play_moods";
    public static final String NAV_MY_JOW = "nav_my_jow";
    public static final String NAV_JOW_FEED = "nav_jow_feed";
    public static final String NAV_LES_SHOWS = "nav_les_shows";
    public static final String LIVE_PLAYER = "live_player";
    public static final String SHOW_CLICK = "show_click";
    public static final String DOWNLOAD_PODCAST = "download_podcast";
    public static final String DELETE_PODCAST = "delete_podcast";
    public static final String DELETE_PODCAST_MY_JOW = "delete_podcast_my_jow";

    /**
     * Only the first call fetches the instance; later calls keep it, whatever context they pass.
     */
    public static void initialize(Context context) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public static void logEvent(String event) {
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent(event, bundle);
        Logger.i("Firebase log event " + event);
    }

    /**
     * The id is sent under the parameter key "id" and also appears in the local log line.
     */
    public static void logEventWithId(String event, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        firebaseAnalytics.logEvent(event, bundle);
        Logger.i("Firebase log event " + event + ", id " + id);
    }

}
