/*
 * Feeds a grid with skins. Each cell shows the skin's name and a front view rendered from its
 * picture asset. The list is fixed when the adapter is built: mode 0 reads the favourites once
 * from the database, so favourites added later appear only in a new adapter.
 */
package room.data.roomdemo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import room.data.roomdemo.MyApp;
import room.data.roomdemo.R;
import room.data.roomdemo.database.model.Skin;
import room.data.roomdemo.render.utils.SkinRender;

/**
 * Grid cells of skins: mode 1 shows the list given, mode 0 the favourite skins from the database.
 * Each cell shows the skin's front view and its name.
 */
public class SkinsAdapter extends BaseAdapter {
    private final Context context;
    private final List<Skin> skins;

    public SkinsAdapter(Context context, int mode) {
        this(context, mode, null);
    }

    public SkinsAdapter(Context context, int mode, List<Skin> skins) {
        this.context = context;
        // Any mode other than 0 uses the passed list as it is.
        this.skins = mode == 0 ? MyApp.getInstance().getMainDatabase().getFavorites().getSkins() : skins;
    }

    @Override
    public int getCount() {
        return skins.size();
    }

    @Override
    public Skin getItem(int position) {
        return skins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The skin's database id becomes the item id, so item clicks receive skin.id.
        return skins.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, so both the name and the picture are set again below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_skin, parent, false);
        Skin skin = getItem(position);
        ((TextView) view.findViewById(R.id.skin_name)).setText(skin.name);
        // The asset is read and rendered again on every call, and try-with-resources closes the
        // stream. If the asset can't be read, the name is still set and the image view is left as
        // it was.
        try (InputStream stream = context.getAssets().open(skin.skin)) {
            ((ImageView) view.findViewById(R.id.skin_image))
                    .setImageBitmap(SkinRender.renderBody(BitmapFactory.decodeStream(stream)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }
}
