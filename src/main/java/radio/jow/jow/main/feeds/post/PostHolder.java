/*
 * Binds one feed post into a list row. The constructor looks up the thumbnail, date and content
 * views once, and bind fills them for each post it receives. The post is stored as the row's tag,
 * so the single click listener set in the constructor hands the currently bound post to the feeds
 * presenter, even after the row is reused for another post.
 */
package radio.jow.jow.main.feeds.post;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import radio.jow.jow.R;
import radio.jow.jow.data.Post;
import radio.jow.jow.main.feeds.FeedsContract;

public class PostHolder extends RecyclerView.ViewHolder {

    private FeedsContract.Presenter feedsPresenter;

    private ImageView thumbImage;
    private TextView dateText;
    private TextView contentText;

    public PostHolder(FeedsContract.Presenter feedsPresenter, View itemView) {
        super(itemView);
        this.feedsPresenter = feedsPresenter;

        thumbImage = itemView.findViewById(R.id.thumbImage);
        dateText = itemView.findViewById(R.id.dateText);
        contentText = itemView.findViewById(R.id.contentText);

        // The post is read from the tag at click time rather than captured here, because bind
        // replaces the tag whenever the holder is reused.
        itemView.setOnClickListener(v ->
                feedsPresenter.postClick((Post) v.getTag()));
    }

    public void bind(Post post) {
        if (!TextUtils.isEmpty(post.image)) {
            thumbImage.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Outline clipping exists only from API 21, so on older versions the image is
                // drawn unclipped.
                thumbImage.setClipToOutline(true);
            }
            Glide.with(thumbImage.getContext())
                    .load(post.image)
                    .into(thumbImage);
        }
        else {
            // GONE is needed for recycled rows that showed an image for an earlier post, so they
            // collapse that space instead of showing it.
            thumbImage.setVisibility(View.GONE);
        }

        dateText.setText(post.date);
        contentText.setText(post.content);
        itemView.setTag(post);
    }
}
