/*
 * Lists a nurse's service types, each row with a name, description, price and icon. The price text
 * depends on its value: a positive price is shown with a yuan-per-visit suffix, and zero or below
 * shows "free". The icon is loaded through the ImageLoader passed into the constructor.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.objsp.framework.images.core.ImageLoader;
import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.ServiceType;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {

	private List<ServiceType> list;
	private LayoutInflater inflater;
	private ServiceType serviceType;
	/**
	 * Supplied by the caller and used for every row's icon.
	 */
	private ImageLoader imageLoader;

	public ServiceAdapter(Context context, List<ServiceType> list,
			ImageLoader imageLoader) {

		this.list = list;

		this.inflater = LayoutInflater.from(context);

		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup arg2) {

		Myholder myholder = null;
		if (conView == null || conView instanceof View) {
			myholder = new Myholder();
			conView = inflater.inflate(R.layout.nursing_nurse_detail_item, null);

			myholder.name = (TextView) conView
					.findViewById(R.id.nurseDetail_serviceName);
			myholder.desc = (TextView) conView
					.findViewById(R.id.nurseDetail_serviceDesc);
			myholder.price = (TextView) conView
					.findViewById(R.id.nurseDetail_servicePrice);
			myholder.icon = (ImageView) conView
					.findViewById(R.id.nurseDetail_serviceIcon);
			conView.setTag(myholder);
		} else {
			myholder = (Myholder) conView.getTag();
		}
		serviceType = list.get(position);
		if (serviceType != null) {
			
			ViewBiz.setText(myholder.name, serviceType.getServiceName(), "");
			ViewBiz.setText(myholder.desc, serviceType.getServiceDescription(), "");
			// The price is compared as a double, so 0.01 shows "0.01元/次" while 0 and negative
			// values show 免费. getPrice must not return null here.
			if (serviceType.getPrice().doubleValue() > 0) {
				ViewBiz.setText(myholder.price, serviceType.getPrice() + "元/次", "");
			} else {
				myholder.price.setText("免费");
			}
			// The icon address is the media image path followed by the service icon id, and unlike
			// the order rows no default image is passed.
			imageLoader.displayImage("http://www.media-host.example:8080/care-media/image/simg/"
					+ serviceType.getServiceIcon(), myholder.icon);
		}

		return conView;
	}

	private static class Myholder {

		private TextView name;
		private TextView desc;
		private TextView price;
		private ImageView icon;
	}
}
