/*
 * Turns horizontal drags into a rotation angle for the figure renderer. The angle adds up across
 * gestures and is passed to the renderer on each move.
 */
package room.data.roomdemo.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import room.data.roomdemo.helper.MinecraftSkinRenderer;

/**
 * The surface of the turning figure: a horizontal drag turns it, a pixel per degree at density 1.
 */
public class SkinGLSurfaceView extends GLSurfaceView {
    private MinecraftSkinRenderer renderer;
    private float density = 1, angle, lastX;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(MinecraftSkinRenderer renderer, float density) {
        this.renderer = renderer;
        this.density = density;
        super.setRenderer(renderer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: at density 2, a 100-pixel drag adds 50 degrees.
            angle += (event.getX() - lastX) / density;
            renderer.setYRotate(angle);
        }
        // Saved on every event, the press included, so the first move is measured from where the
        // finger went down. Returning true keeps the rest of the gesture coming.
        lastX = event.getX();
        return true;
    }
}
