/*
 * Nurse detail screen that fills its views from a chain of server calls, all answered through one
 * Handler keyed by msg.what. getData requests the nurse detail; case 0 parses it into ne, builds
 * the enabled-service list, fills the views and calls postIsFollow. The FOLLOW answer sets the
 * follow button and calls postComment, and the COMM answer fills the comment list and dismisses
 * the loading dialog that getData showed, so that dialog stays up through all three steps. Clicks
 * open child screens with the nurse id, and onActivityResult refreshes messages or reloads
 * everything depending on the result code returned.
 */
package com.jallara.recovery.android.acts.nurse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.LoginActivity;
import com.jallara.recovery.android.acts.image.ImageDragActivity;
import com.jallara.recovery.android.acts.nurse.comm.NurseCommentActivity;
import com.jallara.recovery.android.acts.nurse.msg.NurseMessageActivity;
import com.jallara.recovery.android.acts.nurse.msg.NurseMessageListActivity;
import com.jallara.recovery.android.acts.order.LookCommentActivity;
import com.jallara.recovery.android.acts.order.OrderConfirmActivity;
import com.jallara.recovery.android.adapter.CommentAdapter;
import com.jallara.recovery.android.adapter.ServiceAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.DialogBiz;
import com.jallara.recovery.android.biz.ImageLoaderBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.MessageEntity;
import com.jallara.recovery.android.entity.NurseCommentEntity;
import com.jallara.recovery.android.entity.NurseEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.entity.ServiceType;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomToast;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.nursing_nurse_detail)
public class NurseActivity extends BaseActivity {

	/**
	 * Taken from the "nurseId" extra and sent as both the nurse id and the nurse account id in
	 * every request.
	 */
	private String nurseId;
	@InjectView(R.id.generalScoreText)
	private TextView generalScoreTv;
	@InjectView(R.id.ratingAttitudeText)
	private TextView ratingAttitudeTv;
	@InjectView(R.id.ratingExpertiseText)
	private TextView ratingExpertiseTv;
	@InjectView(R.id.ratingPunctualityText)
	private TextView ratingPunctualityTv;
	@InjectView(R.id.jobTitle)
	private TextView jobTitleTv;
	@InjectView(R.id.comm_list)
	private ListView lv;
	@InjectView(R.id.service_list)
	private ListView sLv;

	@InjectView(R.id.nurse_info_comm_add)
	private TextView messageCountTv;

	@InjectView(R.id.commentAmountText)
	private TextView commentCountTv;

	@InjectView(R.id.orderAmountText)
	private TextView orderAmountTv;

	@InjectView(R.id.nurseNameText)
	private TextView nurseNameTv;

	@InjectView(R.id.nursingIntro_img)
	private ImageView introImg;
	@InjectView(R.id.nursingIntro_LL)
	private LinearLayout nursingIntroLL;
	@InjectView(R.id.nursingBook_LL)
	private LinearLayout nursingBookLL;

	@InjectView(R.id.nursingIntro)
	private TextView introTv;

	@InjectView(R.id.nursingBook)
	private TextView cerTv;

	@InjectView(R.id.hsptText)
	private TextView hsptNameTv;

	/**
	 * Despite its name, this view is the follow/unfollow button; its text, background and colour
	 * are switched between the followed and not-followed styles.
	 */
	@InjectView(R.id.distanceText)
	private TextView distanceTv;

	@InjectView(R.id.nursingBook_img)
	private ImageView cerImg;

	@InjectView(R.id.goodSkill)
	private TextView goodSkillTv;

	@InjectView(R.id.moreCommentsText)
	private TextView commentMoreTv;

	@InjectView(R.id.dctImg)
	private ImageView dctImg;

	private NurseEntity ne;
	private NurseCommentEntity nce;
	private List<MessageEntity> msgList;
	private CommentAdapter adapter;
	/**
	 * Holds only the enabled services from ne, and is the same list given to sAdapter, so list
	 * positions map straight into it.
	 */
	private List<ServiceType> serviceList;
	private ServiceAdapter sAdapter;
	/**
	 * Set from the server's answer in FOLLOW and flipped locally on each follow click.
	 */
	private boolean isFollow;

	private boolean isFromHos;

	/**
	 * Request codes sent with each post so the handler can tell the answers apart; LOGIN is
	 * instead posted by the login dialog.
	 */
	private static final int COMM = 61;
	private static final int FOLLOW = 62;
	private static final int MSG = 63;
	private static final int FOLLOW_OK = 64;
	private static final int FOLLOW_NOT = 65;

	private static final int LOGIN = 66;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every answer carries a ServerJson in msg.obj; a null object is treated as a network
			// failure and only a toast is shown.
			ServerJson json = (ServerJson) msg.obj;
			switch (msg.what) {
			case 0:
				if (json != null) {
					ne = MyJsonBiz.strToBean(json.data, NurseEntity.class);
					// Without service types sAdapter is never set and serviceList stays null.
					if(ne.getServiceTypes() != null){
						removeNotEnabled();
						sAdapter = new ServiceAdapter(
								getApplicationContext(), serviceList,
								imageLoader);
						sLv.setAdapter(sAdapter);
					}
					setView();
					postIsFollow();
				} else {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				}
				break;
			case COMM:
				if (json != null) {
					nce = MyJsonBiz.strToBean(json.data,
							NurseCommentEntity.class);
					if (nce != null) {
						lv.setVisibility(View.VISIBLE);
						adapter = new CommentAdapter(getApplicationContext(),
								nce.getPageData());
						lv.setAdapter(adapter);
					}
					loading.dismiss();
				} else {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				}
				break;
			case MSG:
				if (json != null) {
					msgList = MyJsonBiz.strToList(json.data, MessageEntity.class);
					setMsgView();
					loading.dismiss();
				} else {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				}
				break;
			case FOLLOW:
				if (json != null) {
					// The server answers the fans check with the text "true" in data; any other
					// text is treated as not followed.
					if (json.data.equals("true")) {
						isFollow = true;
						distanceTv.setText("取消关注");
						distanceTv
								.setBackgroundResource(R.drawable.round_red_uncheck);
						distanceTv.setTextColor(getResources().getColor(
								R.color.yellow_red));
					} else {
						isFollow = false;
						distanceTv.setText("+ 关注");
						distanceTv
								.setBackgroundResource(R.drawable.round_red_check);
						distanceTv.setTextColor(getResources().getColor(
								R.color.white));
					}
					// Comments are fetched only after the follow state is known, continuing the
					// chain started by getData.
					postComment();
				} else {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				}
				break;
			case FOLLOW_OK:
				// FOLLOW_OK and FOLLOW_NOT only restyle the button; isFollow was already flipped
				// in followBtn when the request was sent.
				CustomCenterToast.show(NurseActivity.this, "关注成功", 3000);
				distanceTv.setText("取消关注");
				distanceTv.setBackgroundResource(R.drawable.round_red_uncheck);
				distanceTv.setTextColor(getResources().getColor(
						R.color.yellow_red));
				loading.dismiss();
				break;
			case FOLLOW_NOT:
				CustomCenterToast.show(NurseActivity.this, "已取消关注", 3000);
				distanceTv.setText("+ 关注");
				distanceTv.setBackgroundResource(R.drawable.round_red_check);
				distanceTv.setTextColor(getResources().getColor(R.color.white));
				loading.dismiss();
				break;
			case LOGIN:
				// Request code 88; a successful login comes back through onActivityResult with
				// result code 42, which reloads the page.
				IntentUtils.jumpActivity_ForResult(NurseActivity.this,
						LoginActivity.class, 88, false);
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.loading);
		if (getIntent() != null) {
			nurseId = getIntent().getStringExtra("nurseId");
			isFromHos = getIntent().getBooleanExtra("isFromHos", false);
			getData();
		}
	}

	@OnClick(R.id.title_top_btn_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.dctImg)
	public void lookNurseHeader(View btn) {
		Intent in = new Intent(this, ImageDragActivity.class);
		// Passes the avatar file id so ImageDragActivity loads the full-size image, while setView
		// shows the small version.
		in.putExtra("imgId", ne.getAvatarFileId());
		startActivityForResult(in, 481);
	}

	@OnClick(R.id.nurse_info_comm_add)
	public void msgAdd(View btn) {
		jump(NurseMessageActivity.class, 111);
	}

	@OnClick(R.id.nurse_info_comm_more)
	public void msgMore(View btn) {
		jump(NurseMessageListActivity.class, 112);
	}

	@OnClick(R.id.nurse_info_comm_look)
	public void commMore(View btn) {
		jump(NurseCommentActivity.class, 113);
	}

	@OnClick(R.id.nursing_introduction_btn)
	public void clickIntro(View btn) {
		if (nursingIntroLL.getVisibility() == View.GONE) {
			nursingIntroLL.setVisibility(View.VISIBLE);
			introImg.setImageResource(R.drawable.down_arrow);
			// The intro text is filled each time the section opens, not when the detail first
			// loads.
			ViewBiz.setText(introTv, ne.getIntro(), "");
		} else {
			introImg.setImageResource(R.drawable.right_arrow);
			nursingIntroLL.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.nursing_certificate_btn)
	public void clickCertificate(View btn) {
		if (nursingBookLL.getVisibility() == View.GONE) {
			nursingBookLL.setVisibility(View.VISIBLE);
			cerImg.setImageResource(R.drawable.down_arrow);
			ViewBiz.setText(cerTv, ne.getCertificate(), "");
		} else {
			cerImg.setImageResource(R.drawable.right_arrow);
			nursingBookLL.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.distanceText)
	public void followBtn(View btn) {
		if (isLogin()) {
			if (isFollow) {
				postCancleFollow();
			} else {
				postFollow();
			}
			// Flips before the server answers, so the next tap sends the opposite request.
			// Starting unfollowed, the first tap sends addFans and sets true; the second sends
			// deleteFans and sets false.
			isFollow = isFollow ? false : true;
		} else {
			DialogBiz.customDialog(this, false, "尚未登录，现在登录吗", handler, LOGIN);
		}
	}

	@OnItemClick(R.id.comm_list)
	public void onCommentItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent in = new Intent(this, LookCommentActivity.class);
		// Uses the same page list given to CommentAdapter, so position matches the tapped row.
		in.putExtra("commentId",
				nce.getPageData().get(position).getId() + "");
		startActivityForResult(in, 45);
	}

	@OnItemClick(R.id.service_list)
	public void onServiceItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (isLogin()) {
			Intent in = new Intent(this, OrderConfirmActivity.class);
			in.putExtra("nurseId", ne.getId() + "");
			// serviceList holds only enabled services, matching the rows in sAdapter, so position
			// selects the tapped service.
			in.putExtra("serviceType", serviceList.get(position));			
			startActivityForResult(in, 48);
		} else {
			DialogBiz.customDialog(this, false, "尚未登录，现在登录吗", handler, LOGIN);
		}
	}

	/**
	 * Request codes 111 to 113 are not checked in onActivityResult, which looks only at result
	 * codes.
	 */
	private void jump(Class clazz, int num) {
		Intent in = new Intent(this, clazz);
		in.putExtra("nurseId", nurseId);
		startActivityForResult(in, num);
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// The flag is sent only when true; otherwise no isFromHos parameter is added.
		if (isFromHos) {
			params.put("isFromHos", String.valueOf(isFromHos));
		}
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.getServer("http://api.care-service.example:8080/care-patient/nursing/nurse/detail/" + nurseId);
		loading.show();
	}

	private void postComment() {
		RequestParams params = new RequestParams();
		params.put("nurseId", nurseId);
		// Always the first page of 10 comments; further comments are reached through
		// NurseCommentActivity.
		params.put("pageNum", "1");
		params.put("pageSize", "10");
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.postServer("http://api.care-service.example:8080/care-patient/nursing/order/comment/list",COMM);
	}

	private void postIsFollow() {
		RequestParams params = new RequestParams();
		// The fans check uses the nurse id as the nurse account and the logged-in patient's id as
		// the patient account.
		params.put("nurseAccountId", nurseId);
		params.put("patientAccountId", getPatientId());
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.postServer("http://api.care-service.example:8080/care-patient/nurseFans/isFans",FOLLOW);
	}

	private void postMsgData() {
		RequestParams params = new RequestParams();
		params.put("nurseId", nurseId);
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.postServer("http://api.care-service.example:8080/care-patient/advisoryMessage/queryByNurseId", MSG);
		// Dismissed in the MSG case after the message count is redrawn.
		loading.show();
	}

	private void postFollow() {
		RequestParams params = new RequestParams();
		params.put("nurseAccountId", nurseId);
		params.put("patientAccountId", getPatientId());
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.postServer("http://api.care-service.example:8080/care-patient/nurseFans/addFans",FOLLOW_OK);
		loading.show();
	}

	private void postCancleFollow() {
		RequestParams params = new RequestParams();
		params.put("nurseAccountId", nurseId);
		params.put("patientAccountId", getPatientId());
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.postServer("http://api.care-service.example:8080/care-patient/nurseFans/deleteFans",FOLLOW_NOT);
		loading.show();
	}

	private void setView() {
		setBaseTitle(ne.getName());
		// Loads the small avatar into dctImg, falling back to default_doctor.
		ImageLoaderBiz.loaderImage(imageLoader,
				"http://api.care-service.example:8080/care-media/image/simg/" + ne.getAvatarFileId(), dctImg,
				R.drawable.default_doctor);
		ViewBiz.setText(nurseNameTv, ne.getName(), "");
		ViewBiz.setText(jobTitleTv, ne.getJobTitle(), "");
		ViewBiz.setText(orderAmountTv, ne.getOrderCount() + " 单", "");
		ViewBiz.setText(goodSkillTv, "擅长：" + ne.getGoodSkill(), "");
		ViewBiz.setText(hsptNameTv, ne.getHospitalName(), "");

		ViewBiz.setText(generalScoreTv, "综合评分：" + ne.getAvgRatingGeneral(), "");
		ViewBiz.setText(ratingExpertiseTv, "专业：" + ne.getAvgRatingExpertise(),
				"");
		ViewBiz.setText(ratingAttitudeTv, "态度：" + ne.getAvgRatingAttitude(),
				"");
		ViewBiz.setText(ratingPunctualityTv,
				"守时：" + ne.getAvgRatingPunctuality(), "");

		// Initial message count from the detail; setMsgView overwrites it after a new message is
		// added.
		messageCountTv.setText(Html
				.fromHtml("留言咨询（<font color=#fd664e>"+ne.getMessageCount()+"</font>）"));
		// With no ratings the label reads no comments and the "more comments" link stays hidden;
		// otherwise the total appears in the accent colour and the link is shown.
		if (ne.getTotalRatingCount() == 0) {
			ViewBiz.setText(commentCountTv, "暂无评论", "");
		} else {		
			commentMoreTv.setVisibility(View.VISIBLE);
			commentCountTv.setText(Html.fromHtml(
					"全部评论"+"（<font color=#fd664e>"+ne.getTotalRatingCount()+"</font>）"));
		}
	}

	private void removeNotEnabled() {
		// A new list is built on each detail load, so a reload after login does not add
		// duplicates.
		serviceList = new ArrayList<ServiceType>();
		for (int i = 0; i < ne.getServiceTypes().size(); i++) {
			// Exact, case-sensitive match: only "YES" keeps a service; "yes" or "Y" drops it.
			if (ne.getServiceTypes().get(i).getIsEnabled().equals("YES")) {
				serviceList.add(ne.getServiceTypes().get(i));
			}
		}
	}

	private void setMsgView() {
		// A null or empty list both show a count of 0; otherwise the list size is shown, e.g. 3
		// messages give 3.
		if (msgList != null) {
			if (msgList.size() != 0) {
				messageCountTv.setText(Html
						.fromHtml("留言咨询（<font color=#fd664e>"
								+ msgList.size()
								+ "</font>）"));
			} else {
				messageCountTv.setText(Html
						.fromHtml("留言咨询（<font color=#fd664e>0</font>）"));
			}
		} else {
			messageCountTv.setText(Html
					.fromHtml("留言咨询（<font color=#fd664e>0</font>）"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode alone: 211 after a message is added refreshes the message
		// count, 42 after login reloads the whole page, and 64 after an order only shows a toast.
		if (resultCode == 211) {
			CustomCenterToast.show(this, "添加留言咨询成功", 3000);
			postMsgData();
		} else if (resultCode == 42) {
			CustomToast.show(this, "登陆成功，正在刷新", 3000);
			getData();
		} else if(resultCode == 64){
			 CustomCenterToast.show(this, "订单提交成功", 3000);
		}
	}
}
