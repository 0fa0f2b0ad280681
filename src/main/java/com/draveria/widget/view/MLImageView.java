/*
 * Draws an image view's drawable clipped to a circle or a rounded rectangle, with an optional
 * stroked border. shapeType 0 hands drawing to the normal image view, 1 selects the circle and 2,
 * the default, selects the rounded rectangle. onDraw turns the drawable into a bitmap, scales it
 * to the view and composites it into the shape on an offscreen layer. It then draws the clip shape
 * with the shared paint and the border on top. The shape sizes come from viewWidth and viewHeight,
 * which onSizeChanged records.
 */
package com.draveria.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.draveria.widget.R;

public class MLImageView extends AppCompatImageView {

    /**
     * This paint is shared and is used only by drawClipShape; initAttributes gives it the press
     * colour with alpha 0.
     */
    public Paint paint;
    public int pressColor;
    public int borderWidth;
    public int borderColor;
    public int cornerRadius;
    public int pressAlpha;
    /**
     * Both stay 0 until the first onSizeChanged.
     */
    public int viewWidth;
    public int viewHeight;
    // 0: plain image, 1: circle, 2: round rect
    public int shapeType;
    public static final int SHAPE_CIRCLE = 1;

    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    public MLImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void drawClipShape(Canvas canvas) {
        if (shapeType == SHAPE_CIRCLE) {
            // Integer division is used here; for a 100 px wide view the centre is (50, 50) and the
            // radius is 49, one pixel inside the edge, and the radius follows the width only.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - 1, paint);
        } else if (shapeType == 2) {
            // The rectangle is inset by 1 px and its corners are widened by 1 px.
            RectF rectF = new RectF(1, 1, viewWidth - 1, viewHeight - 1);
            canvas.drawRoundRect(rectF, cornerRadius + 1, cornerRadius + 1, paint);
        }
    }

    public final void drawBorder(Canvas canvas) {
        if (borderWidth > 0) {
            Paint paint = new Paint();
            paint.setStrokeWidth(borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setAntiAlias(true);
            if (shapeType == SHAPE_CIRCLE) {
                // A stroke is centred on its path, so half the border width is taken off the
                // radius to keep it inside the view; for 100 px and a 6 px border the radius is
                // 47, so the outer edge is at 50.
                canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, (viewWidth - borderWidth) / 2f, paint);
            } else if (shapeType == 2) {
                // The half-width inset keeps the whole stroke of the rounded rectangle within the
                // bounds.
                RectF rectF = new RectF(borderWidth / 2f, borderWidth / 2f, getWidth() - borderWidth / 2f, getHeight() - borderWidth / 2f);
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            }
        }
    }

    public final void drawImageWithShape(Canvas canvas, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        PorterDuffXfermode porterDuffMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // The offscreen layer makes SRC_IN combine the bitmap only with the shape drawn into this
        // layer, not with whatever lies behind the view.
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        if (shapeType == SHAPE_CIRCLE) {
            canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, viewWidth / 2f - 1f, paint);
        } else if (shapeType == 2) {
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rectF, cornerRadius + 1, cornerRadius + 1, paint);
        }
        // The xfermode is set only after the shape is drawn, so the shape is the destination and
        // only the bitmap pixels inside it are kept.
        paint.setXfermode(porterDuffMode);
        // The two axes scale independently, so the aspect ratio is not kept; a 200x100 bitmap in a
        // 100x100 view gives ratioX 0.5 and ratioY 1.
        float ratioX = getWidth() / (float) bitmap.getWidth();
        float ratioY = getHeight() / (float) bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratioX, ratioY);
        Bitmap shader = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(shader, 0, 0, paint);
        // The restore composites the masked layer back onto the view canvas.
        canvas.restore();
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        try {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    // A colour fills a 1x1 bitmap, which the scaling in drawImageWithShape then
                    // stretches over the whole view.
                    bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                } else {
                    // A drawable without an intrinsic size is rendered at the view size instead.
                    int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, getWidth());
                    int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, getHeight());
                    bitmap = Bitmap.createBitmap(width, height,
                            BITMAP_CONFIG);
                }
                Canvas canvas = new Canvas(bitmap);
                // The bounds cover the whole bitmap, so the drawable fills it whatever the source
                // of its size.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // This point is reached only when bitmap creation ran out of memory.
        return null;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // These defaults apply when there are no attributes: a 6 px border, a 16 px corner radius
        // and the rounded rectangle shape.
        borderWidth = 6;
        borderColor = 0xDDFFFFFF;
        pressAlpha = 66;
        pressColor = 0x42000000;
        cornerRadius = 16;
        shapeType = 2;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MLImageView);
            borderColor = ta.getColor(R.styleable.MLImageView_ml_border_color, borderColor);
            borderWidth = ta.getDimensionPixelOffset(R.styleable.MLImageView_ml_border_width, borderWidth);
            pressAlpha = ta.getInteger(R.styleable.MLImageView_ml_press_alpha, pressAlpha);
            pressColor = ta.getColor(R.styleable.MLImageView_ml_press_color, pressColor);
            cornerRadius = ta.getDimensionPixelOffset(R.styleable.MLImageView_ml_radius, cornerRadius);
            shapeType = ta.getInteger(R.styleable.MLImageView_ml_shape_type, shapeType);
            ta.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressColor);
        // setColor also sets the alpha from the colour, so the alpha must be cleared after it.
        paint.setAlpha(0);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        setClickable(true);
        setDrawingCacheEnabled(true);
        // Without this, the framework could skip onDraw for this view.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (shapeType == 0) {
            super.onDraw(canvas);
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        } else if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap b = drawableToBitmap(drawable);
        drawImageWithShape(canvas, b);
        // The order matters: the masked image comes first, then the clip shape and then the
        // border, which stays on top.
        drawClipShape(canvas);
        drawBorder(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /**
     * No redraw is requested here, so the new width shows on the next draw.
     */
    public void setBorderWidth(int width) {
        borderWidth = width;
    }

    public void setPressAlpha(int alpha) {
        pressAlpha = alpha;
    }

    public void setPressColor(int color) {
        pressColor = color;
    }

    public void setRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setShapeType(int type) {
        shapeType = type;
        invalidate();
    }

}
