/*
 * Drives the shows tab. The constructor builds a ShowsView over the main activity's shows view.
 * select pushes the podcasts description from settings and the show list to that view. selectShow
 * builds a ShowPresenter for the tapped show.
 */
package radio.jow.jow.main.shows;

import android.widget.ImageView;

import radio.jow.jow.data.Show;
import radio.jow.jow.main.MainActivityContract;
import radio.jow.jow.main.MainActivityPresenter;
import radio.jow.jow.main.shows.show.ShowContract;
import radio.jow.jow.main.shows.show.ShowPresenter;

public class ShowsPresenter implements ShowsContract.Presenter {

    private MainActivityContract.Presenter mainActivityPresenter;
    private ShowsView view;
    private ShowContract.Presenter showPresenter;

    public ShowsPresenter(MainActivityPresenter mainActivityPresenter) {
        this.mainActivityPresenter = mainActivityPresenter;

        view = new ShowsView(mainActivityPresenter.getShowsView(), this);
    }

    @Override
    public void select() {
        view.update(mainActivityPresenter.getSettings().podcasts.description,
                mainActivityPresenter.getShows());
    }

    @Override
    public void selectShow(ImageView thumbImage, android.view.View clickedView) {

        // The Show comes from the tag that ShowHolder.bind set on the cell. "LES SHOWS" is passed
        // as the origin argument, and each selection replaces the previous presenter.
        showPresenter = new ShowPresenter(mainActivityPresenter,
                thumbImage, (Show)clickedView.getTag(), "LES SHOWS");
    }
}
