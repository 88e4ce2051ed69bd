/*
 * Social feed post with content, date, image and permalink URL.
 */
package radio.jow.jow.data;

import com.google.gson.annotations.SerializedName;

public class Post {

    public String content;
    public String date;
    public String image;

    @SerializedName("permalink_url")
    public String permalinkUrl;
}
