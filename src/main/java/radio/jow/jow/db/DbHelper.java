/*
 * Keeps one lazily built Room database per process, reached only through getInstance.
 */
package radio.jow.jow.db;

import android.arch.persistence.room.Room;
import android.content.Context;

/**
 * Holds the one My JOW database of the app.
 */
public class DbHelper {
    private static final String DATABASE_NAME = "my_jow.db";
    private static DbHelper instance;

    public final MyJowDatabase myJowDatabase;

    private DbHelper(Context context) {
        // The application context keeps the database from holding on to whichever activity asked
        // first.
        myJowDatabase = Room.databaseBuilder(context.getApplicationContext(), MyJowDatabase.class, DATABASE_NAME).build();
    }

    /**
     * Synchronized so that concurrent first calls build only one database.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }
}
