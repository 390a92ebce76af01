/*
 * Shows a non-cancelable connection-error dialog whose single button finishes the activity, lets
 * callers close that dialog later, and reports whether any network is active or connecting. The
 * shown dialog is kept in a static field so cancelAlert can reach it.
 */
package room.data.roomdemo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import room.data.roomdemo.R;

/**
 * WebUtils класс.
 */
public class WebUtils {
    /**
     * Holds only the most recent dialog; calling showAlert twice drops the first reference, so
     * cancelAlert closes just the newer one.
     */
    private static AlertDialog dialog;

    /**
     * Показывает alertDialog (ошибку подключения).
     * @param activity activity.
     */
    public static void showAlert(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.connection_error);
        builder.setMessage(R.string.check_connection);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) { activity.finish(); }
        });
        dialog = builder.show();
    }

    /**
     * Закрывает alertDialog (ошибку подключения).
     */
    public static void cancelAlert() { if (dialog != null) dialog.cancel(); }

    /**
     * Проверка соединения.
     * @param context context.
     * @return connectionAccepted boolean.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network instead of throwing.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
