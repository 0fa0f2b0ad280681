/*
 * Lays out a scrolling view below a header view found among its CoordinatorLayout dependencies.
 * Subclasses supply findHeader and may override the overlap ratio, the overlapping flag and the
 * header height. onMeasureChild gives a match_parent or wrap_content child the available height
 * plus the header height, then takes the header back out unless overlapping. layoutChild places
 * the child under the header's bottom, shifts it up by the clamped overlap offset and records
 * childOffset. Without a header, both methods fall back to the default behavior.
 */
package material.appbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.math.MathUtils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public abstract class ScrollingHeaderBehavior extends ViewOffsetBehavior<View> {
    /**
     * Distance from the header's bottom to the child's gravity-resolved top before the overlap
     * shift; reset to 0 when no header is found.
     */
    public int childOffset = 0;
    public final Rect childRect = new Rect();
    /**
     * Upper bound for the overlap shift; 0 turns overlap off in getClampedOffset.
     */
    public int maxOffset;
    public final Rect outRect = new Rect();

    public ScrollingHeaderBehavior() {
    }

    public ScrollingHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public abstract View findHeader(List<View> list);

    public float getOverlapRatio(View child) {
        return 1.0f;
    }

    public boolean isOverlapping() {
        return false;
    }

    public final void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public final int getMaxOffset() {
        return this.maxOffset;
    }

    public final int getChildOffset() {
        return this.childOffset;
    }

    public int getHeaderHeight(@NonNull View header) {
        return header.getMeasuredHeight();
    }

    public final int getClampedOffset(View header) {
        if (this.maxOffset == 0) {
            return 0;
        }
        // Example: ratio 0.5 with maxOffset 40 gives 20; out-of-range ratios are clamped, so 1.5
        // gives 40 and -1 gives 0.
        return MathUtils.clamp((int) (getOverlapRatio(header) * ((float) this.maxOffset)), 0, this.maxOffset);
    }

    public static int resolveGravity(int gravity) {
        // A gravity of 0 is replaced by a fixed default, so GravityCompat.apply always receives a
        // gravity.
        return gravity == 0 ? 8388659 : gravity;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int childLpHeight = child.getLayoutParams().height;
        // Only match_parent (-1) and wrap_content (-2) heights are handled here; a fixed height
        // uses the parent's normal measuring.
        if (childLpHeight != -1 && childLpHeight != -2) {
            return false;
        }
        View header = findHeader(parent.getDependencies(child));
        if (header == null) {
            return false;
        }
        int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // A zero or unspecified size falls back to the parent's current height; when the header
        // fits system windows, the top and bottom insets are added back.
        if (availableHeight <= 0) {
            availableHeight = parent.getHeight();
        } else if (ViewCompat.getFitsSystemWindows(header)) {
            WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
            if (parentInsets != null) {
                availableHeight += parentInsets.getSystemWindowInsetTop() + parentInsets.getSystemWindowInsetBottom();
            }
        }
        // Example: available 800 and header 200 give 1000 and a -200 translation when overlapping,
        // otherwise 800 and no translation.
        int measureHeight = availableHeight + getHeaderHeight(header);
        int headerHeight = header.getMeasuredHeight();
        if (isOverlapping()) {
            child.setTranslationY((float) (-headerHeight));
        } else {
            child.setTranslationY(0.0f);
            measureHeight -= headerHeight;
        }
        // A match_parent child is measured exactly, while a wrap_content child gets at most
        // measureHeight.
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(measureHeight, childLpHeight == -1 ? 1073741824 : Integer.MIN_VALUE), heightUsed);
        return true;
    }

    @Override
    public void layoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        View header = findHeader(parent.getDependencies(child));
        if (header != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int parentLeft = parent.getPaddingLeft() + layoutParams.leftMargin;
            int parentTop = header.getBottom() + layoutParams.topMargin;
            int parentRight = (parent.getWidth() - parent.getPaddingRight()) - layoutParams.rightMargin;
            // The bottom edge grows by header.getBottom(), so the rect keeps a full parent height
            // below the header.
            int parentBottom = ((parent.getHeight() + header.getBottom()) - parent.getPaddingBottom()) - layoutParams.bottomMargin;
            this.childRect.set(parentLeft, parentTop, parentRight, parentBottom);
            WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
            // Horizontal insets are taken out only when the parent fits system windows and the
            // child does not.
            if (parentInsets != null && ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
                Rect rect = this.childRect;
                rect.left = rect.left + parentInsets.getSystemWindowInsetLeft();
                Rect rect2 = this.childRect;
                rect2.right = rect2.right - parentInsets.getSystemWindowInsetRight();
            }
            GravityCompat.apply(resolveGravity(layoutParams.gravity), child.getMeasuredWidth(), child.getMeasuredHeight(), this.childRect, this.outRect, layoutDirection);
            int offset = getClampedOffset(header);
            // Moving both edges up by the clamped offset makes the child overlap the header by
            // that many pixels.
            child.layout(this.outRect.left, this.outRect.top - offset, this.outRect.right, this.outRect.bottom - offset);
            this.childOffset = this.outRect.top - header.getBottom();
            return;
        }
        // With no header, the child gets the default layout and no offset.
        super.layoutChild(parent, child, layoutDirection);
        this.childOffset = 0;
    }
}
