/*
 * Room access to favourites. Each favourite is stored as a row that points at a skin id, and skins
 * are read back through a join with the skin table.
 */
package room.data.roomdemo.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import room.data.roomdemo.database.model.Favorite;
import room.data.roomdemo.database.model.Skin;

@Dao
public interface FavoriteDao {
    /**
     * Returns the first matching row, or null when the skin is not a favourite.
     */
    @Query("SELECT * FROM favorite WHERE skin_id = :skinId LIMIT 1")
    Favorite getAllSkinId(int skinId);

    /**
     * The favourite skins, in the order they were added.
     */
    @Query("SELECT skin.* FROM skin JOIN favorite ON favorite.skin_id = skin.id ORDER BY favorite.id")
    List<Skin> getSkins();

    @Insert
    void Insert(Favorite favorite);

    @Delete
    void Delete(Favorite favorite);
}
