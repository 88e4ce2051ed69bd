/*
 * Like count for one show, keyed by show_id in the JSON.
 */
package radio.jow.jow.data;

import com.google.gson.annotations.SerializedName;

public class Like {

    @SerializedName("show_id")
    public int showId;

    @SerializedName("count")
    public int count;
}
