/*
 * Connects episode rows to the download model. A tap reaches onClick, which calls
 * PodcastModel.execute. The model reports changes through updateEpisodeInfo, which goes on to the
 * show presenter. The show and activity lookups are also answered by the show presenter.
 */
package radio.jow.jow.main.shows.show.podcast;

import radio.jow.jow.data.Podcast;
import radio.jow.jow.data.Show;
import radio.jow.jow.main.shows.show.ShowActivity;
import radio.jow.jow.main.shows.show.ShowContract;

public class PodcastPresenter implements PodcastContract.Presenter {
    private PodcastContract.Model model;
    private ShowContract.Presenter showPresenter;
    private PodcastContract.View view;



    public PodcastPresenter(ShowContract.Presenter showPresenter) {
        this.showPresenter = showPresenter;
        // The model is built with the show presenter's origin, which later picks the event logged
        // when an episode is deleted.
        model = new PodcastModel(this,showPresenter.getOrigin());
    }

    @Override
    public void setView(PodcastContract.View view) {
        this.view = view;
    }

    @Override
    public void onClick(Podcast podcast) {
        model.execute(podcast);
    }

    public void updateEpisodeInfo() {
        showPresenter.updateEpisodeInfo();
    }

    public Show getShow() {
        return showPresenter.getShow();
    }

    @Override
    public ShowActivity getShowActivity() {
        return showPresenter.getActivity();
    }
}
