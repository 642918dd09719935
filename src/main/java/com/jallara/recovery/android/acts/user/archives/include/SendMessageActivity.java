/*
 * Lets the patient send a notification to one of their nurses. onCreate fetches the nurse list;
 * tapping the nurse field opens a bottom popup built from that list, and confirming the popup
 * copies the tapped nurse into nurseId and the name label. Submit checks that a nurse is chosen
 * and that the title and content are filled, then sends the message under the NOTIFY code. Both
 * requests share handler, which tells the replies apart by msg.what: 0 stores the nurse list, and
 * NOTIFY closes the screen with result 38 on success.
 */
package com.jallara.recovery.android.acts.user.archives.include;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.MyNurseEntity;
import com.jallara.recovery.android.entity.PopEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomPopManager;
import com.jallara.recovery.android.views.ToastShower;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 * 
 * @ClassName SendMessageActivity
 * @Description 通知
 */
@ContentView(R.layout.nursing_user_archives_sendmessage)
public class SendMessageActivity extends BaseActivity {

	/**
	 * Popup row tapped most recently; it persists across popup openings and is copied into nurseId
	 * only on confirm.
	 */
	private PopEntity po;
	private CustomPopManager pop;// 弹窗 
	private InputMethodManager imm;// 键盘控制
	/**
	 * Nurse list from the first request; it stays null until that reply arrives, and until then
	 * tapping the nurse field does nothing.
	 */
	private List<MyNurseEntity> list;
	@InjectView(R.id.title)
	private EditText titleEt;
	@InjectView(R.id.content)
	private EditText contentEt;
	@InjectView(R.id.name)
	private TextView nameTv;
	/**
	 * Id of the confirmed nurse; submit refuses to send while it is null or empty.
	 */
	private String nurseId;
	/**
	 * Last clicked nurse field, used as the anchor view for the popup.
	 */
	private View view;
	private String nurseName;
	// 标题、内容
	private String title, content;
	// 标识码
	private static final int NOTIFY = 121;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.sendMsg);
		pop = new CustomPopManager(this);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		postData();
	}

	// 返回
	@OnClick(R.id.title_back_btn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	/**
	 * (提交)
	 * 
	 * @param btn
	 */
	@OnClick(R.id.submit_btn)
	public void submit(View btn) {
		// Trimming makes whitespace-only input count as empty, so a title of "   " becomes "" and
		// fails the check below.
		title = titleEt.getText().toString().trim();
		content = contentEt.getText().toString().trim();
		// The nurse is checked first, so with no nurse and no title only the nurse message
		// appears.
		if (nurseId == null || "".equals(nurseId)) {
			CustomCenterToast.show(this, "请选择护理师", 3000L);
		} else if ("".equals(title) || "".equals(content)) {
			CustomCenterToast.show(this, "标题或内容未填写", 3000L);
		} else {
			postNotify();
		}
	}

	/**
	 * 
	 * @Description 选择护理师
	 * @param btn
	 */
	@OnClick(R.id.nurse)
	public void chooseNurse(View btn) {
		view = btn;
		if (list != null) {
			showNurseName();
		}
	}

	/**
	 * 
	 * @Description 发送通知
	 */
	private void postNotify() {
		RequestParams params = new RequestParams();
		// The patient is the sender and the chosen nurse the target.
		params.put("sourceId", getPatientId());
		params.put("messageType", "3");
		params.put("messageTitle", title);
		params.put("messageContent", content);
		params.put("targetId", nurseId);
		params.put("targetType", "1");
		new BaseAsynImpl(this, params, handler).postServer("http://www.care-service.example:8080/care-patient/notifyMessage/add", NOTIFY);
		loading.show();
	}

	/**
	 * 
	 * @Description 联网获取护理师列表
	 */
	private void postData() {
		RequestParams params = new RequestParams();
		params.put("patientId", getPatientId());
		new BaseAsynImpl(this, params, handler).postServer("http://www.care-service.example:8080/care-patient/pcr/queryNurseByPatientId");
		loading.show();
	}

	// 联网接口
	private Handler handler = new Handler() {
		// 必须实现的方法
		public void handleMessage(Message msg) {
			ServerJson result = (ServerJson) msg.obj;
			loading.dismiss();
			// 判断是否是断网或服务器返回数据错误
			if (result == null) {
				CustomCenterToast.show(getApplicationContext(),
						"网络连接有问题...", 3000L);
			} else {
				switch (msg.what) {
				case 0:
					// 默认加载数据---护理师列表
					list = MyJsonBiz.strToList(result.data, MyNurseEntity.class);
					break;
				case NOTIFY:
					// 返回结果成功则退出
					if (result.isSuccess()) {
						// On a failed send the screen stays open with the form intact, and no
						// message is shown.
						IntentUtils.jumpActivity_Result(SendMessageActivity.this, 38);
					}
					break;
				default:
					break;
				}
			}
		}

	};

	/**
	 * 
	 * @Description 弹出护理师选择窗口
	 */
	private void showNurseName() {
		// The keyboard is closed first so the bottom-anchored popup is not shown beneath it.
		hidenKeyboard();
		final List<PopEntity> popList = new ArrayList<PopEntity>();
		// Each nurse becomes one popup row in list order, so a popup position indexes popList
		// directly.
		for (MyNurseEntity me : list) {
			popList.add(new PopEntity(me.getNurseId(), me.getNurseName()));
		}
		pop.changeData(popList);
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// The listener is set again on each opening, so its callbacks use the popList built for
		// that opening.
		pop.setOnPopupWindowClickListener(new CustomPopManager.OnPopupWindowClickListener() {

			@Override
			public void onSaveClick() {
				// 确定点击了
				if (po == null) {
					// Confirming before any row has been tapped only shows this hint and leaves
					// the current choice as it was.
					ToastShower.showToastShort(getApplicationContext(),
							"您尚未设置护理师");
				} else {
					nurseId = po.getId() + "";
					nurseName = po.getName();
					ViewBiz.setText(nameTv, nurseName, "");
				}
			}

			@Override
			public void onPopupWindowItemClick(int position) {
				// 点击某项后回调
				po = popList.get(position);
			}
		});
	}

	/**
	 * 关闭键盘事件
	 */
	private void hidenKeyboard() {
		// The keyboard is hidden only when the input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
