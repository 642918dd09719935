/*
 * PopupWindow that inflates its own content from a layout id, spans the full width, wraps its
 * content's height, and is focusable, so it takes key input.
 */
package elraRen.UIutils.popupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类：加载布局、设置动画，宽度占满，点外面或返回键关闭
 */
public class MyPopupWindowBase extends PopupWindow {

	public MyPopupWindowBase(Context context, int layoutId, int animStyle) {
		super(LayoutInflater.from(context).inflate(layoutId, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		setAnimationStyle(animStyle);
		// A background must be set so that outside touches and the back key dismiss the popup on
		// older platform versions, which ignore them without one. A transparent drawable adds no
		// visible change.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	/** 在弹出窗口的布局中查找视图 */
	public View findViewById(int id) {
		// Searches the inflated content view rather than an Activity's views.
		return getContentView().findViewById(id);
	}
}
