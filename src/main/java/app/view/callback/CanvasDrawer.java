/*
 * Callback given a Canvas and a RectF to draw with.
 */
package app.view.callback;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface CanvasDrawer {

    void draw(Canvas canvas, RectF rectF);
}
