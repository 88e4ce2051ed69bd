/*
 * One show's screen: a header image, an optional pictogram, the episode list and the player
 * controls. It attaches itself to the presenter held in the static ShowPresenter.presenter field,
 * which must be set before the activity starts. Button, seek and back input goes to the presenter.
 * The presenter calls back updateData and updatePlayer. Episode list refreshes are throttled to at
 * most one per UPDATE_TIME.
 */
package radio.jow.jow.main.shows.show;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import radio.jow.jow.R;
import radio.jow.jow.util.Util;
import radio.jow.jow.util.execution.ResponseHandler;

public class ShowActivity extends AppCompatActivity implements ShowContract.View {

    /**
     * Minimum gap in milliseconds between two refreshes of the episode list.
     */
    private static final long UPDATE_TIME = 500;

    private ShowContract.Presenter presenter;

    private ImageView thumbImage;
    private ImageView pictoImage;
    private ImageView fadeImage;
    private RecyclerView recyclerView;
    private ImageView playPauseButton;
    private ImageView previousButton;
    private ImageView nextButton;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ConstraintLayout playerLayout;
    private SeekBar seekBar;
    private TextView backText;

    /**
     * Null until the first updateData call, which creates and attaches it.
     */
    private PodcastsAdapter podcastsAdapter;
    private ResponseHandler handler;
    /**
     * Time in milliseconds of the last list refresh, used to throttle later ones.
     */
    private long lastUpdate;
    /**
     * True while a delayed refresh is posted, so at most one is ever pending.
     */
    private boolean hasUpdateSchedule;
    /**
     * A single instance, so onDestroy can remove the exact runnable that was posted.
     */
    private Runnable updateRunnable = () -> updateAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window.requestFeature must come before setContentView adds content, so the transitions
        // are set up first.
        customSharedTransition();

        setContentView(R.layout.activity_show);

        colorStatusBar();

        presenter = ShowPresenter.presenter;
        // initialize reads getShow and getOrigin and ends with syncShowInfo, so the view must be
        // attached to the presenter first.
        presenter.setView(this);

        initialize();
    }

    @SuppressLint("NewApi")
    private void colorStatusBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and later the layout draws under a transparent status bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    private void initialize() {

        handler = new ResponseHandler();

        thumbImage = findViewById(R.id.thumbImage);
        pictoImage = findViewById(R.id.pictoImage);
        fadeImage = findViewById(R.id.fadeImage);

        Glide.with(thumbImage.getContext()).load(presenter.getShow().images.medium.high).into(thumbImage);

        fadeImage.setVisibility(View.GONE);
        pictoImage.setVisibility(View.GONE);

        // A result of -1 means no pictogram, and then both the fade and the pictogram stay hidden.
        int pictoImageId = Util.getDrawablePicto(presenter.getShow().picto);

        if(pictoImageId != -1) {
            fadeImage.setVisibility(View.VISIBLE);
            pictoImage.setVisibility(View.VISIBLE);
            pictoImage.setImageResource(pictoImageId);
        }

        recyclerView = findViewById(R.id.episodesRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        seekBar = findViewById(R.id.playerSeekBar);
        seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN));
        seekBar.getThumb().setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The selected flag marks a drag in progress, so updatePlayer does not move the
                // thumb under the finger.
                seekBar.setSelected(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // A seek is sent once, on release, rather than for each progress change.
                presenter.setSeek(seekBar.getProgress());

                seekBar.setSelected(false);
            }
        });

        playerLayout = findViewById(R.id.playerLayout);

        currentTimeText = findViewById(R.id.currentTime);
        totalTimeText = findViewById(R.id.totalTime);

        playPauseButton = findViewById(R.id.playPauseButton);
        playPauseButton.setOnClickListener((view) -> presenter.onPlayPauseClick());

        previousButton = findViewById(R.id.previousButton);
        previousButton.setOnClickListener((view) -> presenter.onPreviousClick());

        nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener((view) -> presenter.onNextClick());

        findViewById(R.id.backButton).setOnClickListener((view) -> onBackPressed());
        backText = findViewById(R.id.backText);
        backText.setText(presenter.getOrigin());


        // Called last, so every view exists before the presenter can push data back.
        presenter.syncShowInfo();
    }

    private void customSharedTransition() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.requestFeature(android.view.Window.FEATURE_CONTENT_TRANSITIONS);

            TransitionInflater transitionInflater = TransitionInflater.from(this);
            Transition transition = transitionInflater.inflateTransition(R.transition.enter_transition);
            window.setSharedElementEnterTransition(transition);

            transition = transitionInflater.inflateTransition(R.transition.return_transition);
            window.setSharedElementReturnTransition(transition);
        }
    }

    @Override
    public void updateData() {
        // The first call only attaches the adapter, with no throttling. lastUpdate stays 0 until a
        // throttled refresh runs.
        if(podcastsAdapter == null) {
            podcastsAdapter = new PodcastsAdapter(presenter);
            recyclerView.setAdapter(podcastsAdapter);
        }
        else {
            long currentTime = System.currentTimeMillis();
            long deltaTime = currentTime-lastUpdate;

            // With a refresh 200 ms ago, the delta is 200, so a refresh is posted for 300 ms
            // later. Calls while it is pending are dropped, because it will read the latest data
            // anyway. At exactly 500 the delay is 0.
            if (deltaTime>UPDATE_TIME) {
                updateAdapter();
            }
            else if(!hasUpdateSchedule){
                hasUpdateSchedule = true;
                handler.postDelayed(updateRunnable, UPDATE_TIME-deltaTime);
            }
        }
    }

    private void updateAdapter() {
        // Resetting the flag lets the next call within the window post a new delayed refresh.
        lastUpdate = System.currentTimeMillis();
        hasUpdateSchedule = false;
        podcastsAdapter.notifyDataSetChanged();
    }

    @Override
    public void updatePlayer(int state, int currentTime, int totalTime) {
        // The player bar becomes visible on the first update and is not hidden again here.
        playerLayout.setVisibility(View.VISIBLE);

        currentTimeText.setText(Util.secondsToString(currentTime));
        totalTimeText.setText(Util.secondsToString(totalTime));
        // The max is set before the progress, because SeekBar clamps progress to the current max.
        seekBar.setMax(totalTime);

        if(!seekBar.isSelected()) {
            seekBar.setProgress(currentTime);
        }

        // Any state other than ShowModel.PLAYING shows the play icon.
        if(state == ShowModel.PLAYING) {
            playPauseButton.setImageResource(R.drawable.player_pause);
        }
        else {
            playPauseButton.setImageResource(R.drawable.player_play);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released here, but the static ShowPresenter.presenter field is not
        // cleared by this code. A pending list refresh is dropped with the page.
        handler.removeCallbacks(updateRunnable);
        presenter.release();
    }
}
