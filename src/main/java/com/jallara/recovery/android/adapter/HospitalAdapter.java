/*
 * Feeds a list of HospitalEntity items to an Android list widget, each row showing the hospital's
 * name, address and a picture. getView inflates the hospital item layout and gathers its two
 * TextViews and ImageView into a holder stored as the view tag. It copies the entity's text
 * through ViewBiz, then asks the supplied ImageLoader to load the picture from a fixed base
 * address followed by the entity's image name. The field me holds the entity of the row most
 * recently bound.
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
import com.jallara.recovery.android.entity.HospitalEntity;

import java.util.List;

/**
 * 首页护理中心适配器
 */
public class HospitalAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HospitalEntity> list;
	/**
	 * Reassigned on every getView call, so it only describes the row being bound at that moment.
	 */
	private HospitalEntity me;
	/**
	 * Supplied by the caller; this adapter only calls displayImage on it.
	 */
	private ImageLoader imageLoader;

	public HospitalAdapter(Context context, List<HospitalEntity> list,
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
	public Object getItem(final int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(final int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myholder holder;
		// convertView 总是 View，因此每次都重新创建视图
		if (convertView != null) {
			if (!(convertView instanceof View)) {
				holder = (Myholder) convertView.getTag();
			} else {
				holder = new Myholder();
				convertView = inflater.inflate(
						R.layout.nursing_home_hospital_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.hosNameText);
				holder.addr = (TextView) convertView
						.findViewById(R.id.hosAddressText);
				holder.img = (ImageView) convertView.findViewById(R.id.hosImg);
				convertView.setTag(holder);
			}
		} else {
			holder = new Myholder();
			convertView = inflater
					.inflate(R.layout.nursing_home_hospital_item,
							null);
			holder.name = (TextView) convertView.findViewById(R.id.hosNameText);
			holder.addr = (TextView) convertView
					.findViewById(R.id.hosAddressText);
			holder.img = (ImageView) convertView.findViewById(R.id.hosImg);
			convertView.setTag(holder);
		}
		// 设置值
		this.me = list.get(position);
		// A null entry skips the text binding, so the name and address keep whatever the freshly
		// inflated layout shows.
		if (me != null) {
			ViewBiz.setText(holder.name, me.getName(), "");
			ViewBiz.setText(holder.addr, me.getAddress(), "");
		}
		// The URL is the fixed prefix with getHospitalImage() appended unchanged; an image name of
		// "a.jpg" is simply added after the last slash.
		imageLoader.displayImage(
				"http://www.nursing-media.example:8080/care-media/image/simg/"
						+ me.getHospitalImage(), holder.img);
		return convertView;
	}

	private static class Myholder {
		private TextView addr;
		private TextView name;
		private ImageView img;
	}

}
