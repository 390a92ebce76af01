/*
 * Reports whether the default locale's language code is Russian.
 */
package room.data.roomdemo.utils;

import java.util.Locale;

public class LangUtils {
    public static boolean isRus() {
        return Locale.getDefault().getLanguage().equals("ru");
    }
}
