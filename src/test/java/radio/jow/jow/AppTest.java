package radio.jow.jow;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.internal.FacebookInitProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import backend.Backend;
import radio.jow.jow.db.DbHelper;
import radio.jow.jow.main.MainActivity;
import radio.jow.jow.main.shows.show.ShowActivity;
import radio.jow.jow.net.AppLinks;
import radio.jow.jow.settings.AppPreferences;
import radio.jow.jow.util.json.JsonParser;
import radio.jow.jow.util.net.DownloadData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, against the backend stand-in, and does the device's part:
 * idling the main looper while the app's threads work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected ActivityController<ShowActivity> showController;
    protected ShowActivity show;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new Backend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pointAtBackend() throws Exception {
        pointAt(backend.url(""));
        newProcess();
        Robolectric.setupContentProvider(FacebookInitProvider.class, "radio.jow.jow.FacebookInitProvider");
    }

    @After
    public void closeDatabase() throws Exception {
        // Destroying the show page stops its player, whose loop would hold an executor thread.
        if (showController != null) {
            showController.pause().stop().destroy();
        }
        newProcess();
    }

    /** Points every AppLinks address at the given server, keeping the paths. */
    protected static void pointAt(String base) {
        AppLinks.FACEBOOK_POSTS = base + "/api/v1/facebook-posts/last";
        AppLinks.LIKE = base + "/api/v1/show-likes/";
        AppLinks.LIVE = base + "/api/v1/live";
        AppLinks.MOODS = base + "/api/v1/playmoods";
        AppLinks.PODCAST = base + "/api/v1/podcast";
        AppLinks.SETTINGS = base + "/api/v1/settings";
        AppLinks.UPCOMING_SHOWS = base + "/api/v1/shows/upcoming";
    }

    /** Drops what a process keeps in static fields, as when the app is started anew. */
    protected static void newProcess() throws Exception {
        Field db = DbHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        DbHelper helper = (DbHelper) db.get(null);
        if (helper != null) {
            helper.myJowDatabase.close();
        }
        db.set(null, null);
        Field preferences = AppPreferences.class.getDeclaredField("sharedPreferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
    }

    /** Starts MainActivity from the launcher intent and waits for the fetch to end. */
    protected MainActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        View wait = activity.findViewById(R.id.waitLayout);
        waitUntil(() -> wait.getVisibility() == View.GONE);
        return activity;
    }

    /** Starts the show page the app asked for, as the device does, and waits for its list. */
    protected ShowActivity openShow() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause();
        showController = Robolectric.buildActivity(ShowActivity.class, intent).setup();
        controller.stop();
        show = showController.get();
        RecyclerView episodes = show.findViewById(R.id.episodesRecyclerView);
        waitUntil(() -> episodes.getAdapter() != null && episodes.getChildCount() > 0);
        return show;
    }

    /** Closes the show page and brings the main screen back, as the device does. */
    protected void closeShow() {
        showController.pause();
        controller.restart().resume().visible();
        showController.stop().destroy();
        showController = null;
    }

    /** What the backend answers at an address, read as the app reads it. */
    protected static <T> T fetch(String url, Class<T> type) {
        try {
            return JsonParser.parse(DownloadData.getData(url), type);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs database reads off the main thread, as Room asks. */
    protected static <T> T offMain(Callable<T> work) {
        try {
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected int shownPage() {
        return ((ViewFlipper) activity.findViewById(R.id.viewFlipper)).getDisplayedChild();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for at most 20 seconds; the looper's clock
     * moves on with the real one, so delayed messages come due.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
