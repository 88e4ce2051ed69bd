/*
 * Binds the header above a show's episode list: title, description, the selected episode, sharing
 * and likes. The like button goes straight to the show presenter. bind sets the rest from the Show
 * each time the header is drawn.
 */
package radio.jow.jow.main.shows.show.podcast;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import radio.jow.jow.R;
import radio.jow.jow.data.Show;
import radio.jow.jow.main.shows.show.ShowContract;
import radio.jow.jow.util.Util;

public class PodcastsHeaderHolder extends RecyclerView.ViewHolder {
    private ShowContract.Presenter showPresenter;
    private TextView titleText;
    private TextView descText;
    private TextView podcastDateText;
    private TextView podcastDescText;
    private TextView likeCountText;
    private ImageView likeButton;

    public PodcastsHeaderHolder(ShowContract.Presenter showPresenter, View view) {
        super(view);
        this.showPresenter = showPresenter;
        titleText = view.findViewById(R.id.titleText);
        descText = view.findViewById(R.id.descText);
        podcastDateText = view.findViewById(R.id.podcastDateText);
        podcastDescText = view.findViewById(R.id.podcastDescText);
        likeCountText = view.findViewById(R.id.likeCountText);
        likeButton = view.findViewById(R.id.likeButton);

        likeButton.setOnClickListener((clicked) -> {
            showPresenter.likeClicked();
        });
    }

    public void bind(Show show) {
        titleText.setText(show.title);
        descText.setText(show.description);
        // The episode date and description are only ever made visible here; when no episode is
        // selected their visibility is left as it was.
        if(show.selectedPodcast != null) {
            // The date is shown as the raw string, without the day and month formatting the
            // episode rows use.
            podcastDateText.setText(show.selectedPodcast.date);
            podcastDateText.setVisibility(View.VISIBLE);
            podcastDescText.setText(show.selectedPodcast.description);
            podcastDescText.setVisibility(View.VISIBLE);
        }

        // A null list counts as empty; with no episodes the separator and the replay label are
        // hidden but keep their space.
        if(show.podcasts == null || show.podcasts.size() == 0) {
            itemView.findViewById(R.id.separatorView).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.replayText).setVisibility(View.INVISIBLE);
        } else {
            itemView.findViewById(R.id.separatorView).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.replayText).setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind, so sharing always uses the show bound last.
        itemView.findViewById(R.id.shareButton).setOnClickListener(
                (clicked) -> Util.shareShow(itemView.getContext(), show));

        // With no like data the count text keeps whatever it showed before.
        if (show.like != null){
            likeCountText.setText(String.valueOf(show.like.count));
        }

        // The icon follows isLiked alone, independent of the like count.
        if (show.isLiked) {
            likeButton.setImageResource(R.drawable.details_like_selected);
        } else {
            likeButton.setImageResource(R.drawable.details_like_normal);
        }
    }
}
