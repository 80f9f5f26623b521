/*
 * Stand-in for the device's display surface, which the host (Robolectric) lacks: its SurfaceView
 * holder hands out a null Surface and a null Canvas. This holder reports a valid Surface once the
 * view has a size, as a device creates the surface after layout, and hands out a Canvas of the
 * view's size. In LEGACY graphics mode the Canvas has no Bitmap behind it, because a legacy Canvas
 * over a Bitmap fails on sprites drawn partly off the left edge.
 */
package host;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private Surface surface;

    private final SurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Surface getSurface() {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                Surface none = new Surface();
                none.release();
                return none;
            }
            if (surface == null) {
                surface = new Surface(new SurfaceTexture(0));
            }
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            Canvas canvas = new Canvas();
            ShadowCanvas shadowCanvas = Shadow.extract(canvas);
            shadowCanvas.setWidth(view.getWidth());
            shadowCanvas.setHeight(view.getHeight());
            return canvas;
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
