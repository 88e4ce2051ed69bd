/*
 * Room database over the shows, podcasts and likes tables at schema version 2, exposing one
 * DaoAccess.
 */
package radio.jow.jow.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {ShowEntity.class, PodcastEntity.class, LikeEntity.class}, version = 2, exportSchema = false)
public abstract class MyJowDatabase extends RoomDatabase {
    public abstract DaoAccess daoAccess();
}
