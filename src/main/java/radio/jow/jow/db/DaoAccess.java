/*
 * Room data access for cached shows, podcast episodes and likes. Inserts replace an existing row
 * on key conflict, and episodes are looked up, updated and deleted by downloadUrl.
 */
package radio.jow.jow.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface DaoAccess {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertShow(final ShowEntity show);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertEpisode(final PodcastEntity episode);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertLike(final LikeEntity like);

    /**
     * Returns null when no like row matches.
     */
    @Query("SELECT * FROM likes WHERE showId = :likeId")
    LikeEntity getLike(final String likeId);

    @Query("SELECT * FROM podcasts")
    List<PodcastEntity> getAllEpisodes();

    @Query("SELECT * FROM shows")
    List<ShowEntity> getAllShows();

    /**
     * LIKE lets callers pass % wildcards; without them SQLite matches the whole title, ignoring
     * ASCII case.
     */
    @Query("SELECT * FROM podcasts WHERE showTitle LIKE :title")
    List<PodcastEntity> getEpisodesByShowTitle(String title);

    /**
     * Only rows with state 3, the value of Podcast.DOWNLOADED, match, so a downloading or paused
     * episode is not returned.
     */
    @Query("SELECT * FROM podcasts WHERE state = 3 AND downloadUrl LIKE :downloadUrl")
    PodcastEntity getEpisodeByUrl(String downloadUrl);

    /**
     * Returns the number of rows updated; zero means no episode has that URL.
     */
    @Query("UPDATE podcasts SET fileSize = :fileSize WHERE downloadUrl = :downloadUrl")
    int updateEpisodeFileSize(String downloadUrl, final long fileSize);

    @Query("UPDATE podcasts SET state = :state WHERE downloadUrl = :downloadUrl")
    void updateEpisodeState(String downloadUrl, final int state);

    @Delete
    void deleteShow(final ShowEntity show);

    @Query("DELETE FROM podcasts WHERE downloadUrl = :downloadUrl")
    void deleteEpisode(String downloadUrl);
}
