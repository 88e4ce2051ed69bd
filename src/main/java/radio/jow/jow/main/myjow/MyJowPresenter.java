/*
 * Connects the My Jow model and view to the main activity presenter. Construction builds both,
 * selecting the screen reloads data, and a tapped show opens a ShowPresenter built from the Show
 * stored on the tapped view.
 */
package radio.jow.jow.main.myjow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import radio.jow.jow.data.LoginData;
import radio.jow.jow.data.Show;
import radio.jow.jow.main.MainActivityContract;
import radio.jow.jow.main.shows.show.ShowContract;
import radio.jow.jow.main.shows.show.ShowPresenter;

public class MyJowPresenter implements MyJowContract.Presenter {

    private MyJowContract.View view;
    private MyJowContract.Model model;
    private MainActivityContract.Presenter mainActivityPresenter;
    private ShowContract.Presenter showPresenter;

    public MyJowPresenter(MainActivityContract.Presenter mainActivityPresenter) {
        this.mainActivityPresenter = mainActivityPresenter;
        this.model = new MyJowModel(this);
        this.view = new MyJowView(this, mainActivityPresenter.getMyJowView());
    }

    @Override
    public void select() {
        model.getData();
    }

    @Override
    public void update(ArrayList<Show> list) {
        view.update(list);
    }

    @Override
    public void logoutClick() {
        // The login is replaced before selectMyJow is called, so that call runs after the
        // logged-out state is saved.
        model.logout();
        mainActivityPresenter.selectMyJow();
    }

    @Override
    public Context getContext() {
        return mainActivityPresenter.getActivity();
    }

    @Override
    public void selectShow(ImageView thumbImage, View showView) {
        // The tag is the Show set by MyJowShowHolder.bind, so this relies on the view having been
        // bound.
        Show show = (Show) showView.getTag();
        showPresenter = new ShowPresenter(mainActivityPresenter, thumbImage, show, "MY JOW");
    }

    @Override
    public String getName() {
        // fbName is preferred and googleName is the fallback; null or empty names are skipped, and
        // with no login or neither name the result is an empty string.
        LoginData loginData = mainActivityPresenter.getLogin();
        if(loginData != null) {
            if(!TextUtils.isEmpty(loginData.fbName))
                return loginData.fbName;
            else if(!TextUtils.isEmpty(loginData.googleName))
                return loginData.googleName;
            return "";
        }
        return "";
    }
}
