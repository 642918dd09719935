/*
 * Fills rows of the home screen's banner list with a service's name, price range and purchase
 * count. Each row also gets an image, fetched asynchronously by the shared ImageLoader from a
 * fixed media address followed by the service's image name.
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
import com.jallara.recovery.android.entity.BannerItemEntity;

import java.util.List;

/**
 * 焦点图适配器
 */
public class BannerItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BannerItemEntity> list;
	private ImageLoader imageLoader;
	/**
	 * Entry for the row being bound, reused across getView calls; the image load after the null
	 * check also reads it.
	 */
	private BannerItemEntity bie;

	public BannerItemAdapter(Context context, List<BannerItemEntity> list,
			ImageLoader imageLoader) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder;
		View v = convertView;
		if (v == null || v instanceof View) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_home_banner_list_item, null);
			holder.img = (ImageView) v.findViewById(R.id.img);
			holder.type = (TextView) v.findViewById(R.id.type);
			holder.price = (TextView) v.findViewById(R.id.price);
			holder.count = (TextView) v.findViewById(R.id.count);
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();
		}

		bie = list.get(position);
		if (bie != null) {
			ViewBiz.setText(holder.type, bie.getServiceName(), "");
			// Builds the text "price range: min yuan ~ max yuan"; a minimum of 50 and a maximum of
			// 200 read 价格区间：50元~200元.
			ViewBiz.setText(holder.price, "价格区间：" + bie.getPriceMin() + "元~"
					+ bie.getPriceMax() + "元", "");
			// The empty-string prefix turns the count into text before the suffix "people have
			// bought this service" is appended.
			ViewBiz.setText(holder.count,
					"" + bie.getBuyCount() + "人购买过此项服务", "");
		}

		// 异步加载图片
		imageLoader.displayImage("http://media.example:8080/care-media/image/simg/" + bie.getServiceImage(),
				holder.img);
		return v;
	}

	private static class Myholder {
		private ImageView img;
		private TextView type;
		private TextView price;
		private TextView count;
	}

}
