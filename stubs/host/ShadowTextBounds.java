/*
 * Stand-in for text measuring, which the host (Robolectric) lacks in LEGACY graphics mode:
 * Paint.getTextBounds leaves the Rect empty there. This gives a plausible box from the text size
 * and the number of characters, with the baseline at 0.
 */
package host;

import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

@Implements(Paint.class)
public class ShadowTextBounds extends ShadowPaint {
    @RealObject
    private Paint paint;

    @Implementation
    protected void getTextBounds(String text, int start, int end, Rect bounds) {
        float size = paint.getTextSize();
        bounds.set(0, -Math.round(size * 0.7f), Math.round((end - start) * size * 0.6f), 0);
    }
}
