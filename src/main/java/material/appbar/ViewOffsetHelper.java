/*
 * Keeps a view shifted from its laid-out position by stored top and left offsets. captureOffsets
 * records the position that layout gave the view. applyOffsets moves the view so its distance from
 * that base equals the stored offsets. The setters update an offset and reapply it, and a disabled
 * axis makes its setter do nothing.
 */
package material.appbar;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {
    public int layoutLeft;
    public int layoutTop;
    public int leftOffset;
    public boolean horizontalOffsetEnabled = true;
    public boolean verticalOffsetEnabled = true;
    public final View view;
    public int topOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void setHorizontalOffsetEnabled(boolean horizontalOffsetEnabled) {
        this.horizontalOffsetEnabled = horizontalOffsetEnabled;
    }

    public void setVerticalOffsetEnabled(boolean verticalOffsetEnabled) {
        this.verticalOffsetEnabled = verticalOffsetEnabled;
    }

    public boolean isVerticalOffsetEnabled() {
        return this.verticalOffsetEnabled;
    }

    public void captureOffsets() {
        this.layoutTop = this.view.getTop();
        this.layoutLeft = this.view.getLeft();
    }

    public void applyOffsets() {
        View view = this.view;
        // Only the difference is applied: with layoutTop 100, current top 110 and topOffset 30,
        // the view moves by 20 to 130, so repeated calls leave it in place.
        ViewCompat.offsetTopAndBottom(view, this.topOffset - (view.getTop() - this.layoutTop));
        View view2 = this.view;
        ViewCompat.offsetLeftAndRight(view2, this.leftOffset - (view2.getLeft() - this.layoutLeft));
    }

    public boolean setTopAndBottomOffset(int offset) {
        // Returns false when the axis is disabled or the value is unchanged, so callers learn
        // whether the stored offset changed.
        if (!this.verticalOffsetEnabled || this.topOffset == offset) {
            return false;
        }
        this.topOffset = offset;
        applyOffsets();
        return true;
    }

    public boolean setLeftAndRightOffset(int offset) {
        if (!this.horizontalOffsetEnabled || this.leftOffset == offset) {
            return false;
        }
        this.leftOffset = offset;
        applyOffsets();
        return true;
    }

    public int getTopOffset() {
        return this.topOffset;
    }

    public int getLeftOffset() {
        return this.leftOffset;
    }

    public int getLayoutTop() {
        return this.layoutTop;
    }

    public int getLayoutLeft() {
        return this.layoutLeft;
    }

    public boolean isHorizontalOffsetEnabled() {
        return this.horizontalOffsetEnabled;
    }
}
