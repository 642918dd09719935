/*
 * Shows nurses near the patient's default service address, in two chained requests. populateData
 * fetches the patient's contacts, takes the first one marked as default, and then calls
 * getNearNurses. That method posts the contact's latitude and longitude and fills the list. With
 * no default contact, a no-address layout and a dialog offering the address screen appear instead.
 * defaultContact and IMAGE_URL are shared state: the first is sent to the detail screen and
 * supplies the coordinates, and the second is read by createView and updateView for avatar paths.
 */
package com.jallara.recovery.nurse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.recovery.android.views.RoundImageView;
import elraRen.UIutils.tabHost.view.UITabActivity.Const;
import elraRen.UIutils.widget.UIListRefAndLoadView;
import elraRen.utils.UtilNextView;
import elraRen.utils.UtilString;
import elraRen.utils.myAdapter.UtilListAdapter;
import elraRen.utils.myAdapter.UtilListViewCreatorInterface;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.nurse.holder.NurseInfoHolder;
import com.jallara.recovery.personal.MyAddressActivity;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.util.ImageLoadUtil;
import com.jallara.recovery.util.RemoteResourceUtil;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;
import com.jallara.recovery.vo.enums.YesNoType;
import com.jallara.recovery.vo.http.NurseInfoListBean;
import com.jallara.recovery.vo.http.PatientContactListBean;
import com.jallara.recovery.vo.local.NurseInfoVO;
import com.jallara.recovery.vo.local.PatientContactVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 护理师首页入口
 * 
 */
public class NurseIndex extends Fragment implements UIListRefAndLoadView.OnRefreshListener, UtilListViewCreatorInterface<NurseInfoVO> {

	private String GET_COMMON_CONTACT_ADDRESS = WebUrl.getUrl() + "/patient/contact/list/";
	private String POST_NEAR_NURSE_LIST = WebUrl.getUrl() + "/nursing/nurse/around/list";
	/**
	 * Set in getNearNurses, before any rows exist, so row views always find it filled.
	 */
	private String IMAGE_URL;
	private List<PatientContactVO> contacts = new ArrayList<PatientContactVO>();
	/**
	 * Static, so it outlives this fragment; when true, the next onResume reloads contacts and
	 * nurses, then clears it.
	 */
	public static boolean IS_FROM_ADDRESS = false;
	public static final int ADD_PATIENT_ACTIVITY_CODE = 60;

	@ViewInject(R.id.addressBtn)
	private ImageButton addressBtn;
	@ViewInject(R.id.addressText)
	private TextView addressText;
	@ViewInject(R.id.listView)
	private UIListRefAndLoadView listView;
	@ViewInject(R.id.noAddressLayout)
	private LinearLayout noAddressLayout;

	private UtilListAdapter<NurseInfoVO> adapter;
	/**
	 * Reset to null on every contact reload, and stays null when no contact is marked default.
	 */
	private PatientContactVO defaultContact;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RemoteResourceUtil.getMediaUrl(getActivity());
		View v = inflater.inflate(R.layout.nurse_index, null);
		ViewUtils.inject(this, v);
		adapter = new UtilListAdapter<NurseInfoVO>(inflater, this);
		// The whole nearby list comes in one answer, so the page size is set as large as an int
		// allows.
		listView.setPageSize(Integer.MAX_VALUE);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
				// Items are read at index - 1, so this check keeps that offset index no higher
				// than the last item.
				if (index <= adapter.getCount()) {
					Bundle bundle = new Bundle();
					bundle.putLong("nurseId", adapter.getItem(index - 1).getId());
					bundle.putInt("distance", adapter.getItem(index - 1).getDistance());
					// The chosen default address goes to the detail screen together with the nurse
					// id and distance.
					bundle.putSerializable("defaultContact", defaultContact);
					UtilNextView.nextViewForResult(NurseIndex.this.getActivity(), NurseInfDetailActivity.class, bundle,
							100);
				}
			}
		});
		populateData();
		return v;
	}

	@Override
	public void onResume() {
		// The flag is cleared after the reload, so a plain resume sends no new requests.
		if (IS_FROM_ADDRESS) {
			populateData();
			IS_FROM_ADDRESS = false;
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 请求接口填充view数据
	 */
	private void populateData() {
		// Both panels stay hidden until the contact answer decides which one to show.
		noAddressLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		HttpUtil.sendGetRequest(getActivity(), GET_COMMON_CONTACT_ADDRESS + CacheUtil.getUserId(), null, true,
				new HttpCallback<String>() {

					@Override
					public void onSucceed(String result) {
						if (!UtilString.isEmpty(result)) {
							PatientContactListBean bean = JSON.parseObject(result, PatientContactListBean.class);
							// Contacts are stored, and the old default dropped, before isSuccess
							// is checked, so a stale default is never reused.
							contacts = bean.getData();
							defaultContact = null;
							if (bean.isSuccess()) {
								for (PatientContactVO contact : contacts) {
									// The first contact whose flag equals YES wins; calling equals
									// on the constant also handles a null flag.
									if (YesNoType.YES.equals(contact.getIsDefault())) {
										defaultContact = contact;
										break;
									}
								}
								if (defaultContact == null) {
									addressText.setText("");
									noAddressLayout.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
									AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),
											AlertDialog.THEME_HOLO_LIGHT).setTitle("").setMessage("请先添加或设置默认服务地址")
											.setPositiveButton("确定", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// A null view is passed because the dialog calls the
													// same handler that the address button uses.
													showMyAddressActivity(null);
												}
											}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
												}
											}).setCancelable(false).create();
									alertDialog.show();
									// Returning here means the nurse list is never requested
									// without a default address.
									return;
								}
								// After this point defaultContact is non-null, so getNearNurses
								// always sends coordinates on this path.
								addressText.setText(defaultContact.getAddress());
								noAddressLayout.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								getNearNurses();
							} else {
								AlertUtil.toastShort(getActivity(), bean.getErrMsg());
							}
						}
					}

					@Override
					public void onFailed(HttpException exception, String strMsg) {
						// The list is shown again, so it can be pulled to refresh.
						listView.setVisibility(View.VISIBLE);
					}

				});
	}

	/**
	 * 获取附近护理师列表
	 */
	private void getNearNurses() {
		IMAGE_URL = WebUrl.getMediaImageUrl() + "/simg/";
		Map<String, String> param = new HashMap<String, String>();
		// On a pull-to-refresh before any default is found, the request goes out without lat and
		// lng.
		if (defaultContact != null) {
			param.put("lat", String.valueOf(defaultContact.getGeoLat()));
			param.put("lng", String.valueOf(defaultContact.getGeoLng()));
		}
		HttpUtil.sendPostRequest(getActivity(), POST_NEAR_NURSE_LIST, param, true, new HttpCallback<String>() {
			@Override
			public void onSucceed(String result) {
				if (!UtilString.isEmpty(result)) {
					NurseInfoListBean bean = JSON.parseObject(result, NurseInfoListBean.class);
					if (bean.isSuccess()) {
						// A success replaces all rows with the new list.
						listView.onRefreshComplete();
						listView.onLoadComplete();
						adapter.clear();
						adapter.add(bean.getData());
						listView.setResultSize(1);
						listView.getFooter().setVisibility(View.GONE);
					} else {
						listView.onRefreshComplete();
						AlertUtil.toastShort(getActivity(), bean.getErrMsg());
					}
					// Checked on both success and failure; an empty list gives the toast, and a
					// null list gives none.
					if (bean.getData() != null && bean.getData().size() == 0) {
						AlertUtil.toastShort(getActivity(), "该地址附近没有护理师");
					}
				}

			}

			@Override
			public void onFailed(HttpException exception, String strMsg) {
				// Failure only stops the refresh spinner; rows from the last success stay visible.
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * 转到我的地址页面
	 */
	@OnClick(R.id.addressBtn)
	public void showMyAddressActivity(View v) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromNurseIndex", true);
		UtilNextView.nextViewForResult(this.getActivity(), MyAddressActivity.class, bundle, Const.FROM_MY_ADDRESS_BACK_NURSE);
	}

	@Override
	public View createView(LayoutInflater inflater, int position, NurseInfoVO data) {
		View v = inflater.inflate(R.layout.nurse_index_item, null);
		TextView nurseNameText = (TextView) v.findViewById(R.id.nurseNameText);
		TextView orderAmountText = (TextView) v.findViewById(R.id.orderAmountText);
		TextView hsptText = (TextView) v.findViewById(R.id.hsptText);
		TextView distanceText = (TextView) v.findViewById(R.id.distanceText);
		TextView pointText = (TextView) v.findViewById(R.id.pointText);
		RoundImageView dctImg = (RoundImageView) v.findViewById(R.id.dctImg);
		nurseNameText.setText(data.getName());
		orderAmountText.setText(String.valueOf(data.getOrderCount()) + "单");
		hsptText.setText(data.getHospitalName());
		// Distances are in metres: 850 gives "850m". From 1000 on, kilometres are shown, so 1000
		// gives "1.0km" and 1250 gives 1.25f, which rounds half-up to "1.3km". Rounding works on
		// the float's exact binary value, so 2350 becomes 2.3499999…, which prints as "2.3km".
		if (data.getDistance() < 1000) {
			distanceText.setText(String.valueOf(data.getDistance()) + "m");
		} else {
			// 四舍五入保留一位小数
			float distanceKm = data.getDistance() / 1000.0f;
			BigDecimal b = new BigDecimal(distanceKm);
			float km = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			distanceText.setText(String.valueOf(km) + "km");
		}
		pointText.setText(String.valueOf(data.getAvgRatingGeneral()));
		// An empty avatar id skips the image request and shows the default picture.
		if (!UtilString.isEmpty(data.getAvatarFileId())) {
			ImageLoadUtil.displayImageView(getActivity(), IMAGE_URL + data.getAvatarFileId(), dctImg,
					R.drawable.default_doctor);
		} else {
			dctImg.setSrc(R.drawable.default_doctor);
		}
		// The holder keeps the found child views, so updateView can refill a reused row without
		// looking them up again.
		NurseInfoHolder tag = new NurseInfoHolder(nurseNameText, orderAmountText, hsptText, distanceText, pointText,
				dctImg);
		v.setTag(tag);
		return v;
	}

	@Override
	public View updateView(View view, int position, NurseInfoVO data) {
		// The tag cast requires that every view reaching here was built by createView.
		NurseInfoHolder tag = (NurseInfoHolder) view.getTag();
		TextView nurseNameText = tag.getNurseNameText();
		TextView orderAmountText = tag.getOrderAmountText();
		TextView hsptText = tag.getHsptText();
		TextView distanceText = tag.getDistanceText();
		TextView pointText = tag.getPointText();
		RoundImageView dctImg = tag.getDctImg();
		nurseNameText.setText(data.getName());
		orderAmountText.setText(String.valueOf(data.getOrderCount()) + "单");
		hsptText.setText(data.getHospitalName());
		if (data.getDistance() < 1000) {
			distanceText.setText(String.valueOf(data.getDistance()) + "m");
		} else {
			// 四舍五入保留一位小数
			float distanceKm = data.getDistance() / 1000.0f;
			BigDecimal b = new BigDecimal(distanceKm);
			float km = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			distanceText.setText(String.valueOf(km) + "km");
		}
		pointText.setText(String.valueOf(data.getAvgRatingGeneral()));
		if (!UtilString.isEmpty(data.getAvatarFileId())) {
			ImageLoadUtil.displayImageView(getActivity(), IMAGE_URL + data.getAvatarFileId(), dctImg,
					R.drawable.default_doctor);
		} else {
			dctImg.setSrc(R.drawable.default_doctor);
		}
		return view;
	}

	@Override
	public void onRefresh() {
		// A refresh reloads only nurses around the current defaultContact; contacts are not
		// fetched again.
		getNearNurses();
	}
}
