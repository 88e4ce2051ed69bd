/*
 * Connects the login view, the model and the main activity. The constructor builds the model and
 * binds the view to the main activity's login view. Clicks go from view to presenter to model. The
 * model calls back here to start the Facebook or Google flows, which are passed on to the main
 * activity presenter. Google results come back through handleSignInResult into the model, and
 * every saved login ends in setLogin.
 */
package radio.jow.jow.main.login;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import radio.jow.jow.main.MainActivityContract;

public class MyJowLoginPresenter implements MyJowLoginContract.Presenter {

    private MyJowLoginContract.View view;
    private MyJowLoginContract.Model model;
    private MainActivityContract.Presenter mainActivityPresenter;

    public MyJowLoginPresenter(MainActivityContract.Presenter mainActivityPresenter) {
        this.mainActivityPresenter = mainActivityPresenter;
        model = new MyJowLoginModel(this);
        view = new MyJowLoginView(this, mainActivityPresenter.getLoginView());
    }

    @Override
    public void select() {

    }

    @Override
    public void fbClick() {
        model.fbLogin();
    }

    @Override
    public void googleClick() {
        model.googleLogin();
    }

    @Override
    public void twitterClick() {
        model.twitterLogin();
    }

    @Override
    public void setLogin() {
        // Hands control to the main activity's selectMyJow once login data has been saved.
        mainActivityPresenter.selectMyJow();
    }

    @Override
    public void facebookLogin(FacebookCallback<LoginResult> callback) {
        mainActivityPresenter.facebookLogin(callback);
    }

    @Override
    public void googleLogin() {
        mainActivityPresenter.googleLogin();
    }

    @Override
    public void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // Entry point for the finished Google sign-in task; the model does the parsing and saving.
        model.handleSignInResult(completedTask);
    }
}
