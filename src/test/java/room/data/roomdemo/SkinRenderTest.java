package room.data.roomdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;

import java.io.InputStream;

import room.data.roomdemo.render.utils.SkinRender;

public class SkinRenderTest extends AppTest {
    static Bitmap asset(String path) throws Exception {
        try (InputStream stream = app().getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        }
    }

    @Test
    public void tellsClassicSlimAndLegacySkins() throws Exception {
        Bitmap archer = asset("skins/archer.png");
        System.out.println(archer.getWidth() + "x" + archer.getHeight() + " " + Integer.toHexString(archer.getPixel(10, 10)) + " " + Integer.toHexString(archer.getPixel(54, 20)));
        assertTrue(SkinRender.isSteveSkin(asset("skins/knight.png")));
        assertFalse(SkinRender.isSteveSkin(archer));
        assertTrue(SkinRender.isSteveSkin(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888)));
    }
}
