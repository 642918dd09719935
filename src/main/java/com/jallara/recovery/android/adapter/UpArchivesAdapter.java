/*
 * Binds nurse entities to rows using the same layout and fields as the service-nurse list, plus a
 * selection mark per row. getView fills name, title, hospital, skills, work age, latest
 * appointment and avatar from the entity at the position. It then shows round_check or
 * round_uncheck according to the entity's select flag. The adapter reads that flag but never
 * writes it, so the caller must toggle it and then refresh the list.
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
import com.jallara.recovery.android.biz.ImageLoaderBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.MyNurseEntity;
import com.jallara.recovery.android.views.RoundImageView;

import java.util.List;

public class UpArchivesAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MyNurseEntity> list;
    /**
     * Holds the entity of the row being bound. It is overwritten on each getView call.
     */
    private MyNurseEntity me;
    private ImageLoader imageLoader;
    /**
     * The list must be non-null because getCount calls size on it. The image loader is only passed
     * on to ImageLoaderBiz.
     */
    public UpArchivesAdapter(Context ctx,List<MyNurseEntity> l, ImageLoader imageLoader){
        super();
        list = l;
        inflater = LayoutInflater.from(ctx);
        this.imageLoader=imageLoader;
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
        // Ids are positions, so they shift when items before them are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Myholder holder = null;
        if(convertView == null || convertView instanceof View){
            holder = new Myholder();
            convertView = inflater.inflate(R.layout.nursing_user_mynurse_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.nurse_name);
            holder.job = (TextView) convertView.findViewById(R.id.nurse_title);
            holder.hspt = (TextView) convertView.findViewById(R.id.nurse_hosName);
            holder.remark = (TextView) convertView.findViewById(R.id.nurse_remark);
            holder.time = (TextView) convertView.findViewById(R.id.nurse_nearTime);
            holder.year=(TextView)convertView.findViewById(R.id.nurse_year);
            holder.dctImg = (RoundImageView) convertView.findViewById(R.id.dctImg);
            // The selection mark is the only view this holder adds beyond the fields the
            // service-nurse adapter uses.
            holder.changeImg=(ImageView)convertView.findViewById(R.id.changeImg);
            // The tagged holder lets the else branch reuse the looked-up views.
            convertView.setTag(holder);
        } else {
            holder = (Myholder) convertView.getTag();
        }
        me = list.get(position);
        // A null entry leaves the row as inflated, including the selection mark.
        if(me != null){
            ViewBiz.setText(holder.name, me.getName(),"");
            ViewBiz.setText(holder.job, me.getJobTitle(), "");
            ViewBiz.setText(holder.hspt, me.getHospitalName(), "");
            ViewBiz.setText(holder.remark, "擅长：" + me.getGoodSkill(), "擅长：");
            // A work age of 0 clears the field. Any other value is shown with the year unit
            // appended, such as "3" plus the unit for 3.
            if(me.getWorkAge()!=0){
                ViewBiz.setText(holder.year, me.getWorkAge()+"年", "");
            }else{
                holder.year.setText("");
            }
            // With no latest appointment, a fixed message is set directly instead of a date and
            // period.
            if(me.getLatestAppointmentTime()!=null){
                ViewBiz.setText(holder.time, "最近一次可预约的时间：" + me.getLatestAppointmentTime().getWorkDate()+" "+me.getLatestAppointmentTime().getTimePeriod(), "");
            }else{
                holder.time.setText("暂无预约时间");
            }
            // The avatar URL is a fixed base path plus the avatar file id, with default_doctor as
            // the fallback drawable resource.
            ImageLoaderBiz.loaderImage(imageLoader, "http://www.nursecare.example:8080/care-media/image/simg/" + me.getAvatarFileId(), holder.dctImg, R.drawable.default_doctor);
            // Both branches set an image, so the mark matches the current flag whenever the row is
            // rebound.
            if(me.isSelect()){
                holder.changeImg.setImageResource(R.drawable.round_check);
            }else{
                holder.changeImg.setImageResource(R.drawable.round_uncheck);
            }
        }
        return convertView;
    }
    /**
     * Caches one row's child views, including the selection mark. It is static, so it holds no
     * adapter reference.
     */
    private static class Myholder {
        private TextView name,job,hspt,remark,time,year;
        private RoundImageView dctImg;
        private ImageView changeImg;
    }
}
