package room.data.roomdemo.render.utils;

import android.graphics.Bitmap;

/**
 * Reads the standard skin layout: 64x64, or the legacy 64x32 whose left limbs mirror the right.
 */
public class SkinRender {
    private static final int WIDTH = 16, HEIGHT = 32;

    /**
     * True for a classic skin (4-pixel arms): every legacy skin, and a 64x64 skin that has pixels
     * where only a 4-pixel arm reaches (the last columns of the right arm's back).
     */
    public static boolean isSteveSkin(Bitmap skin) {
        if (skin.getHeight() < 64) return true;
        for (int y = 20; y < 32; y++)
            for (int x = 54; x < 56; x++)
                if (skin.getPixel(x, y) >>> 24 != 0) return true;
        return false;
    }

    /**
     * The figure seen from the front, 16x32: head, body, arms and legs, with the outer layer drawn
     * over where the skin has one.
     */
    public static Bitmap renderBody(Bitmap skin) {
        boolean legacy = skin.getHeight() < 64;
        int arm = isSteveSkin(skin) ? 4 : 3;
        int[] out = new int[WIDTH * HEIGHT];
        copy(skin, out, 8, 8, 8, 8, 4, 0, false);                  // head
        copy(skin, out, 40, 8, 8, 8, 4, 0, false);                 // hat
        copy(skin, out, 20, 20, 8, 12, 4, 8, false);               // body
        copy(skin, out, 44, 20, arm, 12, 4 - arm, 8, false);       // right arm
        copy(skin, out, 4, 20, 4, 12, 4, 20, false);               // right leg
        if (legacy) {
            copy(skin, out, 44, 20, arm, 12, 12, 8, true);         // left arm, mirrored
            copy(skin, out, 4, 20, 4, 12, 8, 20, true);            // left leg, mirrored
        } else {
            copy(skin, out, 36, 52, arm, 12, 12, 8, false);        // left arm
            copy(skin, out, 20, 52, 4, 12, 8, 20, false);          // left leg
            copy(skin, out, 20, 36, 8, 12, 4, 8, false);           // jacket
            copy(skin, out, 44, 36, arm, 12, 4 - arm, 8, false);   // right sleeve
            copy(skin, out, 52, 52, arm, 12, 12, 8, false);        // left sleeve
            copy(skin, out, 4, 36, 4, 12, 4, 20, false);           // right trouser
            copy(skin, out, 4, 52, 4, 12, 8, 20, false);           // left trouser
        }
        return Bitmap.createBitmap(out, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    }

    /**
     * Copies a w x h part of the skin at (sx, sy) to (dx, dy) of the figure, leaving out
     * transparent pixels, so that an outer layer only covers where it is drawn.
     */
    private static void copy(Bitmap skin, int[] out, int sx, int sy, int w, int h, int dx, int dy, boolean mirror) {
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int pixel = skin.getPixel(sx + (mirror ? w - 1 - x : x), sy + y);
                if (pixel >>> 24 != 0) out[(dy + y) * WIDTH + dx + x] = pixel;
            }
    }
}
