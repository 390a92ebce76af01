package room.data.roomdemo.database.model;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A skin of the catalogue: skin is the asset path of its picture, num its number in its category.
 */
@Entity(tableName = "skin", indices = @Index("category_id"))
public class Skin {
    @PrimaryKey
    public int id;
    public long category_id;
    public int num;
    public String name;
    public String skin;
}
