// Stand-in for the PinchToZoom library's ImageMatrixTouchHandler: a touch listener for an
// ImageView that zooms the image with a two-finger pinch by scaling the view's image matrix
// (the scale type switches to MATRIX, starting from the matrix currently shown).
// It consumes every touch event (returns true).
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {

    private final ScaleGestureDetector detector;
    private ImageView imagen;

    public ImageMatrixTouchHandler(Context context) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (imagen == null) return false;
                Matrix m = new Matrix(imagen.getImageMatrix());
                imagen.setScaleType(ImageView.ScaleType.MATRIX);
                m.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                imagen.setImageMatrix(m);
                return true;
            }
        });
        // Only a real two-finger pinch zooms (no double-tap-and-drag).
        detector.setQuickScaleEnabled(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof ImageView) {
            imagen = (ImageView) v;
            detector.onTouchEvent(event);
        }
        return true;
    }
}
