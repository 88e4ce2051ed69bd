package radio.jow.jow.db;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * A show saved for My JOW. Titles are unique, so saving the same show again replaces its row.
 */
@Entity(tableName = "shows", indices = {@Index(value = {"title"}, unique = true)})
public class ShowEntity {
    // Room fills this in on insert; a new row left at 0 gets a freshly generated id.
    @PrimaryKey(autoGenerate = true)
    private int id;
    public String identifier;
    public String title;
    public String description;
    public String thumb;
    public String type;
    public String displayType;
    public String picto;
    public String start;
    public String updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
