/*
 * Room lookup of one skin by its id; it gives null when no row matches.
 */
package room.data.roomdemo.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import room.data.roomdemo.database.model.Skin;

@Dao
public interface SkinDao {
    @Query("SELECT * FROM skin WHERE id = :id")
    Skin getAllById(int id);
}
