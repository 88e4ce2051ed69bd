/*
 * Binds one saved show to a grid cell and handles taps on it. A tap on a cell that is partly off
 * screen first scrolls it fully into view and only then opens the show, so the opening starts from
 * a fully visible thumbnail.
 */
package radio.jow.jow.main.myjow;

import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import radio.jow.jow.R;
import radio.jow.jow.data.Show;
import radio.jow.jow.util.Util;

public class MyJowShowHolder extends RecyclerView.ViewHolder {

    private MyJowContract.Presenter presenter;
    private ImageView thumbImage;
    private TextView titleText;
    private TextView countText;

    public MyJowShowHolder(MyJowContract.Presenter presenter, View itemView) {
        super(itemView);
        this.presenter = presenter;
        thumbImage = itemView.findViewById(R.id.thumbImage);
        titleText = itemView.findViewById(R.id.titleText);
        countText = itemView.findViewById(R.id.countText);
        // All the tap handling sits inside the Lollipop check, so on earlier versions a tap has no
        // effect.
        itemView.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The parent is cast to RecyclerView, so the item view must sit directly inside
                // the list.
                RecyclerView recyclerView = (RecyclerView) itemView.getParent();
                Rect scrollBounds = new Rect();
                view.getGlobalVisibleRect(scrollBounds);
                // The offset is the hidden part of the cell: a 300 px tall cell with 180 px
                // visible gives 120, so the list scrolls first; a fully visible cell gives 0 and
                // opens at once.
                int offset = view.getHeight() - scrollBounds.height();
                if(offset > 0) {
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                                start(view);
                                // Removing the listener after its one use keeps later scrolls of
                                // the list from opening the show again.
                                recyclerView.removeOnScrollListener(this);
                            }
                        }
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });
                    // The scroll target is this cell's adapter position; the listener added above
                    // waits for that scroll to settle.
                    recyclerView.smoothScrollToPosition(recyclerView.getChildAdapterPosition(itemView));
                } else {
                    start(view);
                }
            }
        });
    }

    final void start(View view) {
        presenter.selectShow(thumbImage, view);
    }
    public void bind(Show show) {
        // Setting the tag is what lets selectShow find the show for this cell.
        itemView.setTag(show);
        RequestOptions options = new RequestOptions()
                .transforms(new RoundedCorners((int)Util.dipToPixels(thumbImage.getContext(), 2)));

        Glide.with(this.thumbImage.getContext()).load(show.images.medium.high).apply(options).into(thumbImage);
        titleText.setText(show.title);
        // The count is the number of episodes attached to the show, which is at least one for
        // lists built by MyJowModel.
        countText.setText(String.valueOf(show.podcasts.size()));
    }
}
