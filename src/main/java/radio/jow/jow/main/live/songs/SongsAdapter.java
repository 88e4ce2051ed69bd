/*
 * Feeds the songs dialog's RecyclerView from a list of songs. It picks a layout for each row from
 * the song's state and hands each row to SongHolder.bind. The list is kept by reference, not
 * copied.
 */
package radio.jow.jow.main.live.songs;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import radio.jow.jow.R;
import radio.jow.jow.data.Song;

public class SongsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object the presenter returned; a null list is shown as zero rows.
     */
    private ArrayList<Song> songs;
    private SongsContract.Presenter songsPresenter;

    public SongsAdapter(SongsContract.Presenter songsPresenter, ArrayList<Song> songs) {
        this.songsPresenter = songsPresenter;
        this.songs = songs;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is any non-current song and gets song_layout; type 1 gets
        // song_current_layout. Both layouts are bound by SongHolder, so each must contain the four
        // ids it looks up.
        if(viewType == 0) {
            View songView = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_layout, parent, false);
            return new SongHolder(songView);
        }
        View songView = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_current_layout, parent, false);
        return new SongHolder(songView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SongHolder songHolder = (SongHolder) holder;
        Song song = songs.get(position);
        songHolder.bind(song);
    }

    @Override
    public int getItemCount() {
        // With a null list the count is 0, so getItemViewType and onBindViewHolder are never
        // called.
        if(songs != null) {
            return songs.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: songs in states PREVIOUS, CURRENT, NEXT give view types 0, 1, 0.
        if(songs.get(position).state == Song.CURRENT) {
            return 1;
        } else {
            return 0;
        }
    }
}
