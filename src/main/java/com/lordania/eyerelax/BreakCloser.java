package com.lordania.eyerelax;

import java.lang.ref.WeakReference;

/**
 * Finishes the break screen that is open; BreakActivity hands itself to it when created.
 */
public final class BreakCloser {
    /**
     * Held weakly so a finished screen can still be collected; get() then returns null and close
     * does nothing.
     */
    private static WeakReference<BreakActivity> open = new WeakReference<>(null);

    /**
     * A newer screen replaces the earlier one, so only the latest can be closed.
     */
    static void open(BreakActivity activity) {
        open = new WeakReference<>(activity);
    }

    public static void close() {
        BreakActivity activity = open.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
