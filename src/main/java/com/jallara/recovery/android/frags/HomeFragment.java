/*
 * Drives a four-page home screen. Pages 1, 3 and 4 share one pull-to-refresh list, for hospitals,
 * nurses and news. Page 2 is a grid of six service slots, and the screen also has a top slideshow
 * and buttons for calling, scanning and choosing a city or category. Each request builds a
 * BaseAsynImpl tied to the single handler, which tells replies apart by msg.what and fills the
 * matching field and adapter. Startup chains requests: an optional city-list lookup, then the
 * slideshow images, then the hospitals for cityId. The fields currenPage, cityId and typeId decide
 * which request a refresh, a picker result or a list click uses.
 */
package com.jallara.recovery.android.frags;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.images.core.ImageLoader;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.objsp.framework.utils.DateUtils;
import com.objsp.framework.utils.PreferencesUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.home.CityChooseActivity;
import com.jallara.recovery.android.acts.home.HomeTypeActivity;
import com.jallara.recovery.android.acts.home.HospitalActivity;
import com.jallara.recovery.android.acts.home.NewsH5Activity;
import com.jallara.recovery.android.acts.home.banner.BannerItemActivity;
import com.jallara.recovery.android.acts.nurse.NurseActivity;
import com.jallara.recovery.android.adapter.HospitalAdapter;
import com.jallara.recovery.android.adapter.MyNurseAdapter;
import com.jallara.recovery.android.adapter.NewsAdapter;
import com.jallara.recovery.android.biz.CallBiz;
import com.jallara.recovery.android.biz.HandlerBiz;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.BannerEntity;
import com.jallara.recovery.android.entity.CategoryEntity;
import com.jallara.recovery.android.entity.CityEntity;
import com.jallara.recovery.android.entity.H5NewsEntity;
import com.jallara.recovery.android.entity.HospitalEntity;
import com.jallara.recovery.android.entity.MyNurseEntity;
import com.jallara.recovery.android.entity.NewsEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.entity.ServiceType;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.LoadingDialog;
import com.jallara.recovery.android.views.SlideShowView;
import com.jallara.recovery.zxing.android.CaptureActivity;

import java.util.List;

/**
 * Listens for pull-to-refresh on the shared list itself, so onRefresh reloads whichever page is
 * shown.
 */
public class HomeFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	@InjectView(R.id.home_nurse_dpts)
	private LinearLayout nurseChooseLL;
	/**
	 * cityId goes with the hospital and nurse requests. typeId stays unset until a category is
	 * picked, and the value "0" means no category parameter is sent.
	 */
	private String cityId, typeId;
	@InjectView(R.id.cityName)
	private TextView cityNameTv;
	@InjectView(R.id.home_nurse_dptName)
	private TextView typeNameTv;
	/**
	 * The one list view reused by pages 1, 3 and 4. Each switch to one of these pages clears its
	 * adapter, because onItemClick reads the list of the current page, not the one whose rows are
	 * showing.
	 */
	private PullToRefreshListView lv;
	protected ImageLoader imageLoader;
	/**
	 * 目前展示的哪一页（1，2，3，4）
	 */
	private int currenPage = 1;
	/**
	 * 医院列表
	 */
	private List<HospitalEntity> hsptList;
	/**
	 * 护士列表
	 */
	private List<MyNurseEntity> nurseList;
	/**
	 * 顶部轮播图列表
	 */
	private List<NewsEntity> newsList;
	/**
	 * 服务项目列表
	 */
	private List<BannerEntity> bannerList;
	/**
	 * 所有城市列表
	 */
	private List<CityEntity> cityList;
	/* =============== 定义适配器 开始 ================ */
	/**
	 * 医院适配器
	 */
	private HospitalAdapter hAdapter;
	/**
	 * 护士适配器
	 */
	private MyNurseAdapter nAdapter;
	/**
	 * H5新的适配器（福利）
	 */
	private NewsAdapter h5Adapter;// 福利开启适配器
	/**
	 * 福利开启列表实体
	 */
	private H5NewsEntity h5List;
	/**
	 * 加载等待框
	 */
	private LoadingDialog loading;
	/**
	 * 图片轮播
	 */
	private SlideShowView ssv;
	@InjectView(R.id.new_model)
	private LinearLayout newModel;
	@InjectView(R.id.index_pic_tv1)
	private TextView tv1;
	@InjectView(R.id.index_pic_tv2)
	private TextView tv2;
	@InjectView(R.id.index_pic_tv3)
	private TextView tv3;
	@InjectView(R.id.index_pic_tv4)
	private TextView tv4;
	@InjectView(R.id.index_pic_tv5)
	private TextView tv5;
	@InjectView(R.id.index_pic_tv6)
	private TextView tv6;
	@InjectView(R.id.index_pic_tv11)
	private TextView tv11;
	@InjectView(R.id.index_pic_tv22)
	private TextView tv22;
	@InjectView(R.id.index_pic_tv33)
	private TextView tv33;
	@InjectView(R.id.index_pic_tv44)
	private TextView tv44;
	@InjectView(R.id.index_pic_tv55)
	private TextView tv55;
	@InjectView(R.id.index_pic_tv66)
	private TextView tv66;
	// 是否已请求过福利列表、服务项目
	private boolean isPostNews, isPostBanner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touching outside doesn't close the dialog; only the dismiss calls in the reply handler
		// close it.
		loading = new LoadingDialog(getActivity());
		loading.setCanceledOnTouchOutside(false);

		imageLoader = ImageLoader.getInstance();
		// With nothing stored, the default "17" is used. Only a stored empty string starts the
		// city-list lookup.
		cityId = PreferencesUtils.getString(getActivity(), "cityId", "17");
		if ("".equals(cityId)) {
			postCityList();
		} else {
			// The dialog shown here stays up through the slideshow reply and is dismissed by the
			// hospital reply that this chain triggers.
			postTopImages(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nursing_home_index, container,
				false);
		IOCView.injectView(this, view);
		ssv = (SlideShowView) view.findViewById(R.id.slideshowView);
		lv = (PullToRefreshListView) view.findViewById(R.id.hspt_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		return view;
	}

	/**
	 * 拨打客服热线
	 * 
	 * @param btn
	 */

	@OnClick(R.id.call)
	public void call(View btn) {
		CallBiz.callService(getActivity(), getString(R.string.call_phone));
	}

	/**
	 * 二维码扫描
	 * 
	 * @param btn
	 */

	@OnClick(R.id.scan)
	public void scan(View btn) {
		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		// Started through the activity, so the scan result reaches the activity's
		// onActivityResult, not this fragment's.
		getActivity().startActivityForResult(intent, 11);
	}

	/* ================首页各项点击事件开始================ */
	@InjectView(R.id.home_top_icon1)
	private ImageView rlIcon1;
	@InjectView(R.id.home_top_icon2)
	private ImageView rlIcon2;
	@InjectView(R.id.home_top_icon3)
	private ImageView rlIcon3;
	@InjectView(R.id.home_top_icon4)
	private ImageView rlIcon4;

	@OnClick(R.id.home_top_icon1)
	public void clickIcon1(View btn) {
		// Clicking the page already shown does nothing. Each switch resets all four icons through
		// clearSelection and then marks the chosen one.
		if (currenPage != 1) {
			currenPage = 1;
			clearSelection();
			rlIcon1.setImageResource(R.drawable.top_icon_1);
			lv.setAdapter(null);
			nurseChooseLL.setVisibility(View.GONE);
			newModel.setVisibility(View.GONE);
			if (lv.getVisibility() == View.GONE) {
				lv.setVisibility(View.VISIBLE);
			}
			// Hospitals are fetched again on every switch to page 1, with the dialog shown.
			postCityHospital(true);
		}
	}

	@OnClick(R.id.home_top_icon2)
	public void clickIcon2(View btn) {
		if (currenPage != 2) {
			currenPage = 2;
			clearSelection();
			rlIcon2.setImageResource(R.drawable.top_icon_2);
			// Page 2 hides the list and shows the service grid that setBanner fills.
			newModel.setVisibility(View.VISIBLE);
			nurseChooseLL.setVisibility(View.GONE);
			if (lv.getVisibility() == View.VISIBLE) {
				lv.setVisibility(View.GONE);
			}
			if (!isPostBanner) {
				// The flag is set before the request, so the service parts are requested once; a
				// failed request clears it again. Page 2's views keep their text when other pages
				// are shown.
				isPostBanner = !isPostBanner ? true : false;
				postBanner();
			}
		}
	}

	@OnClick(R.id.home_top_icon3)
	public void clickIcon3(View btn) {
		if (currenPage != 3) {
			currenPage = 3;
			clearSelection();
			rlIcon3.setImageResource(R.drawable.top_icon_3);
			lv.setAdapter(null);
			// Only the nurse page shows the category filter bar.
			nurseChooseLL.setVisibility(View.VISIBLE);
			newModel.setVisibility(View.GONE);
			if (lv.getVisibility() == View.GONE) {
				lv.setVisibility(View.VISIBLE);
			}
			// Nurses are fetched again on each visit, using the current cityId and typeId.
			postCityNurse();
		}
	}

	@OnClick(R.id.home_top_icon4)
	public void clickIcon4(View btn) {
		if (currenPage != 4) {
			currenPage = 4;
			clearSelection();
			rlIcon4.setImageResource(R.drawable.top_icon_4);
			lv.setAdapter(null);
			nurseChooseLL.setVisibility(View.GONE);
			newModel.setVisibility(View.GONE);
			if (lv.getVisibility() == View.GONE) {
				lv.setVisibility(View.VISIBLE);
			}
			// News is requested only on the first visit. Later visits build a new adapter from the
			// cached h5List, and pull-to-refresh is what reloads it.
			if (!isPostNews) {
				isPostNews = !isPostNews ? true : false;
				postNews();
			} else {
				h5Adapter = null;
				h5Adapter = new NewsAdapter(getActivity(), h5List.getContent());
				lv.setAdapter(h5Adapter);
			}
		}
	}

	/* ================首页各项点击事件结束================ */

	/* ================首页轮播服务点击事件开始================ */
	@OnClick(R.id.index_pic_img1)
	public void clickBanner1(View btn) {
		// Slots 1 to 6 are matched against each BannerEntity's serviceIndex, not its position in
		// bannerList.
		jumpBannerItem(1);
	}

	@OnClick(R.id.index_pic_img2)
	public void clickBanner2(View btn) {
		jumpBannerItem(2);
	}

	@OnClick(R.id.index_pic_img3)
	public void clickBanner3(View btn) {
		jumpBannerItem(3);
	}

	@OnClick(R.id.index_pic_img4)
	public void clickBanner4(View btn) {
		jumpBannerItem(4);
	}

	@OnClick(R.id.index_pic_img5)
	public void clickBanner5(View btn) {
		jumpBannerItem(5);
	}

	@OnClick(R.id.index_pic_img6)
	public void clickBanner6(View btn) {
		jumpBannerItem(6);
	}

	/* ================首页轮播服务点击事件结束================ */

	/**
	 * 选择城市
	 * 
	 * @param btn
	 */
	@OnClick(R.id.choose_city)
	public void chooseCity(View btn) {
		Intent in = new Intent(getActivity(), CityChooseActivity.class);
		startActivityForResult(in, 48);
	}

	/**
	 * 选择科室
	 * 
	 * @param btn
	 */
	@OnClick(R.id.nurse_choose_type)
	public void nurseChooseType(View btn) {
		Intent in = new Intent(getActivity(), HomeTypeActivity.class);
		startActivityForResult(in, 58);
	}

	/**
	 * 点击Banner跳转到相应的页面
	 * 
	 * @param index
	 */
	private void jumpBannerItem(int index) {
		// Clicks before the service parts arrive are ignored.
		if (bannerList == null) {
			return;
		}
		Intent in = new Intent(getActivity(), BannerItemActivity.class);
		// Each of the three selectBannerList calls scans the whole list and returns an equal
		// result.
		in.putExtra("serviceId",
				selectBannerList(index).getId() + "");
		in.putExtra("serviceMode",
				selectBannerList(index).getServiceMode() + "");
		in.putExtra("serviceName",
				selectBannerList(index).getServiceName());
		// Started through the activity with code 232, so any result goes to the activity rather
		// than this fragment.
		getActivity().startActivityForResult(in, 232);
	}

	/**
	 * 选择Banner List相应的实体
	 * 
	 * @param index
	 */
	private ServiceType selectBannerList(int index) {
		// Copies the fields of the last entry whose serviceIndex equals index, since later matches
		// overwrite earlier ones. With no match, the ServiceType is returned as constructed.
		ServiceType st = new ServiceType();
		for (BannerEntity be : bannerList) {
			if (be.getServiceIndex() == index) {
				st.setId(be.getServiceId());
				st.setServiceMode(be.getServiceType().getServiceMode());
				st.setServiceName(be.getServiceType().getServiceName());
			}
		}
		return st;
	}

	/**
	 * 首次加载获取城市列表
	 */
	private void postCityList() {
		RequestParams params = new RequestParams();
		BaseAsynImpl homeService = new BaseAsynImpl(getActivity(), params,
				handler);
		homeService.postServer("http://www.care-service.example:8080/care-patient/city/getAllCity");
		// Case 0 does not dismiss this dialog; it stays up until the hospital reply at the end of
		// the startup chain.
		loading.show();
	}

	/**
	 * 获取当前城市下的医院列表
	 * 
	 * @param isShowLoading
	 */
	private void postCityHospital(boolean isShowLoading) {
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		BaseAsynImpl homeService = new BaseAsynImpl(getActivity(), params,
				handler);
		homeService.postServer("http://www.care-service.example:8080/care-patient/search/queryHospital", HandlerBiz.HSPTLIST);
		// The startup chain passes false because the dialog from the first request is still
		// showing.
		if (isShowLoading)
			loading.show();
	}

	/**
	 * 获取当前城市下的护士列表
	 */
	private void postCityNurse() {
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		// categroyId is added for any typeId other than "0".
		if (!"0".equals(typeId)) {
			params.put("categroyId", typeId);
		}

		BaseAsynImpl homeService = new BaseAsynImpl(getActivity(), params,
				handler);
		homeService.postServer("http://www.care-service.example:8080/care-patient/search/queryNurseAccount", HandlerBiz.NURSELIST);
		loading.show();
	}

	/**
	 * 点击服务图片的信息
	 */
	private void postBanner() {
		RequestParams params = new RequestParams();
		BaseAsynImpl homeService = new BaseAsynImpl(getActivity(), params,
				handler);
		homeService.postServer("http://www.care-service.example:8080/care-patient/servicePart/queryServicePart",
				HandlerBiz.BANNER);
		loading.show();
	}

	/**
	 * 上面滚动的图片
	 */
	private void postTopImages(boolean isShow) {
		RequestParams params = new RequestParams();
		BaseAsynImpl homeService = new BaseAsynImpl(getActivity(), params,
				handler);
		homeService.postServer("http://www.care-service.example:8080/care-patient/news/listBanner", HandlerBiz.LUN);
		if (isShow)
			loading.show();
	}

	/**
	 * 福利开启
	 */
	private void postNews() {
		RequestParams params = new RequestParams();
		params.put("newsType", "2");
		BaseAsynImpl homeService = new BaseAsynImpl(getActivity(), params,
				handler);
		homeService.postServer("http://www.care-service.example:8080/care-patient/news/listNews", HandlerBiz.NEWS);
		loading.show();
	}

	private void setBanner() {
		// Each entry fills the title and note pair of its slot. Any serviceIndex other than 1 to 5
		// goes into slot 6, and a later entry with the same index overwrites the earlier text.
		for (BannerEntity be : bannerList) {
			if (be.getServiceIndex() == 1) {
				tv1.setText(be.getServiceType().getServiceName());
				tv11.setText(be.getServiceNote());
			} else if (be.getServiceIndex() == 2) {
				tv2.setText(be.getServiceType().getServiceName());
				tv22.setText(be.getServiceNote());
			} else if (be.getServiceIndex() == 3) {
				tv3.setText(be.getServiceType().getServiceName());
				tv33.setText(be.getServiceNote());
			} else if (be.getServiceIndex() == 4) {
				tv4.setText(be.getServiceType().getServiceName());
				tv44.setText(be.getServiceNote());
			} else if (be.getServiceIndex() == 5) {
				tv5.setText(be.getServiceType().getServiceName());
				tv55.setText(be.getServiceNote());
			} else {
				tv6.setText(be.getServiceType().getServiceName());
				tv66.setText(be.getServiceNote());
			}
		}
	}

	/**
	 * 处理各个网络请求返回的消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply type depends on msg.what, which is the code given to postServer (321 to
			// 325). Case 0 is the city list, which is posted without a code. A reply reaching a
			// fragment no longer attached is dropped. A null reply stops the spinner and the
			// dialog, lets pages 2 and 4 ask again if their lists are still missing, shows a toast
			// and returns before any branch runs.
			if (getActivity() == null) {
				return;
			}
			// Every case parses json.data into the type that its request expects.
			ServerJson json = (ServerJson) msg.obj;
			if (json == null) {
				isPostBanner = bannerList != null;
				isPostNews = h5List != null;
				lv.onRefreshComplete();
				loading.dismiss();
				CustomCenterToast.show(getActivity(),
						"\u7f51\u7edc\u8fde\u63a5\u6709\u95ee\u9898...", 3000L);
				return;
			}

			switch (msg.what) {
			case 0:
				// Finishes the city step and continues startup with the slideshow request, passing
				// false so the dialog isn't shown again.
				cityList = MyJsonBiz.strToList(json.data, CityEntity.class);
				checkShangHai();
				postTopImages(false);
				break;
			case HandlerBiz.HSPTLIST:
				lv.onRefreshComplete();
				hsptList = MyJsonBiz.strToList(json.data, HospitalEntity.class);
				// The adapter is set only if page 1 is still shown, so a late hospital reply can't
				// replace another page's list. The dialog is dismissed either way.
				if (hsptList != null && currenPage == 1) {
					hAdapter = new HospitalAdapter(getActivity(), hsptList,
							imageLoader);
					lv.setAdapter(hAdapter);
				}
				loading.dismiss();
				break;
			case HandlerBiz.NURSELIST:
				lv.onRefreshComplete();
				nurseList = MyJsonBiz.strToList(json.data, MyNurseEntity.class);
				// A null parse keeps the previous adapter, but the refresh indicator and the
				// dialog still stop.
				if (nurseList != null) {
					nAdapter = new MyNurseAdapter(getActivity(), nurseList,
							imageLoader);
					lv.setAdapter(nAdapter);
				}
				loading.dismiss();
				break;
			case HandlerBiz.BANNER:
				// Page 2 has no list, so only the grid text and the dialog are handled here.
				bannerList = MyJsonBiz.strToList(json.data, BannerEntity.class);
				setBanner();
				loading.dismiss();
				break;
			case HandlerBiz.LUN:
				newsList = MyJsonBiz.strToList(json.data, NewsEntity.class);
				// Example: an empty list hides the slideshow, while three entries are passed to
				// initData. In both cases the hospital list is requested next, without showing the
				// dialog again.
				if (newsList == null || newsList.size() == 0) {
					ssv.setVisibility(View.GONE);
				} else {
					ssv.initData(getActivity(), newsList);
				}
				postCityHospital(false);
				break;
			case HandlerBiz.NEWS:
				lv.onRefreshComplete();
				// The news reply is one object whose content list feeds the adapter. Keeping it in
				// h5List lets page 4 rebuild its adapter later without a request.
				h5List = MyJsonBiz.strToBean(json.data, H5NewsEntity.class);
				if (h5List.getContent() != null) {
					h5Adapter = new NewsAdapter(getActivity(), h5List.getContent());
					lv.setAdapter(h5Adapter);
				}
				loading.dismiss();
				break;
			}
		}
	};

	/**
	 * 点击列表项跳转到对应的详情页面
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@OnItemClick(R.id.hspt_list)
	public void onImageItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent in = new Intent();
		// Rows are read at position minus one, so position 1 maps to the first entry of the page's
		// list.
		if (currenPage == 1) {// 医院
			in.setClass(getActivity(), HospitalActivity.class);
			in.putExtra("intro", hsptList.get(position-1).getIntro());
			in.putExtra("hsptName", hsptList.get(position-1).getName());
			in.putExtra("hospitalId",
					hsptList.get(position-1).getId() + "");
		} else if (currenPage == 3) {
			in.setClass(getActivity(), NurseActivity.class);
			in.putExtra("nurseId", nurseList.get(position-1).getId()
					+ "");
		} else {
			in.setClass(getActivity(), NewsH5Activity.class);
			in.putExtra("newsId",
					h5List.getContent().get(position-1).getNewsId()
							+ "");
		}
		// Started from the fragment with code 38; none of the resultCode cases handled below is
		// tied to this request.
		startActivityForResult(in, 38);
	}

	/**
	 * 拿到上海的ID
	 */
	private void checkShangHai() {
		// Takes the first city whose name equals the fixed name, writes its id to preferences so
		// later starts skip the lookup, and stops. With no match, cityId keeps the value read in
		// onCreate.
		for (CityEntity c : cityList) {
			if (c.getCityName().equals("\u4e0a\u6d77")) {
				cityId = c.getId() + "";
				PreferencesUtils.putString(getActivity(), "cityId", cityId);
				return;
			}
		}
	}

	/**
	 * 清空首页4个图标
	 */
	private void clearSelection() {
		// Sets every icon to its unselected image; the calling click handler then sets the
		// selected one.
		rlIcon1.setImageResource(R.drawable.top_icon_11);
		rlIcon2.setImageResource(R.drawable.top_icon_22);
		rlIcon3.setImageResource(R.drawable.top_icon_33);
		rlIcon4.setImageResource(R.drawable.top_icon_44);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The pull header's last-updated label is set to the current date before the reload
		// starts.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		// Page 2 has no branch because its list is hidden. Pages 1 and 3 reload with the current
		// filters, and page 4 reloads the news.
		if (currenPage == 1) {
			postCityHospital(true);
		} else if (currenPage == 3) {
			postCityNurse();
		} else if (currenPage == 4) {
			postNews();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode. The pickers, started with 48 and 58, are
		// told apart by the codes they return: 49 for a city and 59 for a category.
		switch (resultCode) {
		case 49:// 城市选择
			CityEntity ce = (CityEntity) data.getSerializableExtra("city");
			// The new cityId is kept only in this field and is not written to preferences. Only
			// pages 1 and 3 reload, since the news request doesn't send a city.
			cityId = ce.getId() + "";
			cityNameTv.setText(ce.getCityName());
			if (currenPage == 1) {
				postCityHospital(true);
			} else if (currenPage == 3) {
				postCityNurse();
			}

			break;
		case 59:// 科室类型选择
			CategoryEntity cte = (CategoryEntity) data
					.getSerializableExtra("type");
			// The category's id becomes typeId, so a picked id of "0" turns the category filter
			// off again.
			typeId = cte.getId() + "";
			typeNameTv.setText(cte.getName());
			if (currenPage == 3) {
				postCityNurse();
			}
			break;
		}
	}

}
