/*
 * Draws the ImageView's normal content into an offscreen bitmap the size of the view. It then
 * paints that bitmap through a shader onto a circle centred in the view, so nothing outside the
 * circle is drawn.
 */
package com.soldetia.guangxitong.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: draws its image as usual into a bitmap, then shows that bitmap cut to the largest
 * circle that fits the view.
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (getDrawable() == null || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        // The bitmap is reused until the view size changes.
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // Clears the bitmap to transparent so pixels from the previous frame don't show through
        // transparent parts of the image.
        bitmap.eraseColor(0);
        super.onDraw(new Canvas(bitmap));
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 100 by 80 view the circle is centred at (50, 40) with radius 40.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
    }
}
