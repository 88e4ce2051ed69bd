/*
 * Room row that maps a show id to its like count; the unique index on showId allows at most one
 * row per show.
 */
package radio.jow.jow.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * The like count of one show: an odd count means liked.
 */
@Entity(tableName = "likes", indices = {@Index(value = {"showId"}, unique = true)})
public class LikeEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String showId;
    // Counts every tap: one tap stores 1 (liked), a second stores 2 (not liked), so an odd value
    // means liked.
    private int liked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }
}
