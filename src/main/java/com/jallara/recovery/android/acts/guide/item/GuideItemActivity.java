/*
 * Shows one guidance item (title, picture and text) fetched from the server by `linkId`, and lets
 * the user step through the sibling links passed in the `data` extra. `onCreate` first turns those
 * links into the ordered id `list` and finds the current index `page`, then requests the item.
 * Horizontal flings on the scroll view go through `gestureDetector` to `doResult`, which moves
 * `page`, swaps `linkId` and fetches again. The `handler` receives each response, stores it in
 * `gie` and redraws. A double tap opens the picture in `ImageDragActivity` once an item has
 * loaded.
 */
package com.jallara.recovery.android.acts.guide.item;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.image.ImageDragActivity;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.GuideItemEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.guide.GuidanceItemData;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.nursing_guide_index_item)
public class GuideItemActivity extends BaseActivity implements View.OnTouchListener {

	@InjectView(value = R.id.txtView)
	private TextView contentTv;
	@InjectView(value = R.id.imgView)
	private ImageView img;

	/**
	 * Id of the item currently requested, and the value appended to the detail request path;
	 * `doResult` replaces it before every refetch.
	 */
	private long linkId;
	private GestureDetector gestureDetector;
	private ScrollView fsv;

	/**
	 * Action codes that `onFling` passes to `doResult`.
	 */
	final int RIGHT = 0;
	final int LEFT = 1;

	/**
	 * `page` is the index into `list` of the shown link and `maxPage` is the list size. With no
	 * `data` extra both stay 1 and `list` stays null, and `doResult` then rejects both directions
	 * (for `RIGHT` 1 < 1 fails, for `LEFT` 1 < 0 fails), so the null list is never read.
	 */
	private int page = 1;
	private int maxPage = 1;
	private List<Long> list;
	/**
	 * Latest parsed response, null until the first successful load; `onDoubleTap` checks it before
	 * opening the picture.
	 */
	private GuideItemEntity gie;
	private GuidanceItemData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.guide_item_title);
		// Defaults to 0 when the caller supplies no `linkId`.
		linkId = getIntent().getLongExtra("linkId", 0);
		data = (GuidanceItemData) getIntent().getSerializableExtra("data");
		// Collects the link ids in order and records the index of the current one. For example,
		// ids [7, 9, 12] with `linkId` 9 give `list` [7, 9, 12], `page` 1 and `maxPage` 3.
		if (data != null && data.getLinks() != null) {
			maxPage = data.getLinks().size();
			list = new ArrayList<Long>();
			for (int i = 0; i < data.getLinks().size(); i++) {
				list.add(data.getLinks().get(i).getId());
				if (data.getLinks().get(i).getId() == linkId) {
					page = i;
				}
			}
		}
		getData();
		fsv = (ScrollView) findViewById(R.id.fsv);
		// The listener is attached here, but touches only arrive after `onCreate` returns, by
		// which time `gestureDetector` exists.
		fsv.setOnTouchListener(this);
		gestureDetector = new GestureDetector(this, onGestureListener);
	}

	@OnClick(value = R.id.imgBack)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(GuideItemActivity.this,
				24);
	}

	public void lookImage() {
		Intent in = new Intent(this, ImageDragActivity.class);
		in.putExtra("imgId", gie.getPicFileId());
		startActivityForResult(in, 91);
	}

	/**
	 * Sends an asynchronous GET and shows the loading dialog; `handler` dismisses the dialog
	 * whatever the outcome.
	 */
	private void getData() {
		BaseAsyn ba = new BaseAsynImpl(this, new RequestParams(), handler);
		ba.getServer("http://www.server.example:8080/care-patient/guidance/class/link/detail/get/" + linkId);
		loading.show();
	}

	/**
	 * Called only after `gie` was parsed as non-null; the page title switches from the fixed
	 * string to the item's own title.
	 */
	private void setView() {
		this.setBaseTitle(gie.getTitle());
		imageLoader.displayImage("http://www.server.example:8080/care-media/image/img/" + gie.getPicFileId(),
				img);
		ViewBiz.setText(contentTv, gie.getContent(), "");
	}

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Either event can be missing, so the fling is simply consumed.
			if (e1 == null || e2 == null)
				return true;
			// Only the horizontal travel counts, with a 100 px threshold and velocity ignored. A
			// drag from x=50 to x=200 gives 150, which is `RIGHT`; a drag from 200 to 50 gives
			// -150, which is `LEFT`.
			float x = e2.getX() - e1.getX();
			if (x > 100) {
				doResult(RIGHT);
			} else if (x < -100) {
				doResult(LEFT);
			}
			return true;
		}

		public boolean onDoubleTap(MotionEvent e) {
			if (gie != null)
				lookImage();
			return false;
		}

	};

	/**
	 * `RIGHT` goes to the previous link and `LEFT` to the next. With `maxPage` 3, `page` 0 ignores
	 * `RIGHT`, and `page` 2 ignores `LEFT` because 2 < 2 fails.
	 */
	public void doResult(int action) {
		switch (action) {
		case RIGHT:
			if (page > 0 && page < maxPage) {
				page--;
				linkId = list.get(page);
				getData();
			}
			break;
		case LEFT:
			if (page >= 0 && page < maxPage - 1) {
				page++;
				linkId = list.get(page);
				getData();
			}
			break;

		default:
			break;
		}
	}

	public boolean onTouch(View view, MotionEvent event) {
		event.getAction();
		// Returns the detector's verdict, so touches it does not consume are left to the
		// `ScrollView` for scrolling.
		return gestureDetector.onTouchEvent(event);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A null payload means the request failed, so a network-error toast is shown for 3000
			// ms. Only `what` 0 is handled.
			ServerJson serverJson = (ServerJson) msg.obj;
			loading.dismiss();
			if (serverJson == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3000L);
			} else {
				switch (msg.what) {
				case 0:
					// If parsing yields null, the previously shown item stays on screen.
					gie = MyJsonBiz.strToBean(serverJson.data,
							GuideItemEntity.class);
					if (gie != null)
						setView();
					break;
				}
			}
		}

	};

}
