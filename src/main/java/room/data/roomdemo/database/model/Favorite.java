package room.data.roomdemo.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A skin that the user keeps as a favourite.
 */
@Entity(tableName = "favorite")
public class Favorite {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int skin_id;
}
