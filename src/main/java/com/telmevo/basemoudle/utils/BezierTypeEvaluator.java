/*
 * Animator evaluator that moves a point along a quadratic Bézier curve from the animated start
 * value to the end value, bent by one fixed control point.
 */
package com.telmevo.basemoudle.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 二阶贝塞尔曲线：起点、控制点、终点
 */
public class BezierTypeEvaluator implements TypeEvaluator<PointF> {
    private PointF controlP;

    public BezierTypeEvaluator(PointF controlP) {
        this.controlP = controlP;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // Computes B(t)=u²·start+2tu·control+t²·end with u=1−t; at t=0.5, start x 0, control x 100
        // and end x 0 give x=50.
        float u = 1 - t;
        float x = u * u * startValue.x + 2 * t * u * controlP.x + t * t * endValue.x;
        float y = u * u * startValue.y + 2 * t * u * controlP.y + t * t * endValue.y;
        return new PointF(x, y);
    }
}
