/*
 * Moves a PointF along a quadratic Bezier curve from the animator's start value to its end value,
 * bending toward the control point given to the constructor.
 */
package app.anim.bezier;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    /**
     * Every result is written into this one object, so each evaluate call overwrites the point it
     * returned before; callers that keep a point must copy it.
     */
    PointF scratch = new PointF();

    PointF controlPoint;

    public BezierEvaluator(PointF startPoint) {
        this.controlPoint = startPoint;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {

        // 求解贝塞尔曲线公式

        return computeBezier(startValue, endValue, controlPoint, fraction);
    }

    private PointF computeBezier(PointF pointStart, PointF pointEnd, PointF pointControl, float time) {
        /**
         * B(t) = (1 - t)^2 p0 + 2 * (1 - t) * t * p1  + t^2 * p2, t ∈ [0,1]
         */

        PointF ret = scratch;
        float a = 1 - time;
        // With start (0,0), control (10,20), end (20,0) and time 0.5, a is 0.5, so x = 0 + 5 + 5 =
        // 10 and y = 0 + 10 + 0 = 10.
        ret.x = a * a * pointStart.x + 2 * a * time * pointControl.x + time * time * pointEnd.x;
        ret.y = a * a * pointStart.y + 2 * a * time * pointControl.y + time * time * pointEnd.y;
        return ret;
    }

}
