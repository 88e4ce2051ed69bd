/*
 * Gathers the backend API endpoint URLs as static strings. The fields are not final, so they can
 * be reassigned at runtime. LIKE ends with a slash, so a path segment is expected to be appended
 * to it.
 */
package radio.jow.jow.net;

public class AppLinks {

    public static String FACEBOOK_POSTS = "https://api-backend.example/api/v1/facebook-posts/last";
    public static String LIKE = "https://api-backend.example/api/v1/show-likes/";
    public static String LIVE = "https://api-backend.example/api/v1/live";
    public static String MOODS = "https://api-backend.example/api/v1/playmoods";
    public static String PODCAST = "https://api-backend.example/api/v1/podcast";
    public static String SETTINGS = "https://api-backend.example/api/v1/settings";
    public static String UPCOMING_SHOWS = "https://api-backend.example/api/v1/shows/upcoming";
}
