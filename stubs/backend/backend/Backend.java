// Stand-in for the app's content API, which can't be reached here: a small HTTP server on
// 127.0.0.1 that answers the paths of radio.jow.jow.net.AppLinks from its data file,
// backend.json, for the day it runs, and serves the live stream and episode files itself.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {
    /** Size of every audio file served, the live stream included. */
    public static final int AUDIO_SIZE = 512 * 1024;
    /** Audio goes out in chunks with a pause between them, as a real stream would. */
    private static final int CHUNK = 16 * 1024;
    private static final long CHUNK_PAUSE_MS = 50;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
    /** Audio answers with this status, and with a short text in place of the file unless 200. */
    public volatile int audioStatus = 200;
    /** Audio is served whole with 200, as by a server without ranges, when set. */
    public volatile boolean ignoreRange;

    private final JsonObject data;
    private final Map<String, JsonObject> shows = new HashMap<>();
    private final Map<String, Integer> likes = new HashMap<>();
    private final HttpServer server;

    public Backend() throws IOException {
        data = new Gson().fromJson(new InputStreamReader(
                Backend.class.getResourceAsStream("backend.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement show : data.getAsJsonArray("shows")) {
            JsonObject object = show.getAsJsonObject();
            shows.put(object.get("id").getAsString(), object);
            likes.put(object.get("id").getAsString(), object.get("likes").getAsInt());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address of a path on this server, such as "/api/v1/live". */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public synchronized int likes(String showId) {
        return likes.get(showId);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/audio/")) {
                sendAudio(exchange);
            } else if (path.startsWith("/images/")) {
                sendImage(exchange, path.substring("/images/".length()));
            } else if (path.startsWith("/api/v1/show-likes/") && "POST".equals(exchange.getRequestMethod())) {
                like(path.substring("/api/v1/show-likes/".length()));
                send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else {
                JsonElement answer = answer(path, Calendar.getInstance());
                if (answer == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(String path, Calendar now) {
        switch (path) {
            case "/api/v1/settings": return settings();
            case "/api/v1/live": return live(now);
            case "/api/v1/shows/upcoming": return upcoming(now);
            case "/api/v1/facebook-posts/last": return posts(now);
            case "/api/v1/podcast": return allShows(null, now);
            case "/api/v1/playmoods": return withMeta("playmoods", "list", allShows("mood", now));
            default: return null;
        }
    }

    private synchronized void like(String likeId) {
        if (likes.containsKey(likeId)) {
            likes.put(likeId, likes.get(likeId) + 1);
        }
    }

    private JsonObject settings() {
        JsonObject settings = new JsonObject();
        settings.addProperty("live_url", url("/audio/live.mp3"));
        for (String section : new String[]{"podcasts", "playmoods", "facebook_posts"}) {
            settings.add(section, meta(section));
        }
        return settings;
    }

    private JsonObject meta(String section) {
        JsonObject meta = new JsonObject();
        meta.add("description", data.getAsJsonObject("descriptions").get(section));
        return meta;
    }

    private JsonObject withMeta(String section, String listName, JsonArray list) {
        JsonObject response = new JsonObject();
        response.add("meta", meta(section));
        response.add(listName, list);
        return response;
    }

    /** The programme whose slot holds now, and the songs before, at and after now. */
    private JsonObject live(Calendar now) {
        JsonObject live = new JsonObject();
        JsonArray schedule = data.getAsJsonArray("schedule");
        int hour = now.get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < schedule.size(); i++) {
            JsonObject slot = schedule.get(i).getAsJsonObject();
            if (slot.get("from").getAsInt() <= hour && hour < slot.get("to").getAsInt()) {
                live.add("current_program", slotShow(slot, now));
            }
        }
        JsonArray songs = data.getAsJsonArray("songs");
        int minutes = data.get("song_minutes").getAsInt();
        Calendar start = (Calendar) now.clone();
        start.set(Calendar.MINUTE, (now.get(Calendar.MINUTE) / minutes) * minutes);
        start.set(Calendar.SECOND, 0);
        int index = (int) (start.getTimeInMillis() / 60000 / minutes);
        JsonArray previous = new JsonArray();
        JsonArray next = new JsonArray();
        for (int offset = -2; offset <= 2; offset++) {
            Calendar songStart = (Calendar) start.clone();
            songStart.add(Calendar.MINUTE, offset * minutes);
            JsonObject song = songs.get(Math.floorMod(index + offset, songs.size())).getAsJsonObject().deepCopy();
            song.addProperty("start_time", format(songStart.getTime()));
            song.addProperty("cover", url("/images/song" + Math.floorMod(index + offset, songs.size()) + ".png"));
            if (offset < 0) previous.add(song);
            else if (offset == 0) live.add("current", song);
            else next.add(song);
        }
        live.add("previous", previous);
        live.add("next", next);
        live.addProperty("updated_at", format(now.getTime()));
        return live;
    }

    /** The next slots after the current one, into the next day. */
    private JsonArray upcoming(Calendar now) {
        JsonArray upcoming = new JsonArray();
        JsonArray schedule = data.getAsJsonArray("schedule");
        int hour = now.get(Calendar.HOUR_OF_DAY);
        for (int day = 0; day <= 1; day++) {
            Calendar date = (Calendar) now.clone();
            date.add(Calendar.DAY_OF_MONTH, day);
            for (JsonElement element : schedule) {
                JsonObject slot = element.getAsJsonObject();
                if ((day == 1 || slot.get("from").getAsInt() > hour) && upcoming.size() < 4) {
                    upcoming.add(slotShow(slot, date));
                }
            }
        }
        return upcoming;
    }

    private JsonObject slotShow(JsonObject slot, Calendar day) {
        JsonObject show = show(shows.get(slot.get("show").getAsString()), day);
        JsonObject timeSlot = new JsonObject();
        timeSlot.addProperty("start", format(at(day, slot.get("from").getAsInt())));
        timeSlot.addProperty("end", format(at(day, slot.get("to").getAsInt())));
        show.add("time_slot", timeSlot);
        show.addProperty("start", timeSlot.get("start").getAsString());
        return show;
    }

    private JsonArray allShows(String type, Calendar now) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("shows")) {
            JsonObject show = element.getAsJsonObject();
            if (type == null || type.equals(show.get("type").getAsString())) {
                list.add(show(show, now));
            }
        }
        return list;
    }

    private synchronized JsonObject show(JsonObject source, Calendar now) {
        String id = source.get("id").getAsString();
        JsonObject show = new JsonObject();
        show.addProperty("id", id);
        for (String field : new String[]{"title", "type", "picto", "description"}) {
            show.add(field, source.get(field));
        }
        show.addProperty("updated_at", format(now.getTime()));
        show.add("time_slot", new JsonArray());
        JsonObject like = new JsonObject();
        like.addProperty("show_id", Integer.parseInt(id));
        like.addProperty("count", likes.get(id));
        show.add("like", like);
        JsonObject image = new JsonObject();
        image.addProperty("high", url("/images/show" + id + ".png"));
        image.addProperty("low", url("/images/show" + id + ".png"));
        JsonObject images = new JsonObject();
        images.add("medium", image);
        images.add("large", image);
        show.add("images", images);
        JsonObject share = new JsonObject();
        share.addProperty("url", url("/shows/" + id));
        show.add("share", share);
        JsonArray podcasts = new JsonArray();
        for (JsonElement element : source.getAsJsonArray("episodes")) {
            JsonObject episode = element.getAsJsonObject();
            String audio = url("/audio/episode" + episode.get("id").getAsString() + ".mp3");
            JsonObject podcast = new JsonObject();
            podcast.add("id", episode.get("id"));
            podcast.addProperty("date", format(at(daysAgo(now, episode), 20)));
            podcast.add("description", episode.get("description"));
            podcast.addProperty("download_url", audio);
            podcast.addProperty("play_url", audio);
            podcasts.add(podcast);
        }
        show.add("podcasts", podcasts);
        return show;
    }

    private JsonObject posts(Calendar now) {
        JsonArray posts = new JsonArray();
        int number = 0;
        for (JsonElement element : data.getAsJsonArray("posts")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject post = new JsonObject();
            post.add("content", source.get("content"));
            post.addProperty("date", new SimpleDateFormat("dd/MM/yyyy").format(daysAgo(now, source).getTime()));
            post.addProperty("image", source.get("image").getAsBoolean() ? url("/images/post" + number + ".png") : "");
            post.addProperty("permalink_url", url("/posts/" + number++));
            posts.add(post);
        }
        return withMeta("facebook_posts", "posts", posts);
    }

    /** The day an item of the data file is dated: its days_ago before now. */
    private static Calendar daysAgo(Calendar now, JsonObject item) {
        Calendar date = (Calendar) now.clone();
        date.add(Calendar.DAY_OF_MONTH, -item.get("days_ago").getAsInt());
        return date;
    }

    private static Date at(Calendar day, int hour) {
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        time.add(Calendar.HOUR_OF_DAY, hour);
        return time.getTime();
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date);
    }

    /** The same bytes for every audio file; a Range request gets the rest from its offset. */
    private void sendAudio(HttpExchange exchange) throws IOException {
        if (audioStatus != 200) {
            send(exchange, audioStatus, "text/plain", "Not available".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int from = 0;
        String range = ignoreRange ? null : exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        if (matcher != null && matcher.matches()) {
            from = Integer.parseInt(matcher.group(1));
            exchange.getResponseHeaders().add("Content-Range",
                    "bytes " + from + "-" + (AUDIO_SIZE - 1) + "/" + AUDIO_SIZE);
        }
        exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, AUDIO_SIZE - from);
        try (OutputStream body = exchange.getResponseBody()) {
            for (int start = from; start < AUDIO_SIZE; start += CHUNK) {
                byte[] chunk = new byte[Math.min(CHUNK, AUDIO_SIZE - start)];
                for (int i = 0; i < chunk.length; i++) {
                    chunk[i] = audioByte(start + i);
                }
                body.write(chunk);
                body.flush();
                Thread.sleep(CHUNK_PAUSE_MS);
            }
        } catch (InterruptedException | IOException e) {
            // The client paused or went away.
        }
    }

    public static byte audioByte(int position) {
        return (byte) (position * 31 % 251);
    }

    /** A plain image in a colour of its own for each name. */
    private void sendImage(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
