/*
 * Shows short messages near the top of the screen. show() and cancel() move work onto the main
 * thread. An Activity is taken from the caller's context, or else from the one recorded by
 * installLifecycleTracking. Any toast still on screen is removed, and a new view is faded into the
 * Activity's decor view; a fade-out is scheduled after 2 or 3.5 seconds. The fields
 * currentActivity, currentView and callbacksRegistered are static and shared by every instance, so
 * at most one in-window toast is tracked at a time.
 */
package com.zalsavo.kuaitutu.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * A transient top toast.
 *
 * <p>This implementation keeps the Android Toast API shape but renders in the current
 * Activity window, with a short enter/exit animation and a timed dismiss. Without a
 * live Activity window it falls back to a system Toast.
 */
public final class FloatingToast {

    /**
     * Bound to the main looper, so posted show, cancel and timed-dismiss work all touch views on
     * the UI thread.
     */
    public static final Handler MAIN_HANDLER =
            new Handler(Looper.getMainLooper());
    /**
     * The values equal Toast.LENGTH_SHORT and Toast.LENGTH_LONG, so duration can be passed
     * unchanged to Toast.makeText in the fallback path.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    public static final int TOP_OFFSET_DP = 168;
    public static final int SIDE_MARGIN_DP = 24;
    public static final int MAX_WIDTH_DP = 250;
    public static final int PADDING_START_DP = 14;
    public static final int PADDING_V_DP = 12;
    public static final int PADDING_END_DP = 16;
    public static final int CORNER_RADIUS_DP = 16;
    public static final int ELEVATION_DP = 12;
    public static final int ANIM_DURATION_MS = 180;
    public static final long SHORT_DURATION_MS = 2000L;
    public static final long LONG_DURATION_MS = 3500L;

    /**
     * Weak references keep these static fields from holding a finished Activity or a removed view
     * in memory.
     */
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public static WeakReference<View> currentView = new WeakReference<>(null);
    public static boolean callbacksRegistered = false;

    /**
     * Stores the context exactly as given; showOnCurrentActivity unwraps it to look for an
     * Activity.
     */
    public final Context appContext;
    public final CharSequence message;
    public final int duration;

    public FloatingToast(Context context, CharSequence message, int duration) {
        this.appContext = context;
        this.message = message;
        this.duration = duration;
    }

    public static FloatingToast makeText(Context context, CharSequence text, int duration) {
        return new FloatingToast(context, text, duration);
    }

    public static FloatingToast makeTextRes(Context context, int resId, int duration) {
        return new FloatingToast(context, context.getText(resId), duration);
    }

    public void show() {
        // A null context, or a null or empty message, shows nothing at all.
        if (appContext == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnCurrentActivity();
        } else {
            MAIN_HANDLER.post(this::showOnCurrentActivity);
        }
    }

    public void cancel() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissCurrent();
        } else {
            // Removes whichever in-window toast is currently tracked, which may belong to another
            // instance; system-Toast fallbacks are not affected.
            MAIN_HANDLER.post(FloatingToast::dismissCurrent);
        }
    }

    public final void showOnCurrentActivity() {
        Activity activity = findActivity(appContext);
        // Fallback order: the Activity found in the caller's context, then the last started or
        // resumed Activity, then a system Toast.
        if (!isActivityAlive(activity)) {
            activity = currentActivity.get();
        }
        if (!isActivityAlive(activity)) {
            showSystemToast(appContext);
            return;
        }
        showInWindow(activity);
    }

    public final void showInWindow(Activity activity) {
        Window window = activity.getWindow();
        // The toast is added with FrameLayout.LayoutParams, so the decor view must be a
        // FrameLayout.
        if (window == null || !(window.getDecorView() instanceof FrameLayout)) {
            showSystemToast(activity);
            return;
        }

        FrameLayout decor = (FrameLayout) window.getDecorView();
        // The previous toast is removed at once, with no animation, so toasts never stack.
        dismissCurrent();
        View view = buildView(activity, message);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Example: a 48 px status bar at density 2.0 gives 48 + 336 = 384 px from the top.
        params.topMargin = getStatusBarHeight(activity) + dpToPx(activity, TOP_OFFSET_DP);
        params.leftMargin = dpToPx(activity, SIDE_MARGIN_DP);
        params.rightMargin = dpToPx(activity, SIDE_MARGIN_DP);

        decor.addView(view, params);
        currentView = new WeakReference<>(view);
        // The view starts transparent and 8dp higher, then slides down into place while it fades
        // in.
        view.setAlpha(0f);
        view.setTranslationY(-dpToPx(activity, 8));
        view.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(ANIM_DURATION_MS)
                .start();

        // If this view was already removed by cancel or a newer toast, its parent is null and
        // fadeOut returns without doing anything.
        MAIN_HANDLER.postDelayed(() -> dismissView(view), durationMs(duration));
    }

    /**
     * Builds a horizontal row: a 4×20dp rounded accent bar, then text limited to 4 lines and 250dp
     * wide, ending in an ellipsis when it overflows.
     */
    public static View buildView(Context context, CharSequence text) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setMinimumHeight(dpToPx(context, 46));
        container.setPadding(
                dpToPx(context, PADDING_START_DP),
                dpToPx(context, PADDING_V_DP),
                dpToPx(context, PADDING_END_DP),
                dpToPx(context, PADDING_V_DP));

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FAFFFFFF"));
        bg.setCornerRadius(dpToPx(context, CORNER_RADIUS_DP));
        bg.setStroke(dpToPx(context, 1), Color.parseColor("#14000000"));
        container.setBackground(bg);
        container.setElevation(dpToPx(context, ELEVATION_DP));

        View accent = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.RECTANGLE);
        dot.setColor(Color.parseColor("#1677FF"));
        dot.setCornerRadius(dpToPx(context, 2));
        accent.setBackground(dot);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                dpToPx(context, 4),
                dpToPx(context, 20));
        dotParams.rightMargin = dpToPx(context, 10);
        container.addView(accent, dotParams);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#111827"));
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setIncludeFontPadding(false);
        textView.setMaxLines(4);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxWidth(dpToPx(context, MAX_WIDTH_DP));
        textView.setLineSpacing(dpToPx(context, 2), 1f);
        container.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return container;
    }

    public static void dismissView(View view) {
        fadeOut(view);
    }

    public static void dismissCurrent() {
        View view = currentView.get();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The tracked reference is cleared even when the view had no parent.
        currentView = new WeakReference<>(null);
    }

    public final void showSystemToast(Context context) {
        // The application context keeps the Toast from holding on to an Activity; the top offset
        // is the same as for the in-window version.
        Toast toast = Toast.makeText(
                context.getApplicationContext(),
                message,
                duration);
        toast.setGravity(
                Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0,
                getStatusBarHeight(context) + dpToPx(context, TOP_OFFSET_DP));
        toast.show();
    }

    public static long durationMs(int duration) {
        // Any value other than LENGTH_LONG is treated as short; for example, 5 gives 2000 ms.
        return duration == Toast.LENGTH_LONG ? LONG_DURATION_MS : SHORT_DURATION_MS;
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 46dp at density 2.625 is 120.75, plus 0.5 is
        // 121.25, truncated to 121.
        return (int) (dp * density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // A zero resource id means the system dimension was not found, so no status-bar height is
        // added.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static Activity findActivity(Context context) {
        Context current = context;
        // Walks the chain of base contexts. An Application context ends on a base that is not a
        // ContextWrapper, so the result is null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null
                && !activity.isFinishing()
                && !activity.isDestroyed();
    }

    /**
     * Registers callbacks that record the Activity last started or resumed; the static flag makes
     * any later call a no-op.
     */
    public static void installLifecycleTracking(Application application) {

        if (application == null || callbacksRegistered) {
            return;
        }
        callbacksRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only clears the reference when the destroyed Activity is the one recorded, so a
                // newer Activity is not forgotten when an older one is destroyed.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static FloatingToast makeText(Context context, int id, int duration) {
        // With a null context the message is empty, so show() returns at once.
        return new FloatingToast(context, context == null ? "" : context.getText(id), duration);
    }

    public static WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    public static WeakReference<Activity> setCurrentActivity(WeakReference<Activity> value) {
        currentActivity = value;
        return value;
    }

    public static void fadeOut(View view) {
        // Nothing happens for a null view, or for a view already detached by dismissCurrent or an
        // earlier fade.
        if (view == null || view.getParent() == null) {
            return;
        }
        view.animate()
                .alpha(0f)
                .translationY(-dpToPx(view.getContext(), 8))
                .setDuration(ANIM_DURATION_MS)
                .withEndAction(() -> removeFromParent(view))
                .start();
    }

    public static void removeFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The shared reference is cleared only if it still points at this view, so a newer toast
        // stays tracked.
        if (currentView.get() == view) {
            currentView = new WeakReference<>(null);
        }
    }
}
