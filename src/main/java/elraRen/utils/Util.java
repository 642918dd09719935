/*
 * Stores and reads string values by key in one app-private SharedPreferences file, reached through
 * the application context that MyApplication provides.
 */
package elraRen.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Util {

    public static void data(String paramName, String value) {
        // Every call reads and writes the single "all" preferences file.
        SharedPreferences preference = MyApplication.getContext().getSharedPreferences("all", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(paramName, value);
        // commit writes synchronously before returning, and its boolean result is ignored.
        editor.commit();
    }

    public static String data(String key) {
        SharedPreferences preference = MyApplication.getContext().getSharedPreferences("all", Context.MODE_PRIVATE);
        return preference.getString(key, "");
    }

}
