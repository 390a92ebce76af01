/*
 * Checks the skin helpers against small bitmaps: the classic, slim and legacy check, the 16x32
 * front view that renderBody assembles, the sharing intent and the Russian-language check. Test
 * skins are either decoded from the app's assets through asset or painted by fill as solid
 * rectangles at known texture coordinates. Because each region gets its own colour, every
 * assertion ties one source region to one output pixel. The sharing test runs inside a launched
 * activity, and the locale test restores the default locale that it changes.
 */
package room.data.roomdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

import room.data.roomdemo.render.utils.SkinRender;
import room.data.roomdemo.utils.LangUtils;
import room.data.roomdemo.utils.SkinUtils;

public class SkinRenderTest extends AppTest {
    /**
     * Opens the image from the application's assets and decodes it; try-with-resources closes the
     * stream even when decoding throws.
     */
    static Bitmap asset(String path) throws Exception {
        try (InputStream stream = app().getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        }
    }

    /**
     * Paints the w-by-h rectangle whose top-left corner is (x, y), so zero width or height paints
     * nothing, and a rectangle reaching past the bitmap's edge makes setPixel throw.
     */
    static void fill(Bitmap skin, int x, int y, int w, int h, int color) {
        for (int i = x; i < x + w; i++) for (int j = y; j < y + h; j++) skin.setPixel(i, j, color);
    }

    @Test
    public void tellsClassicSlimAndLegacySkins() throws Exception {
        // One bundled skin of each arm width, plus a fully transparent 64x32 bitmap, which shows
        // that the older half-height layout counts as classic even with no pixels to inspect.
        assertTrue(SkinRender.isSteveSkin(asset("skins/knight.png")));
        assertFalse(SkinRender.isSteveSkin(asset("skins/archer.png")));
        assertTrue(SkinRender.isSteveSkin(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void frontViewPutsEachPartInItsPlace() {
        // Each fill uses a distinct colour, so a wrong placement shows up as the wrong colour at
        // the asserted pixel.
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        fill(skin, 54, 20, 2, 12, Color.GRAY);        // a 4-pixel arm
        fill(skin, 8, 8, 8, 8, Color.RED);            // head
        skin.setPixel(40, 8, Color.WHITE);            // one pixel of the hat
        fill(skin, 20, 20, 8, 12, Color.GREEN);       // body
        fill(skin, 44, 20, 4, 12, Color.BLUE);        // right arm
        fill(skin, 36, 52, 4, 12, Color.YELLOW);      // left arm
        fill(skin, 4, 20, 4, 12, Color.CYAN);         // right leg
        fill(skin, 20, 52, 4, 12, Color.MAGENTA);     // left leg
        // Worked mapping: head (8,8) lands at x 4-11, y 0-7, and the hat pixel at (40,8) is drawn
        // over its corner at (4,0). The body (20,20) fills x 4-11, y 8-19. The right arm takes x
        // 0-3 and the left arm x 12-15 on rows 8-19. The right leg takes x 4-7 and the left leg x
        // 8-11 on rows 20-31.
        Bitmap body = SkinRender.renderBody(skin);
        assertEquals(16, body.getWidth());
        assertEquals(32, body.getHeight());
        assertEquals(Color.WHITE, body.getPixel(4, 0));
        assertEquals(Color.RED, body.getPixel(11, 7));
        assertEquals(Color.GREEN, body.getPixel(4, 8));
        assertEquals(Color.BLUE, body.getPixel(0, 19));
        assertEquals(Color.YELLOW, body.getPixel(15, 8));
        assertEquals(Color.CYAN, body.getPixel(4, 31));
        assertEquals(Color.MAGENTA, body.getPixel(11, 20));
    }

    @Test
    public void legacyLeftLimbsMirrorTheRightOnes() {
        // A 64x32 skin has no left-limb regions, so the left arm and leg have to come from the
        // right ones; marking only the outer column makes the flip visible.
        Bitmap skin = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        fill(skin, 44, 20, 4, 12, Color.BLUE);
        fill(skin, 44, 20, 1, 12, Color.RED);         // the right arm's outer column
        fill(skin, 4, 20, 4, 12, Color.CYAN);
        fill(skin, 4, 20, 1, 12, Color.GREEN);        // the right leg's outer column
        Bitmap body = SkinRender.renderBody(skin);
        // Right-arm column 44 appears at x 0 and, flipped, at the far edge x 15, while the rest of
        // the left arm, such as x 12, keeps the blue fill; the leg's marked column shows at x 4
        // and at x 11 on row 20.
        assertEquals(Color.RED, body.getPixel(0, 8));
        assertEquals(Color.RED, body.getPixel(15, 8));
        assertEquals(Color.BLUE, body.getPixel(12, 8));
        assertEquals(Color.GREEN, body.getPixel(4, 20));
        assertEquals(Color.GREEN, body.getPixel(11, 20));
    }

    @Test
    public void shareSendsThePngThatItWrote() throws Exception {
        MainActivity activity = launch();
        SkinUtils.shareSkin(activity, asset("skins/fox.png"));
        // The share call starts a chooser that wraps the send intent, and that intent's stream
        // extra must be the FileProvider URI of the very file the method wrote to the storage
        // root.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        File written = new File(Environment.getExternalStorageDirectory(), "temporary_file.png");
        assertEquals(FileProvider.getUriForFile(app(), "room.data.roomdemo.fileprovider", written), stream);
        Bitmap shared = BitmapFactory.decodeFile(written.getPath());
        // 48x96 is exactly three times the 16x32 front-view size checked above.
        assertEquals(48, shared.getWidth());
        assertEquals(96, shared.getHeight());
    }

    @Test
    public void isRusLooksAtTheLanguageOnly() {
        // The default locale is process-wide, so it is saved first and restored in finally, which
        // keeps later tests unaffected even when an assertion fails.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ru", "UA"));
            // Russian with a Ukrainian region still counts, and a non-Russian language does not,
            // so only the language part decides.
            assertTrue(LangUtils.isRus());
            Locale.setDefault(Locale.UK);
            assertFalse(LangUtils.isRus());
        } finally {
            Locale.setDefault(before);
        }
    }
}
