/*
 * Podcast episode as parsed by Gson, with transient fields for playback and download progress that
 * Gson neither reads nor writes. Two episodes are equal when their download URLs match.
 */
package radio.jow.jow.data;

import com.google.gson.annotations.SerializedName;

public class Podcast {

    /**
     * Values for state, tracking an episode's download from none through downloaded.
     */
    public static final int DEFAULT = 0;
    public static final int DOWNLOADING = 1;
    public static final int PAUSED = 2;
    public static final int DOWNLOADED = 3;

    public String date;
    public String description;
    public String duration;

    @SerializedName("duration_in_s")
    public String durationInS;

    @SerializedName("duration_formatted")
    public String durationFormatted;

    public String id;

    @SerializedName("download_url")
    public String downloadUrl;

    @SerializedName("play_url")
    public String playUrl;

    public transient boolean isPlaying;

    public transient int state;

    public transient String showTitle;

    public transient int percentDownloaded;
    public transient long fileSize;

    @Override
    public boolean equals(Object obj) {

        if(getClass() != obj.getClass()) {
            return false;
        }
        // Only downloadUrl is compared, so episodes sharing a URL but differing in other fields
        // count as equal.
        return ((Podcast) obj).downloadUrl.equals(downloadUrl);
    }
}
