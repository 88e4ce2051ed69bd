/*
 * Declares the three roles of the My Jow screen: the model loads saved shows and logs out, the
 * presenter links it to the view and the main screen, and the view shows the list.
 */
package radio.jow.jow.main.myjow;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

import radio.jow.jow.data.Show;

public class MyJowContract {

    public interface Model {
        void getData();
        void logout();
    }
    public interface Presenter {
        void select();
        void update(ArrayList<Show> list);
        void logoutClick();
        Context getContext();
        void selectShow(ImageView thumbImage, android.view.View showView);
        String getName();
    }

    public interface View {
        void update(ArrayList<Show> list);
    }
}
