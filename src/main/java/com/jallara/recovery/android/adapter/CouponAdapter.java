/*
 * Lists coupons with their amount, the minimum spend, the validity period and a stamp image that
 * shows the coupon's status.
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
import com.jallara.recovery.android.entity.CouponEntity;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CouponEntity> list;
	/**
	 * Entry for the row being bound, reused across getView calls.
	 */
	private CouponEntity ce;

	public CouponAdapter(Context context, List<CouponEntity> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder;
		View v = convertView;
		if (v == null || v instanceof View) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_coupon_item, null);
			holder.price = (TextView) v.findViewById(R.id.coupon_price);
			holder.state = (TextView) v.findViewById(R.id.coupon_state);
			holder.time = (TextView) v.findViewById(R.id.coupon_time);
			holder.img = (ImageView) v.findViewById(R.id.coupon_img);
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();
		}

		ce = list.get(position);
		if (ce != null) {
			ViewBiz.setText(holder.price, ce.getAmount() + "", "");
			// Shows the spending threshold as "usable on spending over N yuan"; a threshold of 100
			// reads 满100元使用.
			ViewBiz.setText(holder.state, "满" + ce.getExpenseAbove() + "元使用",
					"");
			// The start and end times go on separate lines, with a line holding a tilde between
			// them.
			ViewBiz.setText(holder.time, ce.getStartTime() + "\n~\n"
					+ ce.getEndTime(), "");
		}
		// Status strings are matched exactly: USED, EXPIRED and USEING each set their own stamp,
		// and any other value hides the image. getStatus() must not be null, since equals is
		// called on it.
		if(ce.getStatus().equals("USED")){
			holder.img.setImageResource(R.drawable.coupon_used);
		}else if(ce.getStatus().equals("EXPIRED")){
			holder.img.setImageResource(R.drawable.coupon_over);
		}else if(ce.getStatus().equals("USEING")){
			holder.img.setImageResource(R.drawable.coupon_useing);
		}else{
			holder.img.setVisibility(View.GONE);
		}

		return v;
	}

	private static class Myholder {
		private TextView price;
		private TextView state;
		private TextView time;
		private ImageView img;
	}
}
