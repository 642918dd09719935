/*
 * Binds a list of MyNurseEntity items to an Android list widget. Each row shows a nurse's name,
 * job title, hospital, skills, years of work, nearest bookable time and a round avatar. getView
 * inflates the nurse item layout, collects its seven views in a holder set as the view tag, and
 * fills the text from the entity, with fixed Chinese labels around some values. The avatar goes to
 * ImageLoaderBiz together with the supplied ImageLoader, a fixed base address plus the avatar file
 * id, and the default doctor drawable.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.objsp.framework.images.core.ImageLoader;
import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ImageLoaderBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.MyNurseEntity;
import com.jallara.recovery.android.views.RoundImageView;

import java.util.List;

/**
 * 我的护士适配器
 */
public class MyNurseAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<MyNurseEntity> list;
	/**
	 * Reassigned on each getView call to the entity being bound.
	 */
	private MyNurseEntity me;
	private ImageLoader imageLoader;
	
	public MyNurseAdapter(Context context, List<MyNurseEntity> list,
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
						R.layout.nursing_user_mynurse_item,
						null);
				holder.name = (TextView) convertView
						.findViewById(R.id.nurse_name);
				holder.job = (TextView) convertView
						.findViewById(R.id.nurse_title);
				holder.hspt = (TextView) convertView
						.findViewById(R.id.nurse_hosName);
				holder.remark = (TextView) convertView
						.findViewById(R.id.nurse_remark);
				holder.time = (TextView) convertView
						.findViewById(R.id.nurse_nearTime);
				holder.year = (TextView) convertView
						.findViewById(R.id.nurse_year);
				holder.dctImg =
						(RoundImageView)
								convertView.findViewById(R.id.dctImg);
				convertView.setTag(holder);
			}
		} else {
			holder = new Myholder();
			convertView = inflater.inflate(
					R.layout.nursing_user_mynurse_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.nurse_name);
			holder.job = (TextView) convertView.findViewById(R.id.nurse_title);
			holder.hspt =
					(TextView) convertView.findViewById(R.id.nurse_hosName);
			holder.remark = (TextView) convertView.findViewById(R.id.nurse_remark);
			holder.time =
					(TextView) convertView.findViewById(R.id.nurse_nearTime);
			holder.year =
					(TextView) convertView.findViewById(R.id.nurse_year);
			holder.dctImg =
					(RoundImageView)
							convertView.findViewById(R.id.dctImg);
			convertView.setTag(holder);
		}
		// 设置值
		this.me = list.get(position);
		// A null entry skips all text binding; the avatar call after this block still reads the
		// entity.
		if (me != null) {
			ViewBiz.setText(holder.name, me.getName(), ""); 
			ViewBiz.setText(holder.job, me.getJobTitle(), "");
			ViewBiz.setText(holder.hspt, me.getHospitalName(), "");
			// The skills label is prepended to the value and is also passed as ViewBiz's third
			// argument.
			ViewBiz.setText(holder.remark, "擅长：" + me.getGoodSkill(),
					"擅长：");
			// A work age of 0 clears the year text; any other value gets the 年 suffix, so 5 shows
			// "5年".
			if(me.getWorkAge()!=0){
				ViewBiz.setText(holder.year, me.getWorkAge()+"年", "");
			}else{
				holder.year.setText("");
			}
			// With a latest appointment, the text is the label, its work date, a space and its
			// time period. With none, a fixed no-appointment text is shown instead.
			if (me.getLatestAppointmentTime()!=null) {
				ViewBiz.setText(holder.time,
						"最近一次可预约的时间："+me.getLatestAppointmentTime().getWorkDate()+" "+
								me.getLatestAppointmentTime().getTimePeriod(),
						"");
			}else{
				holder.time.setText("暂无预约时间");
			}
		}
		// 设置头像
		ImageLoaderBiz.loaderImage(imageLoader,
				"http://www.nursing-media.example:8080/care-media/image/simg/" + me.getAvatarFileId(),holder.dctImg, R.drawable.default_doctor);
		return convertView; 
	}
	
	private static class Myholder {
		private TextView name;
		private TextView job;
		private TextView hspt;
		private TextView remark;
		private TextView time;
		private TextView year;
		private RoundImageView dctImg;
	}
	
}
