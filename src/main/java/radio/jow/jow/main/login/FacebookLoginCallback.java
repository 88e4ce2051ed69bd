/*
 * Handles the result of a Facebook login. On success it asks the Graph API for the user's id and
 * name, stores them as LoginData JSON in AppPreferences, and calls setLogin on the presenter held
 * by the model. Cancel and error do nothing.
 */
package radio.jow.jow.main.login;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import org.json.JSONException;

import radio.jow.jow.data.LoginData;
import radio.jow.jow.settings.AppPreferences;
import radio.jow.jow.util.json.JsonParser;
import radio.jow.jow.util.log.Logger;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final MyJowLoginModel model;

    FacebookLoginCallback(MyJowLoginModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The lambda runs later, after executeAsync completes. A null object means the request
        // gave no user data, so nothing is stored and setLogin is not called.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
            if(object != null) {
                try {
                    LoginData loginData = new LoginData();
                    // A missing id or name field throws JSONException; it is only logged, and
                    // nothing is stored.
                    loginData.fbKey = object.getString("id");
                    loginData.fbName = object.getString("name");
                    loginData.isAuth = true;
                    String loginDataString = JsonParser.toString(loginData);
                    AppPreferences.setLoginData(loginDataString);
                    model.presenter.setLogin();
                } catch (JSONException e) {
                    Logger.e(e);
                }
            }
        });
        Bundle parameters = new Bundle();
        // Limits the me request to the two fields read in the callback above.
        parameters.putString("fields", "id,name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {

    }
}
