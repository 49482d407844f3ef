/*
 * Draws its drawable as a bitmap that fills the view like a centre crop: the bitmap is scaled
 * uniformly until both sides cover the canvas, centred along the axis that overflows, and painted
 * through a clamped BitmapShader into a rectangle inset slightly from the edges. A drawable that
 * is not a BitmapDrawable is not drawn at all, because super.onDraw is never called.
 */
package com.zendelia.constellation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RotationImageView extends AppCompatImageView {

    public RotationImageView(Context context) {
        super(context);
    }

    public RotationImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            BitmapDrawable mBitmapDrawable = (BitmapDrawable) getDrawable();

            // CLAMP extends the bitmap's edge pixels beyond its bounds instead of tiling it.
            BitmapShader mBitmapShader = new BitmapShader(mBitmapDrawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // scale the bitmap to cover the canvas and center it along the side that overflows
            Matrix matrix = new Matrix();
            // A bitmap with the canvas's aspect ratio takes the else branch and is scaled to the canvas width.
            if ((long) mBitmapDrawable.getBitmap().getWidth() * canvas.getHeight()
                    > (long) canvas.getWidth() * mBitmapDrawable.getBitmap().getHeight()) {
                // This branch handles a bitmap that is relatively wider than the canvas; the long
                // cross-products compare aspect ratios without division or int overflow. Height
                // fits exactly and width is cropped: a 200x100 bitmap on a 100x100 canvas gives
                // scale 1 and dx -50, hiding 50 px on each side.
                float scale = (float) canvas.getHeight() / mBitmapDrawable.getBitmap().getHeight();
                matrix.setScale(scale, scale);
                float dx = (canvas.getWidth() - scale * mBitmapDrawable.getBitmap().getWidth()) * 0.5f;
                matrix.postTranslate(dx, 0);
            } else {
                // Otherwise width fits: a 100x200 bitmap on a 100x100 canvas gives scale 1 and dy
                // -50.
                float scale = (float) canvas.getWidth() / mBitmapDrawable.getBitmap().getWidth();
                matrix.setScale(scale, scale);
                float dy = (canvas.getHeight() - scale * mBitmapDrawable.getBitmap().getHeight()) * 0.5f;
                matrix.postTranslate(0, dy);
            }
            mBitmapShader.setLocalMatrix(matrix);
            paint.setShader(mBitmapShader);

            // The rectangle is inset 1 px at the left and top and 1.5 px at the right and bottom.
            canvas.drawRect(1, 1, canvas.getWidth() - 1.5f, canvas.getHeight() - 1.5f, paint);
        }
    }
}
