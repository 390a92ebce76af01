package room.data.roomdemo.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A category of the catalogue; each one is a tab.
 */
@Entity(tableName = "category")
public class Category {
    @PrimaryKey
    public long id;
    public String name;
}
