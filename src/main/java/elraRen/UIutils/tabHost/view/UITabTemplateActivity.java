/*
 * Supplies UITabActivity's layout IDs and tab data from array resources read by UtilReadNative,
 * building the fragment classes from their class names.
 */
package elraRen.UIutils.tabHost.view;

import android.util.Log;

import elraRen.utils.UtilReadNative;

import com.jallara.recovery.ActivityReference;
import com.jallara.recovery.R;

public class UITabTemplateActivity extends UITabActivity {
	
	private int[] tablayouts;
	
	@Override
	public int initContentViewID() {
		// Fills tablayouts, which the other layout hooks index: 0 is the content layout, 1 the tab
		// item, 2 the tab background, 3 the special item. onCreate calls this first, before
		// initView reaches those hooks.
		this.tablayouts = UtilReadNative.getIntArray(R.array.Tablayouts);
		return tablayouts[0];
	}

	@Override
	public int initTabItemViewID() {
		return tablayouts[1];
	}

	@Override
	public int initSpecialTabItemViewID() {
		return tablayouts[3];
	}
	
	@Override
	public int initTabBackground() {
		return tablayouts[2];
	}

	@Override
	public UITabDemo initData() {
		// 获得底部文本、类型等信息
		String[] classNames = UtilReadNative.getStringArray(R.array.fragmentClass_names);
		Class[] fragmentArray = new Class[classNames.length];
		for (int i = 0;i<classNames.length;i++) {
			try {
				// A name that fails to load is logged and leaves null in that slot, and the null
				// is still passed on as the fragment class for that tab.
				fragmentArray[i] = Class.forName(classNames[i]);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Log.e("ClassNotFoundException", "字符串转Class失败："+e.getMessage());
			}
		}
		int[] mImageViewArray = UtilReadNative.getIntArray(R.array.mImageViews);
		int[] mImageViewArrayEd = UtilReadNative.getIntArray(R.array.mImageViewsDd);
		String[] mTextviewArray = UtilReadNative.getStringArray(R.array.mTextviews);
		// Registers this instance in ActivityReference.tabActivity so other code can reach it.
		ActivityReference.tabActivity = this;
		return new UITabDemo(fragmentArray, mImageViewArray, mTextviewArray,mImageViewArrayEd);

	}

}
