/*
 * Renders the header of the live list: the current program's blurred backdrop, round thumbnail,
 * pictogram, title, type badge and like state, plus one song card and the player's play/pause
 * control. The constructor wires clicks to the live presenter and registers the holder as a player
 * view, so updateState is pushed to it. It also shows an initial song from the live response's
 * merged song list. bind repaints the program fields from the same live response object, which the
 * holder keeps for its whole life instead of receiving it on each bind.
 */
package radio.jow.jow.main.live;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

import radio.jow.jow.R;
import radio.jow.jow.data.LiveResponse;
import radio.jow.jow.data.Song;
import radio.jow.jow.main.player.PlayerContract;
import radio.jow.jow.main.player.PlayerModel;
import radio.jow.jow.util.Util;
import radio.jow.jow.util.log.Logger;

public class LiveHeaderHolder extends RecyclerView.ViewHolder implements PlayerContract.BasicView{

    private LiveContract.Presenter presenter;

    private LiveResponse liveResponse;

    private ImageView backgroundImage;

    private ImageView thumbImage;
    private ImageView pictoImage;

    //player control
    private ConstraintLayout controlButtonBackground;
    private ImageView controlButton;

    private TextView titleText;

    private View typeView;
    private TextView typeText;

    /**
     * Index into liveResponse.allSongs of the song card currently shown. loadSong sets it, and
     * previous and next keep it within the list bounds.
     */
    private int currentDisplayedSong;

    private ImageView coverImage;
    private TextView songTitleText;
    private TextView songArtistText;

    private ImageView likeButton;

    private ImageView overlayImage;

    public LiveHeaderHolder(LiveContract.Presenter presenter, LiveResponse liveResponse, View itemView) {
        super(itemView);

        this.presenter = presenter;
        this.liveResponse = liveResponse;

        backgroundImage = itemView.findViewById(R.id.backgroundImage);

        thumbImage = itemView.findViewById(R.id.thumbImage);
        pictoImage = itemView.findViewById(R.id.pictoImage);

        controlButtonBackground = itemView.findViewById(R.id.controlButtonBackground);
        controlButton = itemView.findViewById(R.id.controlButton);

        titleText = itemView.findViewById(R.id.titleText);

        typeView = itemView.findViewById(R.id.typeView);
        typeText = itemView.findViewById(R.id.typeText);

        coverImage = itemView.findViewById(R.id.coverImage);
        songTitleText = itemView.findViewById(R.id.songTitleText);
        songArtistText = itemView.findViewById(R.id.songArtistText);

        likeButton = itemView.findViewById(R.id.likeButton);

        // Registration happens before any state is known, so the control's icon and background
        // stay as laid out until the player calls updateState.
        presenter.registerPlayerView(this);

        controlButtonBackground.setOnClickListener(v -> {
            presenter.onPlayPauseClick();
        });

        // Runs before bind, so the song card is filled as soon as the holder is created.
        loadSong();

        itemView.findViewById(R.id.songsListButton).setOnClickListener(v -> {
            presenter.songListClick();
        });

        likeButton.setOnClickListener(v -> {
            presenter.likeClick();
        });

        itemView.findViewById(R.id.shareButton).setOnClickListener((v)->{
            Util.shareShow(presenter.getContext(), liveResponse.currentProgram);
        });
    }

    /**
     * Shows the current song if there is one, otherwise the first upcoming one. mergeSongs runs
     * first, and the index is then looked up in allSongs. If neither song exists, the card is left
     * empty and the index keeps its previous value, which is 0 for a new holder.
     */
    private void loadSong() {
        liveResponse.mergeSongs();

        if (liveResponse.current != null) {
            setSong(liveResponse.current);
            currentDisplayedSong = liveResponse.allSongs.indexOf(liveResponse.current);
        }
        else {
            if ((liveResponse.next != null) && (liveResponse.next.size() > 0)) {
                setSong(liveResponse.next.get(0));
                currentDisplayedSong = liveResponse.allSongs.indexOf(liveResponse.next.get(0));
            }
        }
    }

    /**
     * Steps one song back and stops at the first; at index 0 it redraws the same song. allSongs
     * must hold currentDisplayedSong, or get throws.
     */
    private void previous() {
        if (currentDisplayedSong > 0) {
            currentDisplayedSong--;
        }
        setSong(liveResponse.allSongs.get(currentDisplayedSong));
    }

    /**
     * Steps forward but clamps at the last index. With 4 songs the index stops at 3, and further
     * calls redraw song 3.
     */
    private void next() {
        if (currentDisplayedSong < (liveResponse.allSongs.size() - 1)) {
            currentDisplayedSong++;
        }
        setSong(liveResponse.allSongs.get(currentDisplayedSong));
    }

    /**
     * Fills the song card. Song.CURRENT songs are colored yellow and every other state white,
     * which separates the playing song from an upcoming one. Both colors are set on each call
     * because the views keep the colors the previous song gave them.
     */
    private void setSong(Song song) {
        Glide.with(presenter.getContext())
                .load(song.cover)
                .into(coverImage);
        songTitleText.setText(song.title);
        songArtistText.setText(song.artist);

        //current or next
        if (song.state == Song.CURRENT) {
            songTitleText.setTextColor(itemView.getResources().getColor(R.color.yellow));
            songArtistText.setTextColor(itemView.getResources().getColor(R.color.yellow));
        }
        else {
            songTitleText.setTextColor(itemView.getResources().getColor(R.color.white));
            songArtistText.setTextColor(itemView.getResources().getColor(R.color.white));
        }
    }

    public void bind() {
        // The blur radius is 5 dp converted to pixels, so it scales with screen density.
        BlurTransformation blurTransformation = new BlurTransformation((int)Util.dipToPixels(itemView.getContext(), 5));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(blurTransformation);
        // The same medium-high program image feeds both the blurred background and the
        // circle-cropped thumbnail, each with its own transformation.
        Glide.with(presenter.getContext())
                .load(liveResponse.currentProgram.images.medium.high)
                .apply(requestOptions)
                .into(backgroundImage);

        RequestOptions thumbOptions = new RequestOptions().transforms(new CircleCrop());
        Glide.with(presenter.getContext())
                .load(liveResponse.currentProgram.images.medium.high)
                .apply(thumbOptions)
                .into(thumbImage);

        int drawableId = Util.getDrawablePicto(liveResponse.currentProgram.picto);
        // -1 means no pictogram for this value; the view then keeps the image it already had.
        if (drawableId !=  -1) {
            pictoImage.setImageResource(drawableId);
        }

        titleText.setText(liveResponse.currentProgram.title);

        // The badge background, label and text color all come from the program type through the
        // same Util lookups the show rows use.
        typeView.setBackgroundResource(Util.getDrawableByType(liveResponse.currentProgram.type));
        typeText.setText(Util.getTextByType(liveResponse.currentProgram.type));
        typeText.setTextColor(Util.getColorByType(typeText.getContext(), liveResponse.currentProgram.type));

        // LiveModel.load fills isLiked from the stored like count, so this icon is right only
        // after a load has finished and the list has been refreshed.
        if (liveResponse.currentProgram.isLiked) {
            likeButton.setImageResource(R.drawable.like_selected);
        }
        else {
            likeButton.setImageResource(R.drawable.like_normal);
        }
    }

    /**
     * The player calls this with its new state. The type picks the control's background and the
     * state picks the icon. A type other than the three checked here keeps the previous
     * background.
     */
    @Override
    public void updateState(int state, String programId, String programTitle, String type) {
        // Any exception, such as the one a null type raises at equalsIgnoreCase, is logged rather
        // than passed back to the player.
        try {
            if (type.equalsIgnoreCase(Util.MOOD)) {
                controlButtonBackground.setBackgroundResource(R.drawable.type_mood_background);
            }
            else if (type.equalsIgnoreCase(Util.EMISSION)) {
                controlButtonBackground.setBackgroundResource(R.drawable.type_emission_background);
            }
            else if (type.equalsIgnoreCase(Util.PLAYLIST)) {
                controlButtonBackground.setBackgroundResource(R.drawable.type_playlist_background);
            }

            // PLAYING shows the pause icon and PAUSED the play icon. Any other state leaves the
            // icon unchanged.
            switch (state) {
                case PlayerModel.PLAYING:
                    controlButton.setImageResource(R.drawable.pause);
                    break;
                case PlayerModel.PAUSED:
                    controlButton.setImageResource(R.drawable.play);
                    break;
            }

        }
        catch (Exception e) {
            Logger.e(e);
        }
    }
}
