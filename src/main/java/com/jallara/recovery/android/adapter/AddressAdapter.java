/*
 * Lists service addresses, filling each row with the contact name, phone and address, and shows a
 * check image only on the entry marked as default.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.AddressListEntity;

import java.util.List;

/**
 * 地址管理适配器
 */
public class AddressAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<AddressListEntity> list;
	/**
	 * Entry for the row currently being bound; it is reused across getView calls rather than kept
	 * per row.
	 */
	private AddressListEntity ae;

	public AddressAdapter(Context context, List<AddressListEntity> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * Replaces the contents of the list given to the constructor in place, so the caller's list
	 * changes too, then asks the attached view to redraw. mList must be a different list object,
	 * because clearing first would empty it as well.
	 */
	public void changeData(List<AddressListEntity> mList) {
		if(list.size()!=0){
		list.clear();
		}
		list.addAll(mList);
		notifyDataSetChanged();
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Row ids are just positions, so they shift when entries are removed or reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder;
		View v = convertView;
		if (v == null || v instanceof View) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_user_addrlist_item, null);
			holder.name = (TextView) v.findViewById(R.id.serveManText);
			holder.phone = (TextView) v.findViewById(R.id.phoneText);
			holder.address = (TextView) v.findViewById(R.id.addressText);
			holder.checkImg = (ImageView) v.findViewById(R.id.checkImg);
			// The holder is stored as the tag so a row passed back in can reach its child views
			// without another findViewById.
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();
		}

		ae = list.get(position);
		if (ae != null) {
			ViewBiz.setText(holder.name, "服务人：" + ae.getName(), "");
			ViewBiz.setText(holder.phone, ae.getPhone(), "");
			ViewBiz.setText(holder.address, "服务地址：" + ae.getAddress(), "");
		}
		// Only the exact string "YES" shows the check. INVISIBLE rather than GONE keeps the
		// image's space, so rows line up. getIsDefault() must not be null.
		if(ae.getIsDefault().equals("YES")){
			holder.checkImg.setVisibility(View.VISIBLE);
		}else{
			holder.checkImg.setVisibility(View.INVISIBLE);
		}

		return v;
	}

	private static class Myholder {
		private TextView name;
		private TextView phone;
		private TextView address;
		private ImageView checkImg;
	}

}
