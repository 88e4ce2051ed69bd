/*
 * Binds one song row in the live songs list: it loads the cover through Glide, fills title and
 * artist, and tints the texts by the song's state.
 */
package radio.jow.jow.main.live.songs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import radio.jow.jow.R;
import radio.jow.jow.data.Song;

public class SongHolder extends RecyclerView.ViewHolder {

    private ImageView coverImage;
    private TextView songTitleText;
    private TextView songArtistText;
    private TextView timeText;

    public SongHolder(View view) {
        super(view);
        coverImage = view.findViewById(R.id.coverImage);
        songTitleText = view.findViewById(R.id.songTitleText);
        songArtistText = view.findViewById(R.id.songArtistText);
        timeText = view.findViewById(R.id.timeText);
    }

    public void bind(Song song) {
        Glide.with(coverImage.getContext()).load(song.cover).into(coverImage);
        songTitleText.setText(song.title);
        songArtistText.setText(song.artist);

        // Songs already played get the previousSongs color on all three texts; other songs reset
        // title and artist to white, because a recycled holder may still carry the old tint.
        if(song.state == Song.PREVIOUS) {
            songArtistText.setTextColor(coverImage.getResources().getColor(R.color.previousSongs));
            songTitleText.setTextColor(coverImage.getResources().getColor(R.color.previousSongs));
            timeText.setTextColor(coverImage.getResources().getColor(R.color.previousSongs));
        } else {
            songArtistText.setTextColor(coverImage.getResources().getColor(R.color.white));
            songTitleText.setTextColor(coverImage.getResources().getColor(R.color.white));
            // Only NEXT rows reset the time text. CURRENT songs get their own layout (view type 1
            // in SongsAdapter), so their time text keeps that layout's color.
            if(song.state == Song.NEXT) {
                timeText.setTextColor(coverImage.getResources().getColor(R.color.white));
            }
        }
    }
}
