/*
 * Does the provider-specific part of login. For Facebook and Google it logs a Firebase event and
 * hands the flow to the presenter. When a result comes back, it saves LoginData as JSON in
 * AppPreferences and calls presenter.setLogin. Twitter saves an authenticated record at once, with
 * no provider details.
 */
package radio.jow.jow.main.login;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import radio.jow.jow.data.FacebookData;
import radio.jow.jow.data.LoginData;
import radio.jow.jow.firebase.FirebaseController;
import radio.jow.jow.settings.AppPreferences;
import radio.jow.jow.util.json.JsonParser;

public class MyJowLoginModel implements MyJowLoginContract.Model {

    /**
     * Package-private so FacebookLoginCallback can call setLogin once its Graph request finishes.
     */
    MyJowLoginContract.Presenter presenter;
    private FacebookData fbData;

    public MyJowLoginModel(MyJowLoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fbLogin() {
        FirebaseController.logEvent(FirebaseController.FACEBOOK);
        // The callback gets this model so it can still reach the presenter after the asynchronous
        // request.
        presenter.facebookLogin(new FacebookLoginCallback(this));
    }

    @Override
    public void googleLogin() {
        FirebaseController.logEvent(FirebaseController.GOOGLE);
        presenter.googleLogin();
    }

    @Override
    public void twitterLogin() {
        // No provider call is made here; the saved record has isAuth set and no name fields.
        LoginData loginData = new LoginData();
        loginData.isAuth = true;
        String loginDataString = JsonParser.toString(loginData);
        AppPreferences.setLoginData(loginDataString);
        presenter.setLogin();
    }

    @Override
    public void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException. The empty catch then swallows
            // it, so nothing is stored and setLogin is not called.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            LoginData loginData = new LoginData();
            // String concatenation: given name "Given" and family name "Family" give "Given
            // Family", and a null part becomes the text "null".
            loginData.googleName = account.getGivenName() + " " + account.getFamilyName();
            loginData.isAuth = true;
            String loginDataString = JsonParser.toString(loginData);
            AppPreferences.setLoginData(loginDataString);
            presenter.setLogin();
        } catch (ApiException e) {
        }
    }
}
