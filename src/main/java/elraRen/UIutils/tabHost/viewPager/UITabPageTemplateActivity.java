/*
 * Fills UITabPageActivity from resource arrays: the layout IDs come from TabPagelayouts, and the
 * tabs get their fragment class names, icons and titles.
 */
package elraRen.UIutils.tabHost.viewPager;

import android.util.Log;

import elraRen.utils.UtilReadNative;

import com.jallara.recovery.R;

public class UITabPageTemplateActivity extends UITabPageActivity {
    private int[] tablayouts;
    @Override
    public int initContentViewID() {
        // tablayouts is loaded only here, so initTabItemViewID and initTabBackground work only
        // after this call, an order that onCreate keeps by calling initContentViewID first.
        // Indices 0 to 2 hold the content layout, the tab item layout and the tab background.
        tablayouts = UtilReadNative.getIntArray(R.array.TabPagelayouts);
        return tablayouts[0];
    }

    @Override
    public int initTabItemViewID() {
        return tablayouts[1];
    }

    @Override
    public int initTabBackground() {
        return tablayouts[2];
    }

    @Override
    public UITabPageDemo initData() {
        String[]  classNames = UtilReadNative.getStringArray(R.array.fragmentClass_names);
        Class fragmentArray[] = new Class[classNames.length];
        for (int i = 0; i < classNames.length; i++) {
            try {
                // Names must be fully qualified; a name that fails to load is logged and leaves a
                // null slot in the array.
                fragmentArray[i] = Class.forName(classNames[i]);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.e("ClassNotFoundException", "字符串转Class失败：" + e.getMessage());
            }
        }
        int[] mImageViewArray;
        String[] mTextviewArray;
        mImageViewArray = UtilReadNative.getIntArray(R.array.mImageViews);
        mTextviewArray = UtilReadNative.getStringArray(R.array.mTextviews);



        return new UITabPageDemo(fragmentArray,mImageViewArray,mTextviewArray) ;
    }
}
