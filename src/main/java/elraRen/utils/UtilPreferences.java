/*
 * Wraps SharedPreferences access where the caller names the file. Strings are saved either one at
 * a time or from a map in a single commit. They are read back by one key, by a list of keys, or as
 * the whole file. A missing key reads as the empty string, so an absent key looks the same as one
 * stored as empty.
 */
package elraRen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UtilPreferences {

    /*
         * params:preferences名字keys
         * result:null
         * function:将对应参数值保存到preferences
         */
    public static void savePreferences(String name, String paramName, String value) {
        // The name picks a separate preferences file, apart from the "all" file Util uses.
        SharedPreferences preference = MyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        editor.putString(paramName, value);
        editor.commit();
    }

    /*
    * params:preferences名字keys
    * result:null
    * function:将对应参数值保存到preferences
    */
    public static void savePreferences(String name, Map<String, String> MapParams) {
        SharedPreferences preference = MyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Every entry goes through one editor, so the whole map is written by a single commit; a
        // null map throws before anything is written.
        Iterator<String> paramName = MapParams.keySet().iterator();
        String key;
        while (paramName.hasNext()) {
            key = paramName.next();
            editor.putString(key, MapParams.get(key));
        }
        editor.commit();
    }

    public static String getPreferences(String name, String key) {
        SharedPreferences preference = MyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        return preference.getString(key, "");
    }

    /*
 * params:preferences名字keys
 * result:返回对应key的value,其中value都是String类型
 * function:通过key去preferences里面获得value
 */
    public static Map<String, String> getPreferences(String name, List<String> keys) {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences preference = MyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Each requested key appears in the result even when it is absent from the file, mapped to
        // "". Duplicate keys in the list collapse to one entry.
        for (String key : keys) {
            params.put(key, preference.getString(key, ""));
        }
        return params;
    }

    /*
* params:preferences名字keys
* result:通过key得到对应的value将其封装到对应的数据类型里面
* function:获得所有key的value值
 */
    public static Map<String, ?> getPreferences(String name) {
        SharedPreferences preference = MyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // getAll returns values of whatever types were stored under this name, hence the wildcard
        // value type.
        return preference.getAll();
    }
}
