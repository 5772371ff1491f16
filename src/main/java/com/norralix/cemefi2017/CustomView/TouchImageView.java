/*
 * Keeps two matrices: baseMatrix fits and centres the drawable, and matrix holds the user's zoom
 * and pan in view coordinates. Pinches and one-finger moves both end in fixTranslation, which
 * clamps the pan and sets base followed by zoom as the image matrix. scale mirrors the zoom in
 * matrix, and canScrollHorizontally reads the same translation.
 */
package com.norralix.cemefi2017.CustomView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can zoom with two fingers (1x to 4x) and pan while zoomed. The image is
 * fitted to the view (baseMatrix); the zoom and pan (matrix) apply over the view.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private Matrix baseMatrix = new Matrix();
    private Matrix matrix = new Matrix();
    private float scale = 1f;
    private PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new total scale is clamped to 1..4 and the step is derived from it: at 3.5,
                // a pinch of 1.5 would give 5.25, so the step becomes 4 / 3.5, about 1.14.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch in progress blocks the panning below.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            last.set(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && scale > 1f) {
            matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
            fixTranslation();
            // Stored after each step so that the next move translates only by its own delta.
            last.set(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * True while the zoomed image can still move in that direction, so the pager leaves the drag
     * to it.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        float[] values = new float[9];
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        if (scale <= 1f) {
            return false;
        }
        // At width 1000 and scale 2, x runs from -1000 to 0; a negative direction is possible
        // while x < 0, and a positive one while x > -1000.
        return direction < 0 ? x < 0 : x > -getWidth() * (scale - 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // baseMatrix is tested because ImageView's constructor can call setImageDrawable before
        // this class's fields are set.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || baseMatrix == null) {
            return;
        }
        // The fit scale is the smaller ratio: a 2000x1000 image in a 1000x800 view gets 0.5,
        // becomes 1000x500 and is moved down 150.
        float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        baseMatrix.setScale(fit, fit);
        baseMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2, (getHeight() - drawable.getIntrinsicHeight() * fit) / 2);
        fixTranslation();
    }

    private void fixTranslation() {
        float[] values = new float[9];
        matrix.getValues(values);
        float maxX = getWidth() * (scale - 1);
        float maxY = getHeight() * (scale - 1);
        // The translation is kept between -(size * (scale - 1)) and 0, so the zoomed image always
        // covers the view area; at scale 1 it is forced to 0.
        float dx = Math.min(0, Math.max(-maxX, values[Matrix.MTRANS_X])) - values[Matrix.MTRANS_X];
        float dy = Math.min(0, Math.max(-maxY, values[Matrix.MTRANS_Y])) - values[Matrix.MTRANS_Y];
        matrix.postTranslate(dx, dy);
        Matrix image = new Matrix(baseMatrix);
        image.postConcat(matrix);
        setImageMatrix(image);
    }
}
