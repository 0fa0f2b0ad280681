/*
 * Static helpers that give an app bar view its elevation behavior on API 21 and later.
 * loadStateListAnimator installs a state list animator named by the XML stateListAnimator
 * attribute, if one is set. applyElevation builds such an animator in code, moving elevation
 * between zero and a given value by the enabled, liftable and lifted states. setBoundsOutline
 * makes the view cast its shadow from its bounds.
 */
package material.appbar;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;

@RequiresApi(21)
public class ElevationHelper {
    public static final int[] STATE_LIST_ANIMATOR_ATTRS = {android.R.attr.stateListAnimator};

    public static void loadStateListAnimator(@NonNull View appBarLayout, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = appBarLayout.getContext();
        TypedArray typedArray = ThemeEnforcement.obtainStyledAttributes(context, attrs, STATE_LIST_ANIMATOR_ATTRS, defStyleAttr, defStyleRes);
        try {
            // Index 0 is the single attribute in STATE_LIST_ANIMATOR_ATTRS; with no value set, the
            // view keeps the animator it already has.
            if (typedArray.hasValue(0)) {
                appBarLayout.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, typedArray.getResourceId(0, 0)));
            }
        } finally {
            // Recycling in finally releases the TypedArray even if inflating the animator throws.
            typedArray.recycle();
        }
    }

    public static void setBoundsOutline(@NonNull View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    public static void applyElevation(@NonNull View view, float appBarElevation) {
        int duration = view.getResources().getInteger(R.integer.app_bar_elevation_anim_duration);
        StateListAnimator stateListAnimator = new StateListAnimator();
        // A negated attribute id matches only when that state is absent, so this set means
        // enabled, liftable and not lifted.
        int[] iArr = {android.R.attr.state_enabled, R.attr.state_liftable, -R.attr.state_lifted};
        stateListAnimator.addState(iArr, ObjectAnimator.ofFloat(view, "elevation", 0.0f).setDuration((long) duration));
        stateListAnimator.addState(new int[]{android.R.attr.state_enabled}, ObjectAnimator.ofFloat(view, "elevation", appBarElevation).setDuration((long) duration));
        // The first matching state set wins, so order matters; this empty set matches anything
        // left, such as a disabled view, and drops elevation at once.
        stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", 0.0f).setDuration(0L));
        view.setStateListAnimator(stateListAnimator);
    }
}
