/*
 * Connects the show screen's view to ShowModel: each constructor opens ShowActivity, publishes
 * itself in the static presenter field and builds the model. User actions go to the model, and
 * model callbacks refresh the view. view is null until setView, so callbacks and getActivity need
 * setView first.
 */
package radio.jow.jow.main.shows.show;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;

import radio.jow.jow.R;
import radio.jow.jow.data.Podcast;
import radio.jow.jow.data.Show;
import radio.jow.jow.main.MainActivityContract;
import radio.jow.jow.main.shows.show.podcast.PodcastContract;
import radio.jow.jow.main.shows.show.podcast.PodcastPresenter;

public class ShowPresenter implements ShowContract.Presenter {
    private MainActivityContract.Presenter mainActivityPresenter;
    /**
     * Holds the most recently constructed presenter; each new one replaces it.
     */
    public static ShowPresenter presenter;
    private ShowContract.View view;
    private ShowContract.Model model;
    private final String origin;
    private PodcastContract.Presenter podcastPresenter;

    public ShowPresenter(final MainActivityContract.Presenter presenter, ImageView imageView, Show show, String origin) {
        this.mainActivityPresenter = presenter;
        this.origin = origin;
        ShowPresenter.presenter = this;

        // The shared-element transition animates the tapped image into the new screen under the
        // showThumb transition name.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(presenter.getActivity(),
                Pair.create((View) imageView, presenter.getActivity().getString(R.string.showThumb)));
        Intent intent = new Intent(presenter.getActivity(), ShowActivity.class);
        presenter.getActivity().startActivity(intent, options.toBundle());
        // startActivity only queues the launch, so the model exists before the activity is
        // created.
        model = new ShowModel(this, show);

    }

    public ShowPresenter(final MainActivityContract.Presenter presenter, Show show, String origin) {
        this.mainActivityPresenter = presenter;
        this.origin = origin;
        ShowPresenter.presenter = this;

        Intent intent = new Intent(presenter.getActivity(), ShowActivity.class);
        presenter.getActivity().startActivity(intent);
        model = new ShowModel(this, show);
    }

    @Override
    public void setView(ShowContract.View view) {
        this.view = view;
        // The podcast presenter is built here, so getPodcastPresenter returns null before setView.
        podcastPresenter = new PodcastPresenter(this);
    }

    @Override
    public void syncShowInfo() {
        model.syncShowInfo();
    }

    @Override
    public void saveShow() {
        model.save();
    }

    @Override
    public void updateShowInfo() {
        view.updateData();
    }

    @Override
    public void updatePlayer(int state, int currentTime, int totalTime) {
        // Each player tick also redraws the episode list so the playing flags stay current.
        view.updatePlayer(state, currentTime, totalTime);
        view.updateData();
    }

    @Override
    public void onPlayPauseClick() {
        model.onPlayPause();
    }

    @Override
    public void onPreviousClick() {
        model.onPrevious();
    }

    @Override
    public void onNextClick() {
        model.onNext();
    }

    @Override
    public void setSeek(int seek) {
        model.setSeek(seek);
    }

    @Override
    public void release() {
        model.release();
    }

    @Override
    public Show getShow() {
        return model.getShow();
    }

    @Override
    public void onPlayClick(Podcast podcast) {
        // Stops the main screen's player before this screen's MediaPlayer starts, and saves the
        // show to the database each time an episode is played.
        mainActivityPresenter.releasePlayer();
        model.save();
        model.playEpisode(podcast);
    }

    @Override
    public String getOrigin() {
        return origin;
    }

    @Override
    public void episodeClick() {

    }

    @Override
    public PodcastContract.Presenter getPodcastPresenter() {
        return podcastPresenter;
    }

    @Override
    public ShowActivity getActivity() {
        // The view must be the ShowActivity itself; any other view type throws ClassCastException
        // here.
        return (ShowActivity) view;
    }

    @Override
    public void updateEpisodeInfo() {
        view.updateData();
    }

    @Override
    public void likeClicked() {
        model.liked();
    }
}
