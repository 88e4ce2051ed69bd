/*
 * Shows one episode in the show's list and turns taps into actions. bind fills the row from a
 * Podcast and stores that podcast as the tag of the row and of the manage button. The listeners
 * are set once in the constructor and read the tag back, so a recycled row acts on the episode
 * bound last. The manage button goes to the podcast presenter's onClick, which runs the action for
 * the episode's download state. A tap anywhere else on the row goes to the show presenter to play
 * the episode.
 */
package radio.jow.jow.main.shows.show.podcast;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import radio.jow.jow.R;
import radio.jow.jow.data.Podcast;
import radio.jow.jow.main.shows.show.ShowContract;
import radio.jow.jow.util.Util;
import radio.jow.jow.util.log.Logger;
import radio.jow.jow.view.DownloadImage;

public class PodcastHolder extends RecyclerView.ViewHolder implements PodcastContract.View {
    private ShowContract.Presenter showPresenter;
    private PodcastContract.Presenter presenter;
    private ImageView thumbImage;
    private TextView dayText;
    private TextView monthText;
    private TextView descText;
    private ImageView manageButton;
    private ImageView playButton;
    private DownloadImage downloadImage;


    public PodcastHolder(ShowContract.Presenter showPresenter, View view) {
        super(view);
        this.showPresenter = showPresenter;
        thumbImage = view.findViewById(R.id.thumbImage);
        descText = view.findViewById(R.id.descText);
        manageButton = view.findViewById(R.id.manageButton);
        downloadImage = view.findViewById(R.id.downloadImage);
        playButton = view.findViewById(R.id.playButton);
        dayText = view.findViewById(R.id.dayText);
        monthText = view.findViewById(R.id.monthText);
        // The podcast presenter is obtained from the show presenter rather than created here; the
        // manage button's actions and its dialog's activity both come from it.
        presenter = showPresenter.getPodcastPresenter();

        manageButton.setOnClickListener((clicked) -> {
            // The tag is set in bind, so this is the episode currently shown in this row, not the
            // one bound when the listener was created.
            Podcast podcast = (Podcast)clicked.getTag();
            // Deleting a downloaded episode asks for confirmation first; every other state acts
            // at once.
            if (podcast.state == Podcast.DOWNLOADED) {
                new AlertDialog.Builder(presenter.getShowActivity())
                        .setMessage(R.string.deletePopup)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, (DialogInterface dialog, int which) -> {
                            presenter.onClick(podcast);
                        }).setNegativeButton(android.R.string.no, null).show();
            } else {
                presenter.onClick(podcast);
            }
        });

        view.setOnClickListener((clicked) -> {
            Podcast podcast = (Podcast)clicked.getTag();
            // The flag is set on the shared Podcast object before the show presenter handles it;
            // bind reads the same flag to colour the description.
            podcast.isPlaying = true;
            showPresenter.onPlayClick(podcast);
        });
    }

    /**
     * Called each time the row is reused, so every view whose look depends on the episode is reset
     * here rather than left from the previous episode.
     */
    public void bind(Podcast podcast) {
        // Two density-independent pixels are converted to pixels for the corner radius, so the
        // rounding looks the same on every screen density.
        RequestOptions myOptions = new RequestOptions()
                .transforms(new RoundedCorners((int)Util.dipToPixels(thumbImage.getContext(), 2)));
        // The thumbnail is the show's medium image, so every episode row of one show shows the
        // same picture.
        Glide.with(thumbImage.getContext())
                .load(showPresenter.getShow().images.medium.high)
                .apply(myOptions)
                .into(thumbImage);

        descText.setText(podcast.description);
        // Yellow marks the episode flagged as playing; every other row is reset to white so a
        // recycled row does not keep the highlight.
        if (podcast.isPlaying) {
            descText.setTextColor(descText.getContext().getResources().getColor(R.color.yellow));
        } else {
            descText.setTextColor(descText.getContext().getResources().getColor(R.color.white));
        }
        manageButton.setTag(podcast);
        itemView.setTag(podcast);

        try {
            // The date needs a numeric zone offset after the seconds. If parsing fails, the error
            // is logged and the day and month texts are emptied.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(podcast.date);
            // "dd" gives a two-digit day and "MMM" a short month name in the device's language.
            String day = new SimpleDateFormat("dd", Locale.getDefault()).format(date);
            String month = new SimpleDateFormat("MMM", Locale.getDefault()).format(date);
            dayText.setText(day);
            monthText.setText(month);
        } catch(Exception e) {
            Logger.e(e);
            dayText.setText("");
            monthText.setText("");
        }

        // Both are hidden first so a recycled row keeps no progress from the previous episode;
        // only DOWNLOADING and PAUSED show the progress again, and the play button stays hidden in
        // every state.
        downloadImage.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);

        // Any other state leaves the button image unchanged.
        switch (podcast.state) {
            case Podcast.DEFAULT:
                manageButton.setImageResource(R.drawable.dowload_button);
                break;
            case Podcast.DOWNLOADING:
                downloadImage.setVisibility(View.VISIBLE);
                downloadImage.setPercentage(podcast.percentDownloaded);
                manageButton.setImageResource(R.drawable.download_pause_button);
                break;
            case Podcast.PAUSED:
                downloadImage.setVisibility(View.VISIBLE);
                downloadImage.setPercentage(podcast.percentDownloaded);
                manageButton.setImageResource(R.drawable.download);
                break;
            case Podcast.DOWNLOADED:
                manageButton.setImageResource(R.drawable.downloaded_button);
                break;
        }
    }
}
