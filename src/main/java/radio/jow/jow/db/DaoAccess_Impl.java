/*
 * Stores and loads show, podcast episode and like records in SQLite through Room, implementing the
 * DaoAccess interface. The constructor builds the SQL objects once, all bound to the single
 * RoomDatabase passed in: one insertion adapter per entity, a delete-by-id adapter for shows, and
 * three reusable statements that match episodes by download URL. Each write method runs in its own
 * transaction, which is committed only when setTransactionSuccessful is reached, so an exception
 * rolls the write back. Read methods bind their arguments to a pooled RoomSQLiteQuery and copy
 * each cursor row into a new entity by column name. They close the cursor and release the query
 * before returning.
 */
package radio.jow.jow.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DaoAccess_Impl implements DaoAccess {
  /**
   * Database that every adapter and statement below is tied to; it also opens and ends the
   * transactions and runs the read queries.
   */
  private final RoomDatabase __db;

  /**
   * Insertion adapters are built once in the constructor and reused on every call; each holds its
   * table's INSERT OR REPLACE text and binds one entity at a time.
   */
  private final EntityInsertionAdapter __insertionAdapterOfShowEntity;

  private final EntityInsertionAdapter __insertionAdapterOfPodcastEntity;

  private final EntityInsertionAdapter __insertionAdapterOfLikeEntity;

  /**
   * Deletes a show by its id alone; no other ShowEntity field affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfShowEntity;

  /**
   * Shared statements hold one compiled SQL string across calls: acquire hands it out and release
   * gives it back, so each caller must release it even when the update throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEpisodeState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEpisodeFileSize;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEpisode;

  public DaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShowEntity = new EntityInsertionAdapter<ShowEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the table can assign a key, while any other id is
        // written as given; OR REPLACE makes a key conflict overwrite the existing row instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `shows`(`id`,`identifier`,`title`,`description`,`thumb`,`type`,`displayType`,`picto`,`start`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowEntity value) {
        // Bind positions 1 to 10 follow the column list in the query above, so renaming or
        // reordering a column means changing both places; a null string field is bound as SQL NULL
        // rather than passed to bindString.
        stmt.bindLong(1, value.getId());
        if (value.identifier == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.identifier);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.thumb == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.thumb);
        }
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        if (value.displayType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.displayType);
        }
        if (value.picto == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.picto);
        }
        if (value.start == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.start);
        }
        if (value.updatedAt == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.updatedAt);
        }
      }
    };
    this.__insertionAdapterOfPodcastEntity = new EntityInsertionAdapter<PodcastEntity>(__db) {
      @Override
      public String createQuery() {
        // Same nullif and replace rules as the shows query, with ten columns in this exact order.
        return "INSERT OR REPLACE INTO `podcasts`(`id`,`identifier`,`date`,`end`,`downloadUrl`,`description`,`thumb`,`showTitle`,`state`,`fileSize`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdentifier());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
        if (value.getEnd() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEnd());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDownloadUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getThumb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumb());
        }
        if (value.getShowTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getShowTitle());
        }
        // state and fileSize go through bindLong with no null branch, so these columns always
        // receive a number, never NULL.
        stmt.bindLong(9, value.getState());
        stmt.bindLong(10, value.getFileSize());
      }
    };
    this.__insertionAdapterOfLikeEntity = new EntityInsertionAdapter<LikeEntity>(__db) {
      @Override
      public String createQuery() {
        // A like row holds only an id, the show it refers to and a numeric liked value; the id
        // rules match the other inserts.
        return "INSERT OR REPLACE INTO `likes`(`id`,`showId`,`liked`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikeEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getShowId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShowId());
        }
        // liked is bound as a number and is never stored as NULL.
        stmt.bindLong(3, value.getLiked());
      }
    };
    this.__deletionAdapterOfShowEntity = new EntityDeletionOrUpdateAdapter<ShowEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `shows` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowEntity value) {
        // Only the id is bound; a show whose id is in no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfUpdateEpisodeState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes every row whose downloadUrl equals the argument, so zero, one or several
        // episodes may be updated by one call.
        final String _query = "UPDATE podcasts SET state = ? WHERE downloadUrl = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEpisodeFileSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE podcasts SET fileSize = ? WHERE downloadUrl = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEpisode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all episodes that share the URL, not only the first match.
        final String _query = "DELETE FROM podcasts WHERE downloadUrl = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertShow(ShowEntity showEntity) {
    // Returns the row id reported by the insert. If the insert throws, endTransaction runs without
    // setTransactionSuccessful and the change is rolled back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfShowEntity.insertAndReturnId(showEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertEpisode(PodcastEntity podcastEntity) {
    __db.beginTransaction();
    try {
      // Same pattern as insertShow: the reported row id is returned only after the transaction is
      // marked successful.
      long _result = __insertionAdapterOfPodcastEntity.insertAndReturnId(podcastEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertLike(LikeEntity likeEntity) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLikeEntity.insertAndReturnId(likeEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteShow(ShowEntity showEntity) {
    __db.beginTransaction();
    try {
      // handle binds the show's id into the prepared DELETE and executes it inside the transaction
      // opened above.
      __deletionAdapterOfShowEntity.handle(showEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateEpisodeState(String downloadUrl, int state) {
    // The shared statement is acquired before the transaction begins and released after it ends;
    // state is bound at position 1 and the URL at 2, matching the SQL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEpisodeState.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, state);
      _argIndex = 2;
      // In SQL, downloadUrl = NULL is never true, so a null URL updates no rows.
      if (downloadUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, downloadUrl);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEpisodeState.release(_stmt);
    }
  }

  @Override
  public int updateEpisodeFileSize(String url, long bytes) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEpisodeFileSize.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, bytes);
      _argIndex = 2;
      if (url == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, url);
      }
      // executeUpdateDelete reports how many rows changed; for example, two episodes with the same
      // URL give 2, and an unknown URL gives 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEpisodeFileSize.release(_stmt);
    }
  }

  @Override
  public void deleteEpisode(String url) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEpisode.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null URL binds NULL, and the equality test then matches nothing, so no row is deleted.
      if (url == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, url);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEpisode.release(_stmt);
    }
  }

  @Override
  public List<ShowEntity> getAllShows() {
    // SELECT * is safe against column order because each column is found by name;
    // getColumnIndexOrThrow throws before any row is read if a column is missing.
    final String _sql = "SELECT * FROM shows";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfDisplayType = _cursor.getColumnIndexOrThrow("displayType");
      final int _cursorIndexOfPicto = _cursor.getColumnIndexOrThrow("picto");
      final int _cursorIndexOfStart = _cursor.getColumnIndexOrThrow("start");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updatedAt");
      // The list is sized up front from the cursor's row count and filled in cursor order.
      final List<ShowEntity> _result = new ArrayList<ShowEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShowEntity _item;
        _item = new ShowEntity();
        final int _tmpId;
        // The id is read as an int and set through the setter, while the other ShowEntity fields
        // are assigned directly.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.identifier = _cursor.getString(_cursorIndexOfIdentifier);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.displayType = _cursor.getString(_cursorIndexOfDisplayType);
        _item.picto = _cursor.getString(_cursorIndexOfPicto);
        _item.start = _cursor.getString(_cursorIndexOfStart);
        _item.updatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is always closed and the pooled query
      // returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PodcastEntity> getAllEpisodes() {
    // The columns and mapping here are identical to getEpisodesByShowTitle, except that no filter
    // is bound.
    final String _sql = "SELECT * FROM podcasts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfEnd = _cursor.getColumnIndexOrThrow("end");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfShowTitle = _cursor.getColumnIndexOrThrow("showTitle");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final List<PodcastEntity> _result = new ArrayList<PodcastEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PodcastEntity _item;
        _item = new PodcastEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpEnd;
        _tmpEnd = _cursor.getString(_cursorIndexOfEnd);
        _item.setEnd(_tmpEnd);
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        _item.setDownloadUrl(_tmpDownloadUrl);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _item.setThumb(_tmpThumb);
        final String _tmpShowTitle;
        _tmpShowTitle = _cursor.getString(_cursorIndexOfShowTitle);
        _item.setShowTitle(_tmpShowTitle);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final long _tmpFileSize;
        // fileSize is read with getLong to match the long it was bound as, while state is read as
        // an int.
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PodcastEntity> getEpisodesByShowTitle(String showTitle) {
    // With LIKE, SQLite compares ASCII letters case-insensitively and treats % and _ in showTitle
    // as wildcards, so "news%" matches every title starting with news. A null title binds NULL and
    // yields an empty list.
    final String _sql = "SELECT * FROM podcasts WHERE showTitle LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (showTitle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, showTitle);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfEnd = _cursor.getColumnIndexOrThrow("end");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfShowTitle = _cursor.getColumnIndexOrThrow("showTitle");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      // A show with no matching episodes gives an empty list, never null.
      final List<PodcastEntity> _result = new ArrayList<PodcastEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PodcastEntity _item;
        _item = new PodcastEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        _item.setIdentifier(_tmpIdentifier);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpEnd;
        _tmpEnd = _cursor.getString(_cursorIndexOfEnd);
        _item.setEnd(_tmpEnd);
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        _item.setDownloadUrl(_tmpDownloadUrl);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _item.setThumb(_tmpThumb);
        final String _tmpShowTitle;
        _tmpShowTitle = _cursor.getString(_cursorIndexOfShowTitle);
        _item.setShowTitle(_tmpShowTitle);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PodcastEntity getEpisodeByUrl(String url) {
    // Only rows with state 3 are considered, matched on downloadUrl under the same LIKE rules as
    // the title search. When several rows match, moveToFirst takes whichever row SQLite returns
    // first and ignores the rest.
    final String _sql = "SELECT * FROM podcasts WHERE state = 3 AND downloadUrl LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfEnd = _cursor.getColumnIndexOrThrow("end");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfShowTitle = _cursor.getColumnIndexOrThrow("showTitle");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final PodcastEntity _result;
      // moveToFirst is false on an empty cursor, which sends the method to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new PodcastEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        _result.setIdentifier(_tmpIdentifier);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpEnd;
        _tmpEnd = _cursor.getString(_cursorIndexOfEnd);
        _result.setEnd(_tmpEnd);
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        _result.setDownloadUrl(_tmpDownloadUrl);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _result.setThumb(_tmpThumb);
        final String _tmpShowTitle;
        _tmpShowTitle = _cursor.getString(_cursorIndexOfShowTitle);
        _result.setShowTitle(_tmpShowTitle);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _result.setFileSize(_tmpFileSize);
      } else {
        // Callers must handle null when no episode with state 3 matches the URL.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LikeEntity getLike(String showId) {
    // This uses exact equality, unlike the episode searches, so showId must match exactly; a null
    // showId never matches and returns null.
    final String _sql = "SELECT * FROM likes WHERE showId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (showId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, showId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfShowId = _cursor.getColumnIndexOrThrow("showId");
      final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
      final LikeEntity _result;
      // Only the first matching like row is mapped; if several rows share a showId, the rest are
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new LikeEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpShowId;
        _tmpShowId = _cursor.getString(_cursorIndexOfShowId);
        _result.setShowId(_tmpShowId);
        final int _tmpLiked;
        _tmpLiked = _cursor.getInt(_cursorIndexOfLiked);
        _result.setLiked(_tmpLiked);
      } else {
        // Null means no like has been stored for this show.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
