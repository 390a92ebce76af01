/*
 * Renders a skin in OpenGL ES 1.0 as a figure built from six textured boxes. The UI thread and the
 * GL thread meet in shared state: the renderer's lock guards the bitmap and its changed flag,
 * while the angle and the Character's flags are volatile. Each frame clears the screen, uploads a
 * pending bitmap, sets a fixed camera, applies the angle and lets the Character draw its Boxes,
 * each a 36-vertex triangle list cut from the 64x64 layout.
 */
package room.data.roomdemo.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a skin as a textured figure with OpenGL ES 1.0, turned about the vertical axis by
 * setYRotate. The skin is uploaded as a texture on the GL thread at the next frame.
 */
public class MinecraftSkinRenderer implements GLSurfaceView.Renderer {
    public final Character mCharacter;
    private Bitmap skin;
    private boolean textureChanged;
    private final int[] texture = new int[1];
    private volatile float yRotate;

    public MinecraftSkinRenderer(Context context, Bitmap skin, boolean slim) {
        mCharacter = new Character(slim);
        updateTexture(skin);
    }

    /**
     * A legacy 64x32 skin is widened to 64x64, its right limbs standing in for the left ones.
     */
    public synchronized void updateTexture(Bitmap skin) {
        // A height under 64 marks the legacy layout. Its 64x32 top half is read into a row-major
        // array with stride 64 and copied over unchanged.
        if (skin.getHeight() < 64) {
            int[] pixels = new int[64 * 32];
            skin.getPixels(pixels, 0, 64, 0, 0, 64, 32);
            skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            skin.setPixels(pixels, 0, 64, 0, 0, 64, 32);
            // Offset 16 * 64 = 1024 is row 16, column 0, so the 16x16 right leg block goes to (16,
            // 48), where the left leg's Box reads its texture.
            skin.setPixels(pixels, 16 * 64, 64, 16, 48, 16, 16);
            // 1024 + 40 is column 40 of row 16, so the right arm block goes to (32, 48); neither
            // copy is mirrored.
            skin.setPixels(pixels, 16 * 64 + 40, 64, 32, 48, 16, 16);
        }
        this.skin = skin;
        // Set under the lock, so onDrawFrame always finds the bitmap and its flag together.
        textureChanged = true;
    }

    public void setYRotate(float angle) {
        yRotate = angle;
    }

    /**
     * Faster swinging while a finger is on the figure.
     */
    public void setSuperRun(boolean superRun) {
        mCharacter.superRun = superRun;
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0, 0, 0, 0);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glGenTextures(1, texture, 0);
        // A new surface brings a new context and a new texture name, so the bitmap has to be
        // uploaded again.
        textureChanged = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 45, (float) width / Math.max(height, 1), 1, 200);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // Shares the lock with updateTexture, so a bitmap swap can't land between the upload and
        // the clearing of the flag.
        synchronized (this) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
            if (textureChanged) {
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, skin, 0);
                textureChanged = false;
            }
        }
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // The figure spans y 0 to 32, so moving it down 16 centres it, and -55 moves it away from
        // the eye.
        gl.glTranslatef(0, -16, -55);
        // Because the turn comes after the translation, the figure turns about its own vertical
        // axis at x = 0, z = 0.
        gl.glRotatef(yRotate, 0, 1, 0);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        mCharacter.draw(gl);
    }

    /**
     * The figure, 32 pixels tall, facing +z; its limbs swing frame by frame while it runs.
     */
    public static class Character {
        private final Box head, body, rightArm, leftArm, rightLeg, leftLeg;
        private volatile boolean running, superRun;
        private float phase;

        Character(boolean slim) {
            // The right arm starts at -4 - arm, so a 3-pixel arm still meets the body at x = -4.
            int arm = slim ? 3 : 4;
            // Boxes take (u, v, w, h, d, x, y, z). The legs fill y 0-12, the body and arms 12-24,
            // and the head 24-32.
            head = new Box(0, 0, 8, 8, 8, -4, 24, -4);
            body = new Box(16, 16, 8, 12, 4, -4, 12, -2);
            rightArm = new Box(40, 16, arm, 12, 4, -4 - arm, 12, -2);
            leftArm = new Box(32, 48, arm, 12, 4, 4, 12, -2);
            rightLeg = new Box(0, 16, 4, 12, 4, -4, 0, -2);
            leftLeg = new Box(16, 48, 4, 12, 4, 0, 0, -2);
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        void draw(GL10 gl) {
            // Example: 10 frames at 0.15 give a phase of 1.5, and sin(1.5) * 45 is about 44.9
            // degrees. A stop keeps the phase, so the swing picks up where it was.
            if (running) phase += superRun ? 0.4f : 0.15f;
            float swing = running ? (float) Math.sin(phase) * 45 : 0;
            head.draw(gl);
            body.draw(gl);
            // Each arm swings against the leg on its own side. The pivots sit at the shoulder, y
            // 22, and at the hip, y 12.
            limb(gl, rightArm, 22, swing);
            limb(gl, leftArm, 22, -swing);
            limb(gl, rightLeg, 12, -swing);
            limb(gl, leftLeg, 12, swing);
        }

        private static void limb(GL10 gl, Box box, float pivotY, float angle) {
            gl.glPushMatrix();
            gl.glTranslatef(0, pivotY, 0);
            gl.glRotatef(angle, 1, 0, 0);
            gl.glTranslatef(0, -pivotY, 0);
            box.draw(gl);
            gl.glPopMatrix();
        }
    }

    /**
     * A w x h x d box at (x, y, z) whose six faces take the standard skin layout from (u, v).
     */
    static class Box {
        private final FloatBuffer vertices = buffer(36 * 3), uvs = buffer(36 * 2);

        Box(int u, int v, int w, int h, int d, float x, float y, float z) {
            float x1 = x + w, y1 = y + h, z1 = z + d;
            // Head example (u 0, v 0, w 8, h 8, d 8): the front comes from (8, 8), back (24, 8),
            // right (0, 8), left (16, 8), top (8, 0) and bottom (16, 0).
            face(u + d, v + d, w, h, x, y1, z1, x1, y1, z1, x1, y, z1, x, y, z1);               // front
            face(u + d + w + d, v + d, w, h, x1, y1, z, x, y1, z, x, y, z, x1, y, z);           // back
            face(u, v + d, d, h, x, y1, z, x, y1, z1, x, y, z1, x, y, z);                       // right side
            face(u + d + w, v + d, d, h, x1, y1, z1, x1, y1, z, x1, y, z, x1, y, z1);           // left side
            face(u + d, v, w, d, x, y1, z, x1, y1, z, x1, y1, z1, x, y1, z1);                   // top
            face(u + d + w, v, w, d, x, y, z1, x1, y, z1, x1, y, z, x, y, z);                   // bottom
            // Filling moved both buffers forward, so they are rewound and GL reads them from the
            // start.
            vertices.position(0);
            uvs.position(0);
        }

        /**
         * Two triangles from the corners top-left, top-right, bottom-right, bottom-left.
         */
        private void face(int u, int v, int w, int h, float... c) {
            int[] order = {0, 3, 2, 0, 2, 1};
            float[][] tex = {{u, v}, {u + w, v}, {u + w, v + h}, {u, v + h}};
            for (int i : order) {
                vertices.put(c, i * 3, 3);
                // Dividing by 64 turns pixels into texture coordinates, and the 64x64 bitmap from
                // updateTexture makes them exact.
                uvs.put(tex[i][0] / 64f).put(tex[i][1] / 64f);
            }
        }

        void draw(GL10 gl) {
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uvs);
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 36);
        }

        private static FloatBuffer buffer(int floats) {
            return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
    }
}
