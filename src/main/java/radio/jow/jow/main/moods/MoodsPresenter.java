/*
 * Drives the moods screen. The constructor binds MoodsView to the main activity's moods view.
 * select pushes the play-moods description and the mood show list from the main activity presenter
 * into the view. selectShow opens a ShowPresenter for the tapped tile's Show.
 */
package radio.jow.jow.main.moods;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import radio.jow.jow.data.Show;
import radio.jow.jow.main.MainActivityContract;
import radio.jow.jow.main.MainActivityPresenter;
import radio.jow.jow.main.shows.show.ShowContract;
import radio.jow.jow.main.shows.show.ShowPresenter;

public class MoodsPresenter implements MoodsContract.Presenter {

    private MoodsView view;
    private MainActivityContract.Presenter mainActivityPresenter;
    private ShowContract.Presenter showPresenter;

    public MoodsPresenter(MainActivityPresenter mainActivityPresenter) {
        this.mainActivityPresenter = mainActivityPresenter;
        view = new MoodsView(mainActivityPresenter.getMoodsView(), this);
    }

    @Override
    public void select() {
        // Both values are read again on every select, so the grid always reflects the main
        // presenter's current data.
        String description = mainActivityPresenter.getSettings().playmoods.description;
        ArrayList<Show> items = mainActivityPresenter.getMoods().list;
        view.update(description, items);
    }

    @Override
    public void selectShow(ImageView thumbImage, View showView) {
        // The Show comes from the tag that MoodsHolder.bind set on the item view; thumbImage is
        // not used here.
        Show show = (Show) showView.getTag();
        // Each tap creates a new ShowPresenter and overwrites this field.
        showPresenter = new ShowPresenter(mainActivityPresenter, show, "LES MOODS");
    }
}
