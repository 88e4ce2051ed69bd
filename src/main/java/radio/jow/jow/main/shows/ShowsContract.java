/*
 * Pairs the shows grid view, which receives a description and a show list, with the presenter that
 * fills it and opens shows.
 */
package radio.jow.jow.main.shows;

import android.widget.ImageView;

import java.util.ArrayList;

import radio.jow.jow.data.Show;

public class ShowsContract {

    public interface View {
        void update(String description, ArrayList<Show> shows);
    }

    public interface Presenter {
        void select();
        void selectShow(ImageView thumbImage, android.view.View clickedView);
    }
}
