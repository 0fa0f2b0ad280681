package app.common;

import android.content.Context;

/**
 * The type App context.
 */
public class AppContext {
    public static Context context;

    /**
     * Gets context.
     *
     * @return the context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Init context.
     *
     * @param context context to store
     */
    public static void init(Context context) {
        // First non-null call wins; later calls never replace the stored context.
        if ((context != null) && (AppContext.context == null)) {
            // The application context is stored so that a static field does not keep an Activity
            // alive.
            AppContext.context = context.getApplicationContext();
        }
    }
}
