/*
 * Draws a text view's text rotated by degree around the view centre and sizes the view to match.
 * onMeasure works out a width and height from the text bounds and the font metrics, and swaps them
 * for angles that are not multiples of 180. The results are cached in fixedWidth and fixedHeight.
 * The cache is cleared when the text changes or when setDegrees switches between horizontal and
 * vertical. onDraw relies on the textHeight from the last measure to centre the baseline.
 */
package com.draveria.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.draveria.widget.R;

public class RotateTextView extends AppCompatTextView {
    public static final int DEFAULT_FIRST = 0;
    public static final int DEFAULT_SECOND = 0;

    /**
     * Both onMeasure and onDraw reuse this rectangle and overwrite it on every call.
     */
    public final Rect textBounds = new Rect();
    // 旋转角度, 默认为0
    public int degree;
    // 缩放比例
    public final float textScale = 1.0f;
    /**
     * Set in onMeasure to the truncated |ascent + descent|, and used by onDraw for the baseline
     * offset.
     */
    public float textHeight;
    // 上一执行的text
    public String lastText = "";
    public int fixedWidth;
    public int fixedHeight;
    public int layoutHeight;


    public RotateTextView(Context context) {
        // This constructor reads no attributes, so degree stays 0 and no gravity is set.
        super(context, null);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);

        setGravity(Gravity.CENTER);

        // 获取设置的旋转角度, 以此确定textview的尺寸
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
        degree = typedArray.getInt(R.styleable.RotateTextView_degree, DEFAULT_FIRST);
        layoutHeight = typedArray.getInt(R.styleable.RotateTextView_layoutHeight, DEFAULT_SECOND);
        typedArray.recycle();
    }

    public void resetSize() {
        fixedWidth = 0;
        fixedHeight = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 保存画布状态, 完成后恢复
        canvas.save();
        final Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        String text = getText().toString();

        // 旋转
        canvas.rotate(degree, getWidth() / 2f, getHeight() / 2f);
        // 平移
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        // 计算文字的边界
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // 在指定坐标绘制文字
        canvas.drawText(text, -textBounds.width() / 2f, (textHeight * 1f) / 2, paint);

        // 恢复画布
        canvas.restore();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // lastText starts empty, so the first measure of non-empty text clears the cache.
        if (lastText != null && !lastText.contentEquals(getText())) {
            lastText = getText().toString();
            resetSize();
        }
        // An exact spec is cached only while the value is unset, so later exact specs of another
        // size are ignored until resetSize runs.
        if (fixedWidth == 0 && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            fixedWidth = getMeasuredWidth();
        }

        if (fixedHeight == 0 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            fixedHeight = getMeasuredHeight();
        }
        final Paint paint = getPaint();
        final String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        //文本行高
        final float scale = 1f;
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // For example, an ascent of -28 and a descent of 7 give |-21| = 21.
        float textScaleHeight = (int) Math.abs(fontMetrics.ascent + fontMetrics.descent) * scale;
        textHeight = textScaleHeight;
        // Angles of 0 or 180 keep the text horizontal, while 90 or -90 leave a non-zero remainder
        // and take the swapped branch.
        if (degree % 180 == 0) {
            //没有指定宽度则扩充宽度
            if (fixedWidth == 0) {
                fixedWidth = textBounds.width() + 8;// 8 ==>>左右边距
            }
            //指定高度
            if (fixedHeight == 0) {
                // （文本高度）
                fixedHeight = (int) ((textScaleHeight) / 1.0f);
            }
        } else {
            // 其它角度的, 宽高互换
            if (fixedWidth == 0) {
                fixedWidth = (int) ((textScaleHeight) / 1.0f);
            }
            //指定高度
            if (fixedHeight == 0) {
                fixedHeight = textBounds.width() + 8;// 8 ==>>左右边距
            }
        }
        //设置控件的宽和高
        setMeasuredDimension(fixedWidth, fixedHeight);
    }

    /**
     * A switch between the horizontal and vertical cases clears the cached size and requests a
     * layout, so the width and height are swapped for the new rotation.
     */
    public void setDegrees(int degrees) {
        // Only a change of orientation clears the cache; going from 90 to 270, for example, just
        // redraws.
        if ((degree % 180 == 0) != (degrees % 180 == 0)) {
            resetSize();
            requestLayout();
        }
        degree = degrees;
        invalidate();
    }
}
