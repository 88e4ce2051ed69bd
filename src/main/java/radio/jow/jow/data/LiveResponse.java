/*
 * Live playlist payload with a checksum, update time and current program. mergeSongs stamps each
 * song with its Song state constant and flattens them into allSongs in the order previous,
 * current, next.
 */
package radio.jow.jow.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import radio.jow.jow.util.log.Logger;

public class LiveResponse {

    public String checksum;

    public Song current;
    public ArrayList<Song> previous;
    public ArrayList<Song> next;

    public ArrayList<Song> allSongs;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("current_program")
    public Show currentProgram;

    public void mergeSongs() {

        allSongs = new ArrayList<>();

        // If current, previous or next is null, the exception is logged and allSongs stays empty,
        // since every add runs after the tagging steps.
        try {
            current.state = Song.CURRENT;
            for (Song s : previous) {
                s.state = Song.PREVIOUS;
            }
            for (Song s : next) {
                s.state = Song.NEXT;
            }

            allSongs.addAll(previous);
            allSongs.add(current);
            allSongs.addAll(next);
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
