package radio.jow.jow.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * An episode stored for My JOW, one row per download URL; state follows Podcast's download states.
 */
@Entity(tableName = "podcasts", indices = {@Index(value = {"downloadUrl"}, unique = true)})
public class PodcastEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String identifier;
    private String date;
    private String end;
    // A second row with the same URL violates the unique index, so what a re-save does depends on
    // the DAO's conflict strategy.
    private String downloadUrl;
    private String description;
    private String thumb;
    private String showTitle;
    // Holds one of Podcast's state constants, such as DOWNLOADING, PAUSED or DOWNLOADED.
    private int state;
    private long fileSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
