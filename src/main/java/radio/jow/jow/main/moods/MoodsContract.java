/*
 * Declares the moods screen contract. The presenter loads content on select and opens a tapped
 * show; the view redraws from a description and a list of shows.
 */
package radio.jow.jow.main.moods;

import android.widget.ImageView;

import java.util.ArrayList;

import radio.jow.jow.data.Show;

public class MoodsContract {

    public interface Presenter {
        void select();
        void selectShow(ImageView thumbImage, android.view.View showView);
    }

    public interface View {
        void update(String description, ArrayList<Show> moods);
    }
}
