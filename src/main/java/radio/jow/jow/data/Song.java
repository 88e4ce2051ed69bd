/*
 * Playlist song with title, artist, cover and start time; state holds one of the PREVIOUS, CURRENT
 * or NEXT constants, which LiveResponse.mergeSongs assigns.
 */
package radio.jow.jow.data;

import com.google.gson.annotations.SerializedName;

public class Song {

    public static final int PREVIOUS = 0;
    public static final int CURRENT = 1;
    public static final int NEXT = 2;

    public String title;
    public String artist;

    public String cover;

    @SerializedName("start_time")
    public String startTime;

    public int state;
}
