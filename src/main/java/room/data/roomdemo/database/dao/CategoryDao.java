/*
 * Room queries for the catalogue tabs. Categories come in id order, which is their order in the
 * catalogue file. A category's skins come by their number within it.
 */
package room.data.roomdemo.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import room.data.roomdemo.database.model.Category;
import room.data.roomdemo.database.model.Skin;

@Dao
public interface CategoryDao {
    @Query("SELECT * FROM category ORDER BY id")
    List<Category> getAll();

    /**
     * The skins of one category.
     */
    @Query("SELECT * FROM skin WHERE category_id = :categoryId ORDER BY num")
    List<Skin> getAllById(long categoryId);
}
