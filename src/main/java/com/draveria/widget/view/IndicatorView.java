/*
 * Shows a row of dot images, one per ViewPager page, and marks the current page with a second
 * image. The constructor reads the styled attributes, turns any given drawables into bitmaps and
 * falls back to drawn circles in the two colours. bindViewPager or setViewPager registers this
 * view as the pager's page listener and records the adapter's page count. The dot children are
 * built lazily on the first dispatchDraw after that. Each page selection swaps the dot bitmaps and
 * then forwards the event to the optional OnIndicatorPageChangeListener.
 */
package com.draveria.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.draveria.widget.R;

public class IndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener {
    // 每个点之间的间隔
    public int indicatorInterval;
    // 底每个点item的宽高
    public int itemWidth;
    /**
     * Both sizes come from normalBitmap in initBitmaps, so a select bitmap of a different size
     * does not change the measured size.
     */
    public int itemHeight;
    // 总共的页面数
    public int pageCount = 0;
    //当前页的位置
    public int currentIndex = 0;

    /**
     * These colours are used only when the matching drawable attribute is absent and initBitmaps
     * has to draw a circle.
     */
    public int normalColor;
    public int selectColor;
    /**
     * The radius is read as a plain integer in pixels, not as a dimension, so it is not scaled by
     * screen density; the default of 6 gives 12x12 dots.
     */
    public int indicatorRadius;

    public Bitmap normalBitmap;
    public Bitmap selectBitmap;

    public ViewPager viewPager;
    /**
     * The pager events are always handled here first and then passed on to this listener when it
     * is set.
     */
    public OnIndicatorPageChangeListener pageChangeListener;

    public interface OnIndicatorPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        // If this value is 0 or less, the fallback circle bitmap cannot be created, because
        // createBitmap rejects a zero or negative size.
        indicatorRadius = typedArray.getInteger(R.styleable.IndicatorView_indicatorRadius, 6);
        normalBitmap = drawableToBitmap(typedArray.getDrawable(R.styleable.IndicatorView_indicatorNormalDrawable));
        selectBitmap = drawableToBitmap(typedArray.getDrawable(R.styleable.IndicatorView_indicatorSelectDrawable));
        // The default of 6 is already in pixels, so it is not density-scaled either.
        indicatorInterval = typedArray.getDimensionPixelOffset(R.styleable.IndicatorView_indicatorInterval, 6);
        normalColor = typedArray.getColor(R.styleable.IndicatorView_normalColor, Color.GRAY);
        selectColor = typedArray.getColor(R.styleable.IndicatorView_selectColor, Color.RED);
        typedArray.recycle();

        // This must run after the colours and radius are read, because the fallback circles are
        // drawn from them.
        initBitmaps();
    }

    // 创建item Bitmap
    public final Bitmap createCircleBitmap(int pointColor) {
        Bitmap bitmap = Bitmap.createBitmap(indicatorRadius * 2, indicatorRadius * 2, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(pointColor);
        Canvas canvas = new Canvas(bitmap);
        // A circle centred at (r, r) with radius r fills the 2r square bitmap from edge to edge.
        canvas.drawCircle(indicatorRadius, indicatorRadius, indicatorRadius, paint);
        return bitmap;
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned as is, so a BitmapDrawable keeps its pixel
            // size and is not resized to the radius.
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size report -1 here, so the circle's size is used instead.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width <= 0) width = indicatorRadius * 2;
            if (height <= 0) height = indicatorRadius * 2;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    public final void initBitmaps() {
        if (null == normalBitmap) {
            normalBitmap = createCircleBitmap(normalColor);
        }
        if (null == selectBitmap) {
            selectBitmap = createCircleBitmap(selectColor);
        }
        // Every item is laid out at the normal bitmap's size, for example 12x12 with the default
        // radius.
        itemWidth = normalBitmap.getWidth();
        itemHeight = normalBitmap.getHeight();
    }

    public final View createIndicatorItem() {
        ImageView imageView = new ImageView(getContext());
        // The MATCH_PARENT values are replaced on the next two lines by the bitmap's exact size.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.width = normalBitmap.getWidth();
        layoutParams.height = normalBitmap.getHeight();
        // Every dot, the last one included, gets this right margin, which matches the pageCount *
        // (itemWidth + indicatorInterval) width used in onMeasure.
        layoutParams.rightMargin = indicatorInterval;
        imageView.setImageBitmap(normalBitmap);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * A null pager is ignored silently, and a pager without an adapter throws; currPosition is
     * stored so the first draw can highlight it.
     */
    public void bindViewPager(ViewPager viewPager, int currPosition) {
        if (viewPager == null) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter.");
        }
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        // The count is read once, so adapter changes made later are not reflected here.
        pageCount = viewPager.getAdapter().getCount();
        currentIndex = currPosition;
        // The redraw reaches dispatchDraw, which creates the dot children.
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are created only while there are none, so a later change in pageCount does not
        // rebuild them; with pageCount 5, five dots are added and dot currentIndex is highlighted.
        if (getChildCount() < pageCount && getChildCount() == 0) {
            for (int i = 0; i < pageCount; i++) {
                addView(createIndicatorItem());
            }
            setIndicatorState(currentIndex);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact width the row is sized from the page count; for example, 4 pages of 12
        // px items with a 6 px interval give 4 * 18 = 72 px.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = pageCount * (itemWidth + indicatorInterval);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = itemHeight;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    public void setOnPageChangeListener(OnIndicatorPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dots are updated before the event is forwarded, so the listener sees the new state.
        setIndicatorState(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * This works like bindViewPager but leaves currentIndex as it is, which is 0 unless it was set
     * before.
     */
    public void setViewPager(ViewPager mViewPager) {
        if (mViewPager == null) {
            return;
        }
        if (mViewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter.");
        }
        this.viewPager = mViewPager;
        this.viewPager.addOnPageChangeListener(this);
        pageCount = viewPager.getAdapter().getCount();
        invalidate();
    }

    public void setIndicatorState(int pos) {
        // A position outside the child range marks no dot; for example, -1 leaves every dot in the
        // normal state.
        for (int i = 0; i < getChildCount(); i++) {
            if (i == pos) {
                ((ImageView) getChildAt(i)).setImageBitmap(selectBitmap);
            } else {
                ((ImageView) getChildAt(i)).setImageBitmap(normalBitmap);
            }
        }
    }
}
