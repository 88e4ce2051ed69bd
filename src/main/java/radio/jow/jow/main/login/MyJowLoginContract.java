/*
 * Declares the three parts of the login screen. The presenter takes button clicks and forwards the
 * Facebook and Google flows to the main activity, the model saves login data for each provider,
 * and the View interface is empty.
 */
package radio.jow.jow.main.login;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class MyJowLoginContract {

    public interface Presenter {
        void select();
        void fbClick();
        void googleClick();
        void twitterClick();
        void setLogin();
        void facebookLogin(FacebookCallback<LoginResult> callback);
        void googleLogin();
        void handleSignInResult(Task<GoogleSignInAccount> task);
    }

    public interface View {
    }

    public interface Model {
        void fbLogin();
        void googleLogin();
        void twitterLogin();
        void handleSignInResult(Task<GoogleSignInAccount> task);
    }
}
