/*
 * Supplies the feeds section: select passes the feed description from settings and the posts from
 * the feeds response to a FeedsView, and postClick opens a post's permalink in another app.
 */
package radio.jow.jow.main.feeds;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import radio.jow.jow.data.Post;
import radio.jow.jow.main.MainActivityContract;
import radio.jow.jow.util.log.Logger;

public class FeedsPresenter implements FeedsContract.Presenter {
    //Presenter
    private MainActivityContract.Presenter mainActivityPresenter;
    //Views
    private FeedsContract.View view;

    public FeedsPresenter(MainActivityContract.Presenter mainActivityPresenter) {
        this.mainActivityPresenter = mainActivityPresenter;
        // mainActivityPresenter must be assigned first, because FeedsView's constructor calls
        // getView, which reads it.
        this.view = new FeedsView(this);
    }

    @Override
    public void select() {
        // Dereferences both settings and feeds, so it relies on the caller selecting it only while
        // connected, as selectFeed does.
        Logger.i("FeedsPresenter select");
        //Pass data to view
        view.update(mainActivityPresenter.getSettings().facebookPosts.description,
                mainActivityPresenter.getFeeds().posts);
    }

    @Override
    public View getView() {
        return mainActivityPresenter.getFeedsView();
    }

    @Override
    public void postClick(Post post) {
        //Open link in outside app
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(post.permalinkUrl));
        mainActivityPresenter.getActivity().startActivity(browserIntent);
    }
}
