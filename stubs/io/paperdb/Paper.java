/*
 * Stand-in for the Paper storage library (io.paperdb), which no registry here serves: only the
 * member that the app calls.
 */
package io.paperdb;

import android.content.Context;

public class Paper {
    private static Context context;

    /**
     * Keeps the application context that storage is opened with.
     */
    public static void init(Context context) {
        Paper.context = context.getApplicationContext();
    }
}
