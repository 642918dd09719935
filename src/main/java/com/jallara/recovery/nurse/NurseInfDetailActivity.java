/*
 * Builds a nurse profile screen from the nurse id and distance passed in the starting intent.
 * onCreate fires three independent requests: nurse detail, the first page of comments, and the
 * message-consultation count. Only after the detail reply succeeds does it ask whether the current
 * user follows the nurse, and only then does it arm the follow button. Service rows carry their
 * config as a view tag, so a click can open order confirmation. onActivityResult passes a pay
 * success back to the caller and bumps the message count after a message is added.
 */
package com.jallara.recovery.nurse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elraRen.UIutils.tabHost.view.UITabActivity;
import elraRen.UIutils.tabHost.view.UITabActivity.Const;
import com.jallara.recovery.android.views.RoundImageView;
import elraRen.utils.UtilNextView;
import elraRen.utils.UtilString;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.nurse.msg.NurseMessageActivity;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.order.CommentDetailActivity;
import com.jallara.recovery.personal.MyMessageAct;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.util.ImageLoadUtil;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;
import com.jallara.recovery.vo.enums.NursingType;
import com.jallara.recovery.vo.enums.YesNoType;
import com.jallara.recovery.vo.http.NurseCommentListBean;
import com.jallara.recovery.vo.http.NurseInfoDetailBean;
import com.jallara.recovery.vo.http.NurseMessageBean;
import com.jallara.recovery.vo.http.TrueDataBean;
import com.jallara.recovery.vo.local.NurseCommentVO;
import com.jallara.recovery.vo.local.NurseInfoDetailVO;
import com.jallara.recovery.vo.local.NursingServiceConfigVO;
import com.jallara.recovery.vo.local.PageVO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class NurseInfDetailActivity extends BaseActivity{
	@ViewInject(R.id.dctImg)
	private RoundImageView dctImg;
	@ViewInject(R.id.nurseNameText)
	private TextView nurseNameText;
	@ViewInject(R.id.orderAmountText)
	private TextView orderAmountText;
	@ViewInject(R.id.distanceText)
	private TextView distanceText;
	@ViewInject(R.id.hsptText)
	private TextView hsptText;
	@ViewInject(R.id.generalScoreText)
	private TextView generalScoreText;
	@ViewInject(R.id.ratingExpertiseText)
	private TextView ratingExpertiseText;
	@ViewInject(R.id.ratingPunctualityText)
	private TextView ratingPunctualityText;
	@ViewInject(R.id.ratingAttitudeText)
	private TextView ratingAttitudeText;
	@ViewInject(R.id.dctIntroText)
	private TextView dctIntroText;
	@ViewInject(R.id.moreCommentsText)
	private TextView moreCommentsText;
	@ViewInject(R.id.commentAmountText)
	private TextView commentAmountText;
	@ViewInject(R.id.headTitle)
	private TextView headTitle;
	@ViewInject(R.id.commentLayout)
	private LinearLayout commentLayout;
	@ViewInject(R.id.serviceAreaText)
	private TextView serviceAreaText;

	@ViewInject(R.id.care_outpatient_ll)
	private LinearLayout care_outpatient_ll;
	@ViewInject(R.id.care_outpatient_price)
	private TextView care_outpatient_price;
	@ViewInject(R.id.care_outpatient_text)
	private TextView care_outpatient_text;
	
	@ViewInject(R.id.meet_consultion_ll)
	private LinearLayout meet_consultion_ll;
	@ViewInject(R.id.meet_consultion_price)
	private TextView meet_consultion_price;
	
	@ViewInject(R.id.meet_consultion_text)
	private TextView meet_consultion_text;
	@ViewInject(R.id.meet_consultion_desc)
	private TextView meet_consultion_desc;
	
	@ViewInject(R.id.online_consultation_ll)
	private LinearLayout online_consultation_ll;
	@ViewInject(R.id.online_consultation_price)
	private TextView online_consultation_price;
	@ViewInject(R.id.online_consultation_text)
	private TextView online_consultation_text;
	
	/**
	 * Shows either the follow or the unfollow drawable through ResetFansImage, and gets its click
	 * listener only once the follow status has been fetched.
	 */
	@ViewInject(R.id.addfans)
	private ImageView addfans;
	
	/**
	 * The nurse id is appended directly as the last path segment, so nurseId 37 requests
	 * .../nursing/nurse/detail/37.
	 */
	private String GET_NURSE_DETAIL = WebUrl.getUrl() +"/nursing/nurse/detail/";
	/**
	 * The avatar file id from the detail reply is appended to this prefix to form the image URL.
	 */
	private String IMAGE_URL = WebUrl.getMediaImageUrl()+"/img/";
	private String GET_COMMENTS = WebUrl.getUrl()+"/nursing/order/comment/list";
	private String ALL_COMM_URL = WebUrl.getUrl()+"/advisoryMessage/queryByNurseId";
	/**
	 * All three fans endpoints take nurseAccountId and patientAccountId form parameters;
	 * ChangeFans chooses between add and delete from hasAddFans.
	 */
	private String ISFANS_URL=WebUrl.getUrl()+"/nurseFans/isFans";
	private String ADDFANS_URL=WebUrl.getUrl()+"/nurseFans/addFans";
	private String DELETEFANS_URL=WebUrl.getUrl()+"/nurseFans/deleteFans";
	/**
	 * Whether the current user follows this nurse; false until the isFans reply arrives, then
	 * flipped after each successful add or delete.
	 */
	boolean hasAddFans=false;
	/**
	 * Both extras default to 0 when absent; distance is treated as metres by the formatting in
	 * populateNurseInfo.
	 */
	private long nurseId;
	private int distance;
	/**
	 * Null until the detail request succeeds; later serialized into the bundles for order
	 * confirmation and the message list.
	 */
	private NurseInfoDetailVO info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nurse_info_detail_activity);
		ViewUtils.inject(this);
		nurseId = getIntent().getLongExtra("nurseId", 0);
		distance = getIntent().getIntExtra("distance", 0);
		// The three requests do not wait on each other, so their callbacks may arrive in any
		// order; only populateFans depends on the detail reply.
		populateNurseInfo();
		populateCommentData();	
		populateComm();
			
	}
	/**
	 * @Description 请求护士的详细信息
	 */
	private void populateNurseInfo(){
		HttpUtil.sendGetRequest(NurseInfDetailActivity.this, GET_NURSE_DETAIL+nurseId, 2000, false, new HttpCallback<String>(){
			@Override
			public void onSucceed(String result) {
				// An empty body is ignored, as is onFailed below, so on either the screen keeps
				// its layout defaults.
				if(!UtilString.isEmpty(result)){
					NurseInfoDetailBean bean = JSON.parseObject(result, NurseInfoDetailBean.class);
					if(bean.isSuccess()){
						info = bean.getData();
						//头
						headTitle.setText(info.getName());
						if(!UtilString.isEmpty(info.getAvatarFileId())){
							ImageLoadUtil.setRoundImage(NurseInfDetailActivity.this, dctImg, IMAGE_URL+info.getAvatarFileId(), R.drawable.default_doctor);
						}
						nurseNameText.setText(info.getName());
						orderAmountText.setText(info.getOrderCount()+"单");
						// Below 1000 the raw value is shown, e.g. 850 gives "850m"; from 1000 up
						// it switches to kilometres.
						if(distance<1000){//如果小于千米用m表示。
							distanceText.setText(distance+"m");
						}else{//以千米表示。
							float f = distance/1000f;//转换成千米
							BigDecimal bd = new BigDecimal(f);
							// Rounds half up to one decimal: 1234 gives 1.234 and shows "1.2km",
							// 1250 gives 1.25 and shows "1.3km".
							f  = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
							distanceText.setText(f+"km");
						}
						hsptText.setText(info.getHospitalName());
						generalScoreText.setText("综合评分："+info.getAvgRatingGeneral());
						ratingExpertiseText.setText("专业："+info.getAvgRatingExpertise());
						ratingPunctualityText.setText("守时："+info.getAvgRatingPunctuality());
						ratingAttitudeText.setText("态度："+info.getAvgRatingAttitude());
						dctIntroText.setText("简介："+info.getIntro());
						//医护人员提供的服务
						if(info.getNursingConfigs()!=null&&info.getNursingConfigs().size()>0){
							//可能会有不同的服务种类
							NursingServiceConfigVO care_outpatient_dex = null;
							NursingServiceConfigVO meet_consultion_dex = null;
							NursingServiceConfigVO online_consultation_dex = null;
							// Each config is matched against the three known types; any other type
							// is ignored, and if a type appears twice the later entry wins.
							for (int i = 0; i < info.getNursingConfigs().size(); i++) {
								NursingServiceConfigVO vo = info.getNursingConfigs().get(i);
								if(vo.getNursingType().equals(NursingType.CARE_OUTPATIENT)){
									care_outpatient_dex = vo;
								}
								if(vo.getNursingType().equals(NursingType.MEET_CONSULTATION)){
									meet_consultion_dex = vo;
								}
								if(vo.getNursingType().equals(NursingType.ONLINE_CONSULTATION)){
									online_consultation_dex = vo;
								}
							}
							// The matched config becomes the row's tag, which ShowByAct reads back
							// on click; a type with no match hides its row.
							if(care_outpatient_dex!=null){
								care_outpatient_ll.setTag(care_outpatient_dex);
								care_outpatient_ll.setVisibility(View.VISIBLE);
								care_outpatient_text.setText(care_outpatient_dex.getNursingTypeName());
								care_outpatient_price.setText(String.valueOf(care_outpatient_dex.getPrice()));
							}else{
								care_outpatient_ll.setVisibility(View.GONE);
							}
							if(meet_consultion_dex!=null){
								meet_consultion_ll.setTag(meet_consultion_dex);
								meet_consultion_ll.setVisibility(View.VISIBLE);
								meet_consultion_text.setText(meet_consultion_dex.getNursingTypeName());
								meet_consultion_price.setText(String.valueOf(meet_consultion_dex.getPrice()));
							}else{
								meet_consultion_ll.setVisibility(View.GONE);
							}
							if(online_consultation_dex!=null){
								online_consultation_ll.setTag(online_consultation_dex);
								online_consultation_ll.setVisibility(View.VISIBLE);
								online_consultation_text.setText(online_consultation_dex.getNursingTypeName());
								online_consultation_price.setText(String.valueOf(online_consultation_dex.getPrice()));
							}else{
								online_consultation_ll.setVisibility(View.GONE);
							}
						}
						// The service area label is only overwritten when the value is non-empty,
						// otherwise the layout text stays.
						if(!UtilString.isEmpty(info.getServiceArea())){
							serviceAreaText.setText("服务范围："+info.getServiceArea());
						}
						// Follow status is fetched only after a successful detail reply, so info
						// is already set by the time the follow button can call ChangeFans.
						populateFans();
					}else{
						AlertUtil.toastShort(NurseInfDetailActivity.this, bean.getErrMsg());
					}
				}
			}
			@Override
			public void onFailed(HttpException exception, String msg) {
			}
		});
	}
	/**
	 * @Description 请求评论数据
	 */
	private void populateCommentData(){//评论数据
		Map<String, String> params = new HashMap<String, String>();
		params.put("nurseId", String.valueOf(nurseId));
		// Only the first page of three comments is shown here; the count label uses totalRows, and
		// the full list opens from moreCommentsText.
		params.put("pageNum", "1");
		params.put("pageSize", "3");	
		HttpUtil.sendPostRequest(NurseInfDetailActivity.this, GET_COMMENTS, params, false, new HttpCallback<String>() {
			@Override
			public void onSucceed(String result) {
				if(!UtilString.isEmpty(result)){
					NurseCommentListBean bean = JSON.parseObject(result, NurseCommentListBean.class);
					if(bean.isSuccess()){
						PageVO<NurseCommentVO> data = bean.getData();
						if(data.getTotalRows()>0){
							commentAmountText.setText(data.getTotalRows()+"条评论");
							moreCommentsText.setVisibility(View.VISIBLE);
						}else{
							commentAmountText.setText("暂无评论");
							moreCommentsText.setVisibility(View.GONE);
						}
						// Each comment row is inflated and appended to commentLayout without
						// clearing it first; this method runs once, from onCreate.
						for (NurseCommentVO vo: data.getPageData()) {
							View v = LayoutInflater.from(NurseInfDetailActivity.this).inflate(R.layout.nurse_comment_list_item, null);
							// Hides the item's top divider line for rows shown on this screen.
							v.findViewById(R.id.firstSplitLine).setVisibility(View.GONE);
							TextView nameText = (TextView) v.findViewById(R.id.nameText);
							TextView pointText = (TextView) v.findViewById(R.id.pointText);
							TextView commentText = (TextView) v.findViewById(R.id.commentText);
							TextView timeText = (TextView) v.findViewById(R.id.timeText);
							// The name label shows the commenter's mobile value; the comment text
							// is set only when content is non-empty.
							nameText.setText(vo.getMobile());
							pointText.setText(String.valueOf(vo.getRatingGeneral()));
							if(!UtilString.isEmpty(vo.getContent())){
								commentText.setText(vo.getContent());
							}
							timeText.setText(vo.getCommentTime());
							// The id is copied into a final local so the anonymous listener can
							// pass it on as "commentId".
							final long id = vo.getId();
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									bundle.putLong("commentId", id);
									UtilNextView.nextView(NurseInfDetailActivity.this, CommentDetailActivity.class, bundle);								
								}
							});
							commentLayout.addView(v);
						}
					}else{
						AlertUtil.toastShort(NurseInfDetailActivity.this, bean.getErrMsg());
					}
				}
			}
			@Override
			public void onFailed(HttpException exception, String msg) {
			}
		});
	}
	
	private void populateFans(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("nurseAccountId", String.valueOf(nurseId));
		// The patient side of the relation is the logged-in user id from CacheUtil.
		params.put("patientAccountId", String.valueOf(CacheUtil.getUserId()));
		//请求
		HttpUtil.sendPostRequest(NurseInfDetailActivity.this, ISFANS_URL, params, false, new HttpCallback<String>() {
			@Override
			public void onSucceed(String result) {
				if(!UtilString.isEmpty(result)){
					TrueDataBean bean = JSON.parseObject(result, TrueDataBean.class);
					if(bean.isSuccess()){
						// The reply's boolean data is the follow state, true meaning the user
						// already follows this nurse.
						hasAddFans = bean.isData();
						ResetFansImage();
						// The listener is attached only here, so the button does nothing until the
						// follow state is known.
						addfans.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								ChangeFans();
							}
						});
					}else{
						AlertUtil.toastShort(NurseInfDetailActivity.this, bean.getErrMsg());
					}
				}
			}
			@Override
			public void onFailed(HttpException exception, String msg) {
			}
		});
	}
	
	private int messageCnt = 0;
	@ViewInject(R.id.nurse_info_comm_add)
	private TextView nurse_info_comm_add;
	private void populateComm(){
		// Resets the count so a result from the add-message screen increments from the fetched
		// value.
		messageCnt = 0;
		Map<String, String> params = new HashMap<String, String>();
		params.put("nurseId", String.valueOf(nurseId));
		HttpUtil.sendPostRequest(NurseInfDetailActivity.this, ALL_COMM_URL, params, false, new HttpCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				// A network failure shows a count of zero, while an empty success body leaves the
				// label unchanged.
				nurse_info_comm_add.setText("留言咨询（0）");
			}
			@Override
			public void onSucceed(String result) {
				if(!UtilString.isEmpty(result)){
					NurseMessageBean bean = JSON.parseObject(result, NurseMessageBean.class);
					if(bean.isSuccess()){
						// The count is the size of the returned list, e.g. 5 messages show
						// "留言咨询（5）".
						messageCnt = bean.getData().size();
						nurse_info_comm_add.setText("留言咨询（"+messageCnt+"）");
					}else{
						nurse_info_comm_add.setText("留言咨询（0）");
						AlertUtil.toastShort(NurseInfDetailActivity.this, bean.getErrMsg());
					}
				}
			}
		});
	}
	
	private void ChangeFans(){
		Map<String, String> params = new HashMap<String, String>();
		// Uses the id from the loaded detail, which is non-null here because the click listener is
		// installed only after the detail succeeds.
		params.put("nurseAccountId", String.valueOf(info.getId()));
		params.put("patientAccountId", String.valueOf(CacheUtil.getUserId()));
		//请求
		HttpUtil.sendPostRequest(NurseInfDetailActivity.this, hasAddFans?DELETEFANS_URL:ADDFANS_URL, params, false, new HttpCallback<String>() {
			@Override
			public void onSucceed(String result) {
				if(!UtilString.isEmpty(result)){
					TrueDataBean bean = JSON.parseObject(result, TrueDataBean.class);
					if(bean.isSuccess()){
						// The state flips only when the server reports success, so a failed toggle
						// leaves the icon and the flag as they were.
						hasAddFans = !hasAddFans;
						ResetFansImage();
						AlertUtil.toastShort(NurseInfDetailActivity.this, hasAddFans?"关注成功!":"取消关注成功!");
					}else{
						AlertUtil.toastShort(NurseInfDetailActivity.this, bean.getErrMsg());
					}
				}
			}
			@Override
			public void onFailed(HttpException exception, String msg) {
			}
		});
	}
	
	/**
	 * Maps the flag to the drawable: following shows deletefans, not following shows addfans.
	 */
	private void ResetFansImage(){
		if(hasAddFans)
			addfans.setImageResource(R.drawable.deletefans);
		else
			addfans.setImageResource(R.drawable.addfans);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // A pay success from any child screen is passed back to this screen's caller with the
		 // original intent, and the screen then closes.
		 if(resultCode == Const.FROM_PAY_SUCCESS){//订阅护士服务
			 setResult(Const.FROM_PAY_SUCCESS,getIntent());
			 UITabActivity.FROM_BUY_SUCCESS = true;
			 finish();
		 }
		 // Request code 14 is shared by the order screen and the add-message screen. Result 211
		 // (message sent) bumps the count without refetching the list.
		 if(requestCode == Const.FROM_Add_Message && resultCode == 211){//增加留言咨询
			 messageCnt++;
			 nurse_info_comm_add.setText("留言咨询（"+messageCnt+"）");
		 }
		// The parent handler is called last, after both checks, whichever branch ran.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void ShowByAct(View v){
		// Reads back the config tag set in populateNurseInfo for the clicked row.
		NursingServiceConfigVO vo = (NursingServiceConfigVO) v.getTag();
		// A service marked NO is not opened; the user gets a toast instead of the order screen.
		if(vo.getIsEnabled().equals(YesNoType.NO)){
			AlertUtil.toastShort(this, "该护士目前未开通此服务");
		}else{
			showServiceBuyActivity(v, vo);
		}
	}
	
	/**
	 * @Description 点击居家护理服务item
	 * @param v
	 */
	@OnClick(R.id.care_outpatient_ll)
	public void careOutpatientBuyActivity(View v){
		// All three service rows route through ShowByAct and differ only in the tag their view
		// carries.
		ShowByAct(v);
	}
	/**
	 * @Description 点击会诊服务item
	 * @param v
	 */
	@OnClick(R.id.meet_consultion_ll)
	public void meetConsultionBuyActivity(View v){
		ShowByAct(v);
	}
	/**
	 * @Description 点击在线问诊服务item
	 * @param v
	 */
	@OnClick(R.id.online_consultation_ll)
	public void onlineConsultationBuyActivity(View v){
		ShowByAct(v);
	}
	/**
	 * @Description 显示服务购买界面
	 * @param v
	 * @param nursingServiceConfig  传递NursingServiceConfigVO
	 */
	public void showServiceBuyActivity(View v,NursingServiceConfigVO nursingServiceConfig){
		Bundle bundle = new Bundle();
		// Passes the full nurse detail and the chosen config; request code 14 lets a
		// FROM_PAY_SUCCESS result come back through onActivityResult.
		bundle.putSerializable("nurseInfo", info);
		bundle.putSerializable("NursingServiceConfigVO", nursingServiceConfig);
		UtilNextView.nextViewForResult(NurseInfDetailActivity.this, OrderConfirmActivity.class,bundle,14);
	}
	/**
	 * @Description 点击查看全部评论
	 * @param v
	 */
	@OnClick(R.id.moreCommentsText)
	public void showMoreComments(View v){
		Bundle bundle = new Bundle();
		// The nurse id is passed as a long here, while showAddCommView passes it as a string.
		bundle.putLong("nurseId", nurseId);
		UtilNextView.nextView(NurseInfDetailActivity.this, AllCommentsActivity.class, bundle);
	}
	@OnClick(R.id.nurse_info_comm_add)
	public void showAddCommView(View v){
		Bundle bundle = new Bundle();
		bundle.putString("nurseId", String.valueOf(nurseId));
		bundle.putString("patientId", String.valueOf(CacheUtil.getUserId()));
		// Request code 14 lets a result of 211 from this screen raise the message count in
		// onActivityResult.
		UtilNextView.nextViewForResult(NurseInfDetailActivity.this, NurseMessageActivity.class, bundle, Const.FROM_Add_Message);
	}
	@OnClick(R.id.nurse_info_comm_more)
	public void showMoreCommView(View v){
		Bundle bundle = new Bundle();
		// Opens the message list with the serialized nurse detail; request code 100 has no branch
		// of its own in onActivityResult, and only the pay-success check applies to it.
		bundle.putSerializable("nurseInfo", info);
		UtilNextView.nextViewForResult(NurseInfDetailActivity.this, MyMessageAct.class, bundle, 100);
	}
	
}
