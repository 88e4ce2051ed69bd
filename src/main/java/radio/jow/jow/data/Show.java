/*
 * Show or program parsed by Gson, carrying its podcasts, like count, images and share link, plus
 * transient UI state that Gson skips. The time slot is kept raw and decoded on demand, and shows
 * compare equal by title.
 */
package radio.jow.jow.data;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import radio.jow.jow.util.json.JsonParser;

public class Show {

    public String title;
    public String id;
    public String type;
    public String picto;

    @SerializedName("updated_at")
    public String updatedAt;

    public String description;

    public String start;

    /**
     * Kept as a raw JsonElement because it may not be an object; getTimeSlot decodes it only when
     * it is.
     */
    @SerializedName("time_slot")
    public JsonElement timeSlot;

    public Like like;

    public Images images;
    public Share share;

    public String displayType;

    public ArrayList<Podcast> podcasts;

    public transient Podcast selectedPodcast;
    public transient boolean isLiked;
    public transient int liked;

    @Override
    public boolean equals(Object obj) {
        if(getClass() != obj.getClass()) {
            return false;
        }
        return ((Show) obj).title.equals(title);
    }

    /**
     * Returns null when timeSlot is missing or not a JSON object.
     */
    public TimeSlot getTimeSlot() {
        return timeSlot != null && timeSlot.isJsonObject() ? JsonParser.parse(timeSlot, TimeSlot.class) : null;
    }
}
