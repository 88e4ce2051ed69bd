/*
 * Fills one grid cell with a show's thumbnail and title, and turns a tap on the cell into a show
 * selection on the presenter. bind stores the Show as the cell's tag, and
 * ShowsPresenter.selectShow reads the show back from that tag, so a cell must be bound before it
 * can be tapped. If the tapped cell is partly out of view, the list first smooth-scrolls to it and
 * selects only once scrolling stops. Otherwise it selects at once.
 */
package radio.jow.jow.main.shows;

import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import radio.jow.jow.R;
import radio.jow.jow.data.Show;

public class ShowHolder extends RecyclerView.ViewHolder {

    private ShowsContract.Presenter showsPresenter;
    /**
     * Passed to the presenter along with the tapped view on every selection.
     */
    ImageView thumbImage;
    private TextView titleText;

    public ShowHolder(ShowsContract.Presenter showsPresenter, View view) {
        super(view);
        this.showsPresenter = showsPresenter;

        thumbImage = view.findViewById(R.id.thumbImage);
        titleText = view.findViewById(R.id.titleText);

        view.setOnClickListener((clickedView) -> {
            // Selection only happens on Lollipop or later.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                RecyclerView parent = (RecyclerView)view.getParent();
                Rect rect = new Rect();
                clickedView.getGlobalVisibleRect(rect);
                // getGlobalVisibleRect gives the on-screen part of the cell. For a 300 px cell
                // with 180 px visible, 300 - 180 = 120 > 0, so the list scrolls first. A fully
                // visible cell gives 0 and is selected at once.
                if (clickedView.getHeight() - rect.height() > 0) {
                    // A one-shot listener. It selects when scrolling goes idle and then removes
                    // itself, so later scrolls do not select again.
                    parent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                showsPresenter.selectShow(thumbImage, clickedView);
                                recyclerView.removeOnScrollListener(this);
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });

                    // The adapter position counts the header at 0, which matches what
                    // smoothScrollToPosition expects.
                    parent.smoothScrollToPosition(parent.getChildAdapterPosition(view));
                }
                else {
                    showsPresenter.selectShow(thumbImage, clickedView);
                }
            }
        });
    }

    public void bind(Show show) {

        // This tag is the Show that ShowsPresenter.selectShow casts back from the clicked view.
        itemView.setTag(show);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            thumbImage.setClipToOutline(true);
        }

        // show.images and images.medium must be non-null. Glide loads the image asynchronously
        // into the recycled view.
        Glide.with(thumbImage.getContext()).load(show.images.medium.high).into(thumbImage);

        titleText.setText(show.title);
    }
}
