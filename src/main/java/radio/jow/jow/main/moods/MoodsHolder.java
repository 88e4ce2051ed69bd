/*
 * Holds one show tile in the moods grid. bind fills the thumbnail, title, type badge and optional
 * picto from a Show, and stores the Show as the item view's tag. A tap opens that show through the
 * presenter. If the tapped tile is partly hidden, the tile is first scrolled into view and
 * ScrollToShowListener opens the show when scrolling stops.
 */
package radio.jow.jow.main.moods;

import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import radio.jow.jow.R;
import radio.jow.jow.data.Show;
import radio.jow.jow.util.Util;

public class MoodsHolder extends RecyclerView.ViewHolder {

    private View typeView;
    private TextView titleText;
    private TextView typeText;
    private MoodsContract.Presenter moodsPresenter;
    /**
     * Package-private so ScrollToShowListener can pass it to selectShow.
     */
    ImageView thumbImage;
    private ImageView fadeImage;
    private ImageView pictoImage;

    public MoodsHolder(MoodsContract.Presenter moodsPresenter, View view) {
        super(view);
        this.moodsPresenter = moodsPresenter;
        thumbImage = view.findViewById(R.id.thumbImage);
        titleText = view.findViewById(R.id.titleText);
        typeView = view.findViewById(R.id.typeView);
        typeText = view.findViewById(R.id.typeText);
        fadeImage = view.findViewById(R.id.fadeImage);
        pictoImage = view.findViewById(R.id.pictoImage);

        view.setOnClickListener(v -> {
            // Taps are handled only on Lollipop and later; on older versions the click does
            // nothing.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The cast only works while the item view's direct parent is the RecyclerView.
                RecyclerView recyclerView = (RecyclerView) view.getParent();
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                // Full height minus visible height is the number of hidden pixels. Example: a 300
                // px tile with 120 px on screen gives 180, so the grid scrolls before the show
                // opens.
                int hiddenHeight = v.getHeight() - r.height();
                if (hiddenHeight > 0) {
                    // The listener is added before the scroll starts so it sees the scroll go
                    // idle; it removes itself after opening the show.
                    recyclerView.addOnScrollListener(new ScrollToShowListener(this, moodsPresenter, v));
                    recyclerView.smoothScrollToPosition(recyclerView.getChildAdapterPosition(view));
                } else {
                    moodsPresenter.selectShow(thumbImage, v);
                }
            }
        });
    }

    public void bind(Show show) {
        // MoodsPresenter.selectShow reads this tag back to find which show was tapped.
        itemView.setTag(show);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clips the thumbnail to its view's outline, an API available from Lollipop only.
            thumbImage.setClipToOutline(true);
        }

        Glide.with(thumbImage.getContext()).load(show.images.medium.high).into(thumbImage);

        titleText.setText(show.title);

        typeView.setBackgroundResource(Util.getDrawableByType(show.type));
        typeText.setText(Util.getTextByType(show.type));
        typeText.setTextColor(Util.getColorByType(typeText.getContext(), show.type));

        // Both views are first set to GONE because holders are reused; only shows with a picto
        // turn them back on.
        fadeImage.setVisibility(View.GONE);
        pictoImage.setVisibility(View.GONE);

        int image = Util.getDrawablePicto(show.picto);
        // getDrawablePicto returns -1 when the show has no picto.
        if(image != -1) {
            fadeImage.setVisibility(View.VISIBLE);
            pictoImage.setVisibility(View.VISIBLE);
            pictoImage.setImageResource(image);
        }
    }
}
