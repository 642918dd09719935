/*
 * Binds a list of coupons to rows that show the amount, the spend threshold, the validity range
 * and a check mark. getView reads the entry at the position, sets the three texts and then picks
 * round_check or round_uncheck from isSelect(). The selection is read from each entry on every
 * bind, so a changed flag shows up when the list is next redrawn.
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

/**
 * 优惠券适配器
 */
public class OrderCouponAdapter extends BaseAdapter {

    private List<CouponEntity> list;
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call with the entry for the row being bound.
     */
    private CouponEntity couponEntity;

    public OrderCouponAdapter(Context context, List<CouponEntity> list) {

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
    public View getView(int position, View conView, ViewGroup arg2) {

        Myholder myholder = null;
        if (conView == null || conView instanceof View) {
            myholder = new Myholder();
            conView = inflater.inflate(R.layout.nursing_coupon_useitem, null);

            myholder.price = (TextView) conView.findViewById(R.id.coupon_price);
            myholder.state = (TextView) conView.findViewById(R.id.coupon_state);
            myholder.time = (TextView) conView.findViewById(R.id.coupon_time);
            myholder.img = (ImageView) conView.findViewById(R.id.couponIcon);

            conView.setTag(myholder);

        } else {
            myholder = (Myholder) conView.getTag();
        }
        couponEntity = list.get(position);
        if (couponEntity != null) {


            // The amount becomes text by concatenation with an empty string.
            ViewBiz.setText(myholder.price, couponEntity.getAmount() + "", "");
            // The threshold line reads as "usable when spending over N yuan", so for N = 100 it
            // shows 满100元使用.
            ViewBiz.setText(myholder.state, "满" + couponEntity.getExpenseAbove() + "元使用", "");
            // Start and end times go on separate lines, with a line holding only "~" between them.
            ViewBiz.setText(myholder.time, couponEntity.getStartTime() + "\n~\n" + couponEntity.getEndTime(), "");

        }

        /**
         * 判断是否使用该优惠券，并显示相应的图标
         */
        if (couponEntity.isSelect()) {
            // Selected coupons get the filled round check and all others get the empty one.
            myholder.img.setImageResource(R.drawable.round_check);
        } else {
            myholder.img.setImageResource(R.drawable.round_uncheck);
        }
        return conView;
    }

    private static class Myholder {
        private TextView price;
        private TextView state;
        private TextView time;
        private ImageView img;
    }

}
