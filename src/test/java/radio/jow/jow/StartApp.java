/*
 * Starts the app and prints the visible texts of each live-list row, labelling row 0 as live and
 * the rest as upcoming. It then draws the whole window into a bitmap and saves it as a PNG.
 */
package radio.jow.jow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the app as the launcher starts it, against the backend stand-in.
 * Prints what the live page shows and leaves a picture of the screen in target/live-page.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void startTheApp() throws Exception {
        start();
        RecyclerView list = activity.findViewById(R.id.liveRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            System.out.println((i == 0 ? "Live: " : "Upcoming: ") + row);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view after start, so the window must already be laid
        // out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/live-page.png")) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/live-page.png");
    }

    /**
     * Collects visible TextView texts depth first. Only each TextView's own visibility is checked,
     * so one inside a hidden group is still printed.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
