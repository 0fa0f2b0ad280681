/*
 * Lets a CoordinatorLayout child be shifted by top and left offsets that are restored after each
 * layout. onLayoutChild lays the child out, creates a ViewOffsetHelper for it on first use,
 * captures the new layout position and reapplies the stored offsets. Offsets set before the first
 * layout are kept as pending values and applied once the helper exists. Until then the getters
 * return 0 and the enabled checks return false.
 */
package material.appbar;

import androidx.annotation.NonNull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public int pendingLeftOffset = 0;
    public int pendingTopOffset = 0;
    /**
     * Null until the first onLayoutChild, then bound to the child laid out at that time.
     */
    public ViewOffsetHelper viewOffsetHelper;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // Layout must come first, so captureOffsets records the new base position before
        // applyOffsets adds the offsets back.
        layoutChild(parent, child, layoutDirection);
        if (this.viewOffsetHelper == null) {
            this.viewOffsetHelper = new ViewOffsetHelper(child);
        }
        this.viewOffsetHelper.captureOffsets();
        this.viewOffsetHelper.applyOffsets();
        int topOffset = this.pendingTopOffset;
        // Each pending offset is applied once and then cleared; a pending 0 counts as no request
        // and is skipped.
        if (topOffset != 0) {
            this.viewOffsetHelper.setTopAndBottomOffset(topOffset);
            this.pendingTopOffset = 0;
        }
        int leftOffset = this.pendingLeftOffset;
        if (leftOffset != 0) {
            this.viewOffsetHelper.setLeftAndRightOffset(leftOffset);
            this.pendingLeftOffset = 0;
        }
        return true;
    }

    /**
     * Subclasses override this to place the child; the default defers to CoordinatorLayout's own
     * layout.
     */
    public void layoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    public boolean setTopAndBottomOffset(int offset) {
        ViewOffsetHelper helper = this.viewOffsetHelper;
        if (helper != null) {
            return helper.setTopAndBottomOffset(offset);
        }
        // Before the first layout the offset is only stored, and false is returned even though it
        // is applied later.
        this.pendingTopOffset = offset;
        return false;
    }

    public boolean setLeftAndRightOffset(int offset) {
        ViewOffsetHelper helper = this.viewOffsetHelper;
        if (helper != null) {
            return helper.setLeftAndRightOffset(offset);
        }
        this.pendingLeftOffset = offset;
        return false;
    }

    public int getTopOffset() {
        ViewOffsetHelper helper = this.viewOffsetHelper;
        if (helper != null) {
            return helper.getTopOffset();
        }
        return 0;
    }

    public int getLeftOffset() {
        ViewOffsetHelper helper = this.viewOffsetHelper;
        if (helper != null) {
            return helper.getLeftOffset();
        }
        return 0;
    }

    /**
     * Before the helper exists this has no effect, and the flag is not kept for later.
     */
    public void setVerticalOffsetEnabled(boolean verticalOffsetEnabled) {
        ViewOffsetHelper helper = this.viewOffsetHelper;
        if (helper != null) {
            helper.setVerticalOffsetEnabled(verticalOffsetEnabled);
        }
    }

    public boolean isVerticalOffsetEnabled() {
        ViewOffsetHelper helper = this.viewOffsetHelper;
        return helper != null && helper.isVerticalOffsetEnabled();
    }

    public void setHorizontalOffsetEnabled(boolean horizontalOffsetEnabled) {
        ViewOffsetHelper helper = this.viewOffsetHelper;
        if (helper != null) {
            helper.setHorizontalOffsetEnabled(horizontalOffsetEnabled);
        }
    }

    public boolean isHorizontalOffsetEnabled() {
        ViewOffsetHelper helper = this.viewOffsetHelper;
        return helper != null && helper.isHorizontalOffsetEnabled();
    }
}
