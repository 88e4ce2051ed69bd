/*
 * Declares what the songs dialog needs from its presenter, a Context and the song list; the View
 * interface declares nothing.
 */
package radio.jow.jow.main.live.songs;

import android.content.Context;

import java.util.ArrayList;

import radio.jow.jow.data.Song;

public class SongsContract {

    public interface Presenter {
        Context getContext();
        ArrayList<Song> getSongs();
    }

    public interface View {
    }
}
