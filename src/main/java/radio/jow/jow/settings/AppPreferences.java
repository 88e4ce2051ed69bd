/*
 * Wraps one private SharedPreferences file in static methods that store, read and clear the login
 * data string. initialize must run before any other method, since they all use the static
 * reference it sets. Repeated calls keep the first instance.
 */
package radio.jow.jow.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String PREFERENCES_NAME = "MyJOW";

    private static final String LOGIN_DATA = "loginData";

    private static SharedPreferences sharedPreferences;

    public static void initialize(Context context) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so
        // getLoginData sees the new value right away.
        editor.apply();
    }

    public static void clear() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static void setLoginData(String loginData) {
        putString(LOGIN_DATA, loginData);
    }

    public static String getLoginData() {
        // Returns null when nothing was stored or after clear.
        return sharedPreferences.getString(LOGIN_DATA, null);
    }
}
