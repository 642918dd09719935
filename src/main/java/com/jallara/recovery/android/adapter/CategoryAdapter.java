/*
 * Shows hospital departments as rows of a name and an image, both read from each entry's nested
 * category object. The image is loaded by the shared ImageLoader from a fixed media address
 * followed by the category's image id.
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
import com.jallara.recovery.android.entity.HospitalCategoryEntity;

import java.util.List;

/**
 * 科室适配器
 */
public class CategoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HospitalCategoryEntity> list;
	/**
	 * Entry for the row being bound, reused across getView calls.
	 */
	private HospitalCategoryEntity ce;
	private ImageLoader imageLoader;

	public CategoryAdapter(Context context, List<HospitalCategoryEntity> list,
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

	/**
	 * Ids are positions, so they change if the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder;
		View v = convertView;
		if (v == null || v instanceof View) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_home_depart_item, null);
			holder.name = (TextView) v.findViewById(R.id.first_tx);
			holder.dctImg = (ImageView) v.findViewById(R.id.first_img);
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();
		}
		ce = list.get(position);
		if (ce != null) {
			// getCategoryEntity() must be non-null for every entry, since both the name here and
			// the image id below come from it.
			ViewBiz.setText(holder.name, ce.getCategoryEntity().getName(), "");
		}
		imageLoader.displayImage("http://media.example:8080/care-media/image/simg/"
				+ ce.getCategoryEntity().getImageId(), holder.dctImg);
		return v;
	}

	private static class Myholder {
		private TextView name;
		private ImageView dctImg;
	}

}
