/*
 * Presenter for the songs dialog. Creating it builds and shows SongsView at once, and it serves
 * that view a Context and the song list, both taken from the live presenter.
 */
package radio.jow.jow.main.live.songs;

import android.content.Context;

import java.util.ArrayList;

import radio.jow.jow.data.Song;
import radio.jow.jow.main.live.LiveContract;

public class SongsPresenter implements SongsContract.Presenter {

    private LiveContract.Presenter livePresenter;
    private SongsContract.View view;

    public SongsPresenter(LiveContract.Presenter livePresenter) {
        this.livePresenter = livePresenter;
        view = new SongsView(this);
    }

    @Override
    public Context getContext() {
        return livePresenter.getContext();
    }

    @Override
    public ArrayList<Song> getSongs() {
        // mergeSongs runs before every read, so allSongs is up to date when it is returned.
        livePresenter.getLive().mergeSongs();
        return livePresenter.getLive().allSongs;
    }
}
