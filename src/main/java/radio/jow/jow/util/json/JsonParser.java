/*
 * Converts between JSON and objects through one shared Gson instance that is configured for pretty
 * printing and built on first use. Each parse overload and toString calls initialize before
 * converting, so callers need no setup step. Any exception during conversion is logged and null is
 * returned, so a null result can mean either bad input or a JSON null.
 */
package radio.jow.jow.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import radio.jow.jow.util.log.Logger;

public class JsonParser {

    /**
     * Null until one of the methods here first runs initialize; public, so code outside this class
     * can reach it once that has happened.
     */
    public static Gson gson;

    private static void initialize() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.setPrettyPrinting();
            gson = builder.create();
        }
    }

    public static <T> T parse(String json, Class<T> type) {
        initialize();
        T result = null;
        try {
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }

    public static <T> T parse(JsonElement json, Class<T> type) {
        initialize();
        T result = null;
        try {
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }

    /**
     * Takes a reflective Type, so generic targets such as typed lists can be parsed.
     */
    public static <T> T parse(String json, Type type) {
        initialize();
        T result = null;
        try {
            result = gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }

    public static String toString(Object obj) {
        initialize();
        String result = null;
        try {
            // Because of pretty printing, the output is indented across several lines rather than
            // compact.
            result = gson.toJson(obj);
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }
}
