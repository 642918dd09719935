/*
 * Lists the classes found by a search and lets the user pick exactly one. The list comes from the
 * "classes" extra, and this activity builds and refreshes each row for the adapter through
 * createView and updateView. A tap marks a row by flipping its icon and tag and setting the item's
 * selected flag, and it remembers the item in briefVO. Confirming shows a disclaimer that cannot
 * be dismissed by other means. Accepting opens ClassSetTimeActivity for a result, and a
 * FROM_GUIDE_SEARCH result is passed back up the same way the search screen does.
 */
package com.jallara.recovery.guide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import elraRen.UIutils.tabHost.view.UITabActivity.Const;
import elraRen.utils.UtilNextView;
import elraRen.utils.myAdapter.UtilListAdapter;
import elraRen.utils.myAdapter.UtilListViewCreatorInterface;

import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.guide.holder.ClassSearchHolder;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.vo.http.guide.GuidanceClassBriefListBean;
import com.jallara.recovery.vo.local.guide.GuidanceClassBriefVO;

/**
 * 导航课程搜索结果展示界面
 */
public class ClassSearchResultActivity extends BaseActivity implements
		UtilListViewCreatorInterface<GuidanceClassBriefVO> {

	private ListView listView;
	private UtilListAdapter<GuidanceClassBriefVO> adapter;
	// 保留选中的课程
	private GuidanceClassBriefVO briefVO;
	private String GET_THE_GUIDANCE_BY_ID = WebUrl.getUrl()
			+ "/guidance/class/detail/download/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_class_search_result_activity);
		this.setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		GuidanceClassBriefListBean bean = (GuidanceClassBriefListBean) this
				.getIntent().getSerializableExtra("classes");
		listView = (ListView) this.findViewById(R.id.listView);
		adapter = new UtilListAdapter<GuidanceClassBriefVO>(
				LayoutInflater.from(this), this);

		// The adapter's items are the bean's data list, so positions in the list map directly to
		// its entries.
		adapter.add(bean.getData());

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
				// The icon's tag always holds "unselect" or "selected", set by the row builders
				// and clearChecks. Tapping an already selected row therefore changes nothing.
				if (((String) imgView.getTag()).equals("unselect")) {
					// Existing marks are cleared before the new one is set, which keeps the choice
					// to a single row.
					clearChecks();
					imgView.setTag("selected");
					imgView.setImageResource(R.drawable.comm_check);
					// The flag is stored on the item itself so that a row rebuilt after scrolling
					// shows the right icon.
					adapter.getItem(position).setSelected(true);
					briefVO = adapter.getItem(position);
				}
			}
		});
		populateData();
	}

	private void populateData() {

	}

	private void clearChecks() {
		// Only rows on screen exist as children, so child i is the item at first visible position
		// plus i, e.g. first visible 5 and child 2 is item 7.
		for (int i = 0; i < listView.getChildCount(); i++) {
			LinearLayout ll = (LinearLayout) listView.getChildAt(i);
			ImageView img = (ImageView) ll.findViewById(R.id.imgView);
			img.setImageResource(R.drawable.comm_uncheck);
			img.setTag("unselect");
			adapter.getItem(listView.getFirstVisiblePosition() + i).setSelected(false);
		}
		// 已滚出屏幕的选中项也要清除
		if (briefVO != null) {
			briefVO.setSelected(false);
		}
	}

	@Override
	public View createView(LayoutInflater inflater, int position,
			GuidanceClassBriefVO data) {

		// Each new row gets a holder with its icon and text views, which updateView reads back
		// from the view's tag.
		View convertView = inflater.inflate(
				R.layout.guide_class_search_result_item, null);
		ImageView imgView = (ImageView) convertView
				.findViewById(R.id.imgView);
		TextView txtView = (TextView) convertView.findViewById(R.id.txtView);

		ClassSearchHolder holder = new ClassSearchHolder(imgView, txtView);
		convertView.setTag(holder);

		// Icon and tag are both set from the item's flag, since onItemClick reads the tag to
		// decide what a tap does.
		if (data.isSelected()) {
			imgView.setTag("selected");
			imgView.setImageResource(R.drawable.comm_check);
		} else {
			imgView.setTag("unselect");
			imgView.setImageResource(R.drawable.comm_uncheck);
		}
		txtView.setText(data.getName());
		return convertView;
	}

	@Override
	public View updateView(View view, int position, GuidanceClassBriefVO data) {
		// Reuses the views found when the row was created, so this works only on views that came
		// from createView.
		ClassSearchHolder holder = (ClassSearchHolder) view.getTag();
		ImageView imgView = holder.getImgView();
		TextView txtView = holder.getTxtView();

		if (data.isSelected()) {
			imgView.setTag("selected");
			imgView.setImageResource(R.drawable.comm_check);
		} else {
			imgView.setTag("unselect");
			imgView.setImageResource(R.drawable.comm_uncheck);
		}
		txtView.setText(data.getName());
		return view;
	}

	public void makeSureTheCourse(View v) {
		if(briefVO==null){
			AlertUtil.toastShort(this, "请选择一门课程");
		}else{
			// The dialog is made non-cancelable, so the user must choose one of its two buttons.
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("声明")
					.setMessage("本软件所提供的课程内容存在与患者具体情况不符的可能，只能在疾病的诊治过程中提供一些信息支持和帮助，不能代替诊断过程，并非医嘱。若您有任何不适与异状，请及时联系护士或医生。")
					.setPositiveButton("知道并使用", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
									Bundle bundle=new Bundle();
									bundle.putLong("classId", briefVO.getId());
									// Sent as a long 1 to mark that the time-setting screen was
									// reached from search.
									bundle.putLong("fromSearch", 1);
									// Started with FROM_GUIDE_SEARCH as the request code; the same
									// constant returned as a result code closes this screen in
									// onActivityResult.
									UtilNextView.nextViewForResult(ClassSearchResultActivity.this, ClassSetTimeActivity.class,bundle,Const.FROM_GUIDE_SEARCH);
						}}).setNegativeButton("再考虑一下", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Passes the result code on to the search screen before closing, so each screen in the
		// chain closes in turn.
		if(resultCode==Const.FROM_GUIDE_SEARCH){
			this.setResult(Const.FROM_GUIDE_SEARCH,getIntent());
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
