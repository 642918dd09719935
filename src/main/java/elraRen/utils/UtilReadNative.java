/*
 * Reads Android resources and asset files through the application context that MyApplication
 * provides. It returns single strings and colors by resource ID, string arrays, the resource IDs
 * referenced by an array resource, and the text of an asset file. The static methods look up
 * Resources on each call and keep no state.
 */
package elraRen.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UtilReadNative {

    /*
    * params:xml文件中的结点值
    * result:返回xml里面的结点值
    * function:通过xml结点名得到对应的结点值
     */
    public static String readValue(int strName) {
        return MyApplication.getContext().getResources().getString(strName);
    }

    public void readXML() {
    }

    /*
  * params:color.xml文件中的结点名
  * result:返回color值
  * function:通过结点名得到对应的color值
   */
    public static int readColor(int colorName) {
        return MyApplication.getContext().getResources().getColor(colorName);
    }

    //获取数组资源中各项的资源 ID
    public static int[] getIntArray(int name) {
        // The same array resource is read twice: as a typed array to resolve the resource ID each
        // item references, and as strings only to learn the item count.
        TypedArray typedArray = MyApplication.getContext().getResources().obtainTypedArray(name);
        String[] titleArr = MyApplication.getContext().getResources().getStringArray(name);
        if (titleArr!=null) {
            // An empty array is logged, but the method still returns a zero-length array rather
            // than null.
            if (titleArr.length==0) {
                Log.e("UtilReadNative", "资源读取错误，请检查 string-array资源是否为空");
            }
            int[] is = new int[titleArr.length];
            for (int i = 0; i < titleArr.length; i++) {
                // An item that is not a resource reference yields 0, the default passed here.
                is[i] = typedArray.getResourceId(i, 0);
            }
            return is;
        }
        return null;
    }

    //获取string类型的资源文件
    public static String[] getStringArray(int name) {
        Resources res = MyApplication.getContext().getResources();
        return res.getStringArray(name);
    }

    public static String readFromAssets(String fileName) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        String result = "";
        try
        {
            inputReader = new InputStreamReader(MyApplication.getContext().getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
            {
                // readLine strips line terminators, so lines are joined with no separator; for
                // example, "a\nb" comes back as "ab".
                result += line;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure while opening or reading returns this fixed message string in place of
            // the content, instead of throwing.
            return "读取资源有误";
        }finally
        {
            try
            {
                if (inputReader != null)
                {
                    inputReader.close();
                }
                if (bufReader != null)
                {
                    bufReader.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * get string
     */
    public static String getString(int id) {
        Resources res = MyApplication.getContext().getResources();
        return res.getString(id);
    }

}
