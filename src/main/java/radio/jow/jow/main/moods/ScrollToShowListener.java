/*
 * One-shot scroll listener that opens a show once the grid has scrolled to it. When scrolling goes
 * idle it calls selectShow with the tile's thumbnail and view. It then unregisters itself so later
 * scrolls do not reopen the show.
 */
package radio.jow.jow.main.moods;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ScrollToShowListener extends RecyclerView.OnScrollListener {

    final MoodsHolder holder;
    final MoodsContract.Presenter moodsPresenter;
    final View view;

    ScrollToShowListener(MoodsHolder holder, MoodsContract.Presenter moodsPresenter, View view) {
        this.holder = holder;
        this.moodsPresenter = moodsPresenter;
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state acts; dragging and settling states are ignored.
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            moodsPresenter.selectShow(holder.thumbImage, view);
            // Removing the listener right after the call keeps a later idle event from opening the
            // same show again.
            recyclerView.removeOnScrollListener(this);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
