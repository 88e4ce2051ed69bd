package radio.jow.jow.util.net;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP calls to the content API over one shared OkHttpClient. Call them off the main
 * thread.
 */
public class DownloadData {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Returns the response body as text; throws when the request fails or is not successful.
     */
    public static String getData(String url) throws IOException {
        return execute(new Request.Builder().url(url).build());
    }

    public static String postData(String url, RequestBody body) throws IOException {
        return execute(new Request.Builder().url(url).post(body).build());
    }

    private static String execute(Request request) throws IOException {
        try (Response response = getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            return response.body().string();
        }
    }
}
