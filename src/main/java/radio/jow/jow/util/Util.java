/*
 * Collects stateless helpers used across the app. They convert dp to pixels, hash a string to hex
 * MD5 and format second counts as clock strings. They also map a show type to a color, background
 * and label, map a mood name to its pictogram drawable, and open a share chooser for a show's URL.
 */
package radio.jow.jow.util;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import radio.jow.jow.R;
import radio.jow.jow.data.Show;
import radio.jow.jow.util.log.Logger;

public class Util {

    /**
     * Type strings matched, ignoring case, by the three getXByType methods.
     */
    public static final String EMISSION = "emission";
    public static final String MOOD = "mood";
    public static final String PLAYLIST = "playlist";

    /**
     * Scales by the device's display density; for example 16 dp at a density of 2.0 gives 32.0
     * pixels.
     */
    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or an empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 instead of a
                // sign-extended int.
                String s1 = Integer.toHexString(0xFF & aMessageDigest);
                // toHexString drops leading zeros, so a byte of 10 gives "a", which is padded to
                // "0a" to keep two digits per byte.
                while (s1.length() < 2)
                    s1 = "0" + s1;
                hexString.append(s1);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Logger.e(e);
        }
        return "";
    }

    /**
     * Formats a duration as mm:ss, or hh:mm:ss from one hour. For example, 125 seconds gives
     * "02:05" and 3725 seconds gives "01:02:05".
     */
    public static String secondsToString(int pTime) {
        long hours = TimeUnit.SECONDS.toHours(pTime);

        // Minutes within the hour: for 3725 seconds, 62 total minutes minus 1 hour times 60 gives
        // 2.
        long minute = TimeUnit.SECONDS.toMinutes(pTime) - (TimeUnit.SECONDS.toHours(pTime) * 60);
        // Seconds within the minute: for 3725, 3725 minus 62 times 60 gives 5.
        long second = TimeUnit.SECONDS.toSeconds(pTime) - (TimeUnit.SECONDS.toMinutes(pTime) * 60);

        String minuteString = String.format("%02d", minute);
        String secondString = String.format("%02d", second);

        // %02d is only a minimum width, so 100 hours or more prints three or more hour digits.
        if (hours > 0)
            return String.format("%02d", hours) + ":" + minuteString + ":" + secondString;
        return minuteString + ":" + secondString;
    }

    /**
     * Unknown types fall back to white. type must not be null, since equalsIgnoreCase is called on
     * it.
     */
    public static int getColorByType(Context context, String type) {
        int color = R.color.white;

        if (type.equalsIgnoreCase(MOOD)) {
            color = R.color.typeMood;
        } else if (type.equalsIgnoreCase(EMISSION)) {
            color = R.color.typeEmission;
        } else if (type.equalsIgnoreCase(PLAYLIST)) {
            color = R.color.typePlaylist;
        }

        // Resolves the resource id to the actual color value.
        return context.getResources().getColor(color);
    }

    /**
     * Unknown types fall back to the mood background, unlike the color (white) and the label
     * ("TYPE").
     */
    public static int getDrawableByType(String type) {
        int drawable;

        if (type.equalsIgnoreCase(MOOD)) {
            drawable = R.drawable.type_mood_background;
        } else if (type.equalsIgnoreCase(EMISSION)) {
            drawable = R.drawable.type_emission_background;
        } else if (type.equalsIgnoreCase(PLAYLIST)) {
            drawable = R.drawable.type_playlist_background;
        } else {
            drawable = R.drawable.type_mood_background;
        }

        return drawable;
    }

    /**
     * Returns the upper-case label for a known type, or "TYPE" for anything else.
     */
    public static String getTextByType(String type) {
        String text = "TYPE";

        if (type.equalsIgnoreCase(MOOD)) {
            text = "MOOD";
        } else if (type.equalsIgnoreCase(EMISSION)) {
            text = "EMISSION";
        } else if (type.equalsIgnoreCase(PLAYLIST)) {
            text = "PLAYLIST";
        }

        return text;
    }

    /**
     * Matches the name against a fixed list, ignoring case. It returns -1 for a null or unmatched
     * name, so callers must check for -1 before using the result as a resource id.
     */
    public static int getDrawablePicto(String name) {
        if (null == name) {
            return -1;
        }
        int idPicto = -1;

        if (name.equalsIgnoreCase("afro")) {
            idPicto = R.drawable.afro;
        } else if (name.equalsIgnoreCase("after_boulow")) {
            idPicto = R.drawable.after_boulow;
        } else if (name.equalsIgnoreCase("blues")) {
            idPicto = R.drawable.blues;
        } else if (name.equalsIgnoreCase("chaabi")) {
            idPicto = R.drawable.chaabi;
        } else if (name.equalsIgnoreCase("derss")) {
            idPicto = R.drawable.derss;
        } else if (name.equalsIgnoreCase("ertahow")) {
            idPicto = R.drawable.ertahow;
        } else if (name.equalsIgnoreCase("funk")) {
            idPicto = R.drawable.funk;
        } else if (name.equalsIgnoreCase("good_jow")) {
            idPicto = R.drawable.good_jow;
        } else if (name.equalsIgnoreCase("gostow")) {
            idPicto = R.drawable.gostow;
        } else if (name.equalsIgnoreCase("jawi")) {
            idPicto = R.drawable.jawi;
        } else if (name.equalsIgnoreCase("jazz")) {
            idPicto = R.drawable.jazz;
        } else if (name.equalsIgnoreCase("jowzairi")) {
            idPicto = R.drawable.jowzairi;
        } else if (name.equalsIgnoreCase("k_pop")) {
            idPicto = R.drawable.k_pop;
        } else if (name.equalsIgnoreCase("latino")) {
            idPicto = R.drawable.latino;
        } else if (name.equalsIgnoreCase("nektachfow")) {
            idPicto = R.drawable.nektachfow;
        } else if (name.equalsIgnoreCase("nodow")) {
            idPicto = R.drawable.nodow;
        } else if (name.equalsIgnoreCase("rai")) {
            idPicto = R.drawable.rai;
        } else if (name.equalsIgnoreCase("rai_legend")) {
            idPicto = R.drawable.rai_legend;
        } else if (name.equalsIgnoreCase("rai_sentimental")) {
            idPicto = R.drawable.rai_sentimental;
        } else if (name.equalsIgnoreCase("rap")) {
            idPicto = R.drawable.rap;
        } else if (name.equalsIgnoreCase("rap_legend")) {
            idPicto = R.drawable.rap_legend;
        } else if (name.equalsIgnoreCase("rebooty")) {
            idPicto = R.drawable.rebooty;
        } else if (name.equalsIgnoreCase("rock")) {
            idPicto = R.drawable.rock;
        } else if (name.equalsIgnoreCase("runiw")) {
            idPicto = R.drawable.runiw;
        } else if (name.equalsIgnoreCase("rythme_pow")) {
            idPicto = R.drawable.rythme_pow;
        } else if (name.equalsIgnoreCase("tkeslow")) {
            idPicto = R.drawable.tkeslow;
        } else if (name.equalsIgnoreCase("tranquilow")) {
            idPicto = R.drawable.tranquilow;
        } else if (name.equalsIgnoreCase("tssentow")) {
            idPicto = R.drawable.tssentow;
        } else if (name.equalsIgnoreCase("week_jow")) {
            idPicto = R.drawable.week_jow;
        }

        return idPicto;
    }

    /**
     * Opens a chooser that sends the show's share URL as plain text with a fixed subject. Any
     * failure, including a show without share data, is only logged.
     */
    public static void shareShow(Context context, Show show) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = show.share.url;
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "JOW RADIO");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
