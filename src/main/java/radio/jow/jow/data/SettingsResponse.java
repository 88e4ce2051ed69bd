/*
 * App settings payload: live stream URL, store and social links, and Meta descriptions for the
 * Facebook posts, playmoods and podcasts sections.
 */
package radio.jow.jow.data;

import com.google.gson.annotations.SerializedName;

public class SettingsResponse {

    @SerializedName("live_url")
    public String liveUrl;

    @SerializedName("app_links")
    public AppLinks appLinks;

    @SerializedName("social_links")
    public SocialLinks socialLinks;

    @SerializedName("facebook_posts")
    public Meta facebookPosts;

    @SerializedName("playmoods")
    public Meta playmoods;

    @SerializedName("podcasts")
    public Meta podcasts;
}
