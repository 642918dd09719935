package com.objsp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** IOCView.injectView binds @OnClick on a button and @OnItemClick on a PullToRefreshListView. */
@RunWith(RobolectricTestRunner.class)
public class IOCViewTest {

	private static final int BUTTON = 0x10001;
	private static final int LIST = 0x10002;

	public static class Target {
		@InjectView(BUTTON)
		private Button button;
		View clicked;
		int position = -1;
		Object item;

		@OnClick(BUTTON)
		public void onButton(View v) {
			clicked = v;
		}

		@OnItemClick({ LIST })
		public void onItem(AdapterView<?> parent, View view, int position, long id) {
			this.position = position;
			item = parent.getItemAtPosition(position);
		}
	}

	@Test
	public void bindsClickAndPullToRefreshItemClick() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(act);
		Button button = new Button(act);
		button.setId(BUTTON);
		PullToRefreshListView list = new PullToRefreshListView(act);
		list.setId(LIST);
		list.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1,
				new String[] { "first", "second" }));
		root.addView(button);
		root.addView(list);
		Target target = new Target();

		IOCView.injectView(target, root);

		assertSame(button, target.button);
		button.performClick();
		assertSame(button, target.clicked);

		// the inner ListView counts the pull header as row 0, so the first entry is position 1
		ListView inner = list.getRefreshableView();
		assertEquals(1, inner.getHeaderViewsCount());
		inner.performItemClick(null, 1, inner.getItemIdAtPosition(1));
		assertEquals(1, target.position);
		assertEquals("first", target.item);
	}
}
