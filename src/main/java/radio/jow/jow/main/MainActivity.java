/*
 * Hosts the whole main screen: five menu buttons, a ViewFlipper of seven pages, a shared player
 * area and a blocking wait overlay. onCreate sets up analytics and a Google sign-in client, then
 * initialize inflates the pages, builds MainModel and MainActivityPresenter, and routes each menu
 * click to the presenter. The presenter calls changeState back to pick the page and highlight a
 * button, and reaches the pages through the getter methods. Facebook and Google sign-in results
 * arrive in onActivityResult and are passed on to the Facebook callback manager or the presenter.
 */
package radio.jow.jow.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

import radio.jow.jow.R;
import radio.jow.jow.firebase.FirebaseController;
import radio.jow.jow.main.splash.SplashView;

public class MainActivity extends AppCompatActivity implements MainActivityContract.View {

    private ConstraintLayout liveButtonLayout;
    private ImageView liveButton;
    private ConstraintLayout showsButtonLayout;
    private ImageView showsButton;
    private ConstraintLayout feedButtonLayout;
    private ImageView feedButton;
    private ConstraintLayout myJowButtonLayout;
    private ImageView myJowButton;
    private ConstraintLayout moodsButtonLayout;
    private ImageView moodsButton;
    public View playerLayout;
    private View liveLayout;
    private View feedsLayout;
    public View showsLayout;
    private View myJowLayout;
    private View myJowLoginLayout;
    private View moodsLayout;
    private ViewFlipper viewFlipper;
    private View waitView;
    private CallbackManager callbackManager;
    private MainActivityContract.Model model;
    private MainActivityContract.Presenter presenter;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * The request code that marks a returning activity result as the Google sign-in screen.
     */
    private static final int RC_SIGN_IN = 12345;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything in the app can log an event, since logging needs the instance set
        // here.
        FirebaseController.initialize(this);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // The layout has to be set before initialize, whose findViewById calls would otherwise
        // return null.
        setContentView(R.layout.activity_main);
        colorStatusBar();
        initialize();
    }

    @Override
    protected void onDestroy() {
        // presenter is set only at the end of initialize, so the null check covers an activity
        // destroyed before that point.
        if (presenter != null) {
            presenter.releasePlayer();
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private void colorStatusBar() {
        // From API 23 up, the content is drawn under a transparent status bar; on API 21 and 22
        // the status bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Lay the content out behind a transparent status bar
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    private void initialize() {
        model = new MainModel(this);
        liveButtonLayout = findViewById(R.id.liveButtonLayout);
        liveButton = findViewById(R.id.liveButton);
        showsButtonLayout = findViewById(R.id.showsButtonLayout);
        showsButton = findViewById(R.id.showsButton);
        feedButtonLayout = findViewById(R.id.feedButtonLayout);
        feedButton = findViewById(R.id.feedButton);
        myJowButtonLayout = findViewById(R.id.myJowButtonLayout);
        myJowButton = findViewById(R.id.myJowButton);
        moodsButtonLayout = findViewById(R.id.moodsButtonLayout);
        moodsButton = findViewById(R.id.moodsButton);
        waitView = findViewById(R.id.waitLayout);
        // The empty listener makes the overlay clickable, so taps while it is shown are consumed
        // instead of reaching the views underneath.
        waitView.setOnClickListener((v) -> {
        });
        viewFlipper = findViewById(R.id.viewFlipper);

        // Constructed only for its effect on this activity; no reference is kept.
        new SplashView(this);

        // Each page is inflated with the flipper for layout params but not attached, then added
        // explicitly. The order of addView calls fixes the child indices 0 to 6 that changeState
        // and setChildView rely on.
        liveLayout = getLayoutInflater().inflate(R.layout.live_layout, viewFlipper, false);
        viewFlipper.addView(liveLayout);

        showsLayout = getLayoutInflater().inflate(R.layout.shows_layout, viewFlipper, false);
        viewFlipper.addView(showsLayout);

        feedsLayout = getLayoutInflater().inflate(R.layout.feeds_layout, viewFlipper, false);
        viewFlipper.addView(feedsLayout);

        myJowLayout = getLayoutInflater().inflate(R.layout.my_jow_layout, viewFlipper, false);
        viewFlipper.addView(myJowLayout);

        myJowLoginLayout = getLayoutInflater().inflate(R.layout.my_jow_login_layout, viewFlipper, false);
        viewFlipper.addView(myJowLoginLayout);

        moodsLayout = getLayoutInflater().inflate(R.layout.moods_layout, viewFlipper, false);
        viewFlipper.addView(moodsLayout);

        // Index 6, shown by setChildView when there is no connection; no getter exposes it.
        View noInternetLayout =  getLayoutInflater().inflate(R.layout.no_internet_layout, viewFlipper, false);
        viewFlipper.addView(noInternetLayout);

        playerLayout = findViewById(R.id.playerLayout);

        // Created after every page exists, so the view getters it may call return real views
        // instead of null.
        presenter = new MainActivityPresenter(model, this);

        liveButtonLayout.setOnClickListener((v) -> presenter.selectLive());
        showsButtonLayout.setOnClickListener((v) -> presenter.selectShows());
        feedButtonLayout.setOnClickListener((v) -> presenter.selectFeed());
        myJowButtonLayout.setOnClickListener((v) -> presenter.selectMyJow());
        moodsButtonLayout.setOnClickListener((v) -> presenter.selectMoods());

        // Runs after the click listeners are set, so the menu is already wired while loading runs.
        presenter.load();

        // Matches the flipper's default first child, the live page, before any changeState call.
        liveButton.setSelected(true);
    }

    @Override
    public void changeState(int state) {
        // Clearing every button first leaves exactly one selected; a state outside 0 to 5 clears
        // them all and leaves the page unchanged.
        deselectMenu();
        // States and flipper children: 0 live, 1 shows, 2 feeds, 3 my jow, 4 login, 5 moods
        switch (state) {
            case 0:
                liveButton.setSelected(true);
                setChildView(0);
                break;
            case 1:
                showsButton.setSelected(true);
                setChildView(1);
                break;
            case 2:
                feedButton.setSelected(true);
                setChildView(2);
                break;
            case 3:
                myJowButton.setSelected(true);
                // States 3, 4 and 5 set the page directly and skip the connection check, so My
                // Jow, login and moods still show offline. States 3 and 4 both highlight the My
                // Jow button.
                viewFlipper.setDisplayedChild(3);
                break;
            case 4:
                myJowButton.setSelected(true);
                viewFlipper.setDisplayedChild(4);
                break;
            case 5:
                moodsButton.setSelected(true);
                viewFlipper.setDisplayedChild(5);
                break;
        }
    }

    private void setChildView(int view) {
        // For example, selecting shows while offline leads to changeState(1), and this branch
        // shows child 6 instead of child 1.
        if (presenter.isConnected()) {
            viewFlipper.setDisplayedChild(view);
        } else {
            // No-internet page
            viewFlipper.setDisplayedChild(6);
        }
    }

    private void deselectMenu() {
        liveButton.setSelected(false);
        showsButton.setSelected(false);
        feedButton.setSelected(false);
        myJowButton.setSelected(false);
        moodsButton.setSelected(false);
    }

    @Override
    public void showWait() {
        waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWait() {
        waitView.setVisibility(View.GONE);
    }

    @Override
    public View getPlayerView() {
        return playerLayout;
    }

    @Override
    public View getLiveView() {
        return liveLayout;
    }

    @Override
    public View getFeedsView() {
        return feedsLayout;
    }

    @Override
    public View getShowsView() {
        return showsLayout;
    }

    @Override
    public View getMyJowView() {
        return myJowLayout;
    }

    @Override
    public View getLoginView() { return myJowLoginLayout; }

    @Override
    public View getMoodsView() {
        return moodsLayout;
    }

    @Override
    public void facebookLogin(FacebookCallback<LoginResult> callback) {
        // A new CallbackManager replaces the previous one on each login, and onActivityResult
        // forwards results to this latest one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        // Asks only for the public_profile read permission.
        LoginManager.getInstance().logInWithReadPermissions(MainActivity.this, Arrays.asList("public_profile"));
    }

    @Override
    public void googleLogin() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until the first Facebook login; once set, it receives every result whatever the
        // request code.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // The presenter decides what a successful or failed sign-in does.
            presenter.handleSignInResult(task);
        }
    }

}
