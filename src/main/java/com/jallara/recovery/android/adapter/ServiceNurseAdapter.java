/*
 * Binds a list of nurse entities to list rows, each one an inflated nursing_user_mynurse_item
 * layout. The framework calls getCount, getItem and getView. getView looks up the row's child
 * views, keeps them in a holder tagged on the row, and fills them from the entity at that
 * position. It then hands the avatar to ImageLoaderBiz with the supplied ImageLoader. The list is
 * kept by reference, so the caller's changes to it show once the adapter is notified.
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
import com.jallara.recovery.android.entity.ServiceNurseEntity;
import com.jallara.recovery.android.views.RoundImageView;

import java.util.List;

public class ServiceNurseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ServiceNurseEntity> list;
    /**
     * Holds the entity of the row being bound. It is overwritten on each getView call and means
     * nothing between calls.
     */
    private ServiceNurseEntity me;
    private ImageLoader imageLoader;
    /**
     * The list must be non-null because getCount calls size on it. The image loader is only passed
     * along to ImageLoaderBiz.
     */
    public ServiceNurseAdapter(Context ctx,List<ServiceNurseEntity> l, ImageLoader imageLoader){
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
        // Ids are just positions, so an item's id changes when items are inserted or removed
        // before it.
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
            // The tagged holder lets the else branch get the child views back without calling
            // findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (Myholder) convertView.getTag();
        }
        me = list.get(position);
        // A null entry leaves the row's views as they were inflated.
        if(me != null){
            ViewBiz.setText(holder.name, me.getName(),"");
            ViewBiz.setText(holder.job, me.getJobTitle(), "");
            ViewBiz.setText(holder.hspt, me.getHospitalName(), "");
            // Unlike the other fields, the third argument here is the label prefix rather than an
            // empty string.
            ViewBiz.setText(holder.remark, "擅长：" + me.getGoodSkill(), "擅长：");
            // A work age of 0 clears the field instead of showing a zero. A work age of 5 shows as
            // "5" followed by the year unit.
            if(me.getWorkAge()!=0){
                ViewBiz.setText(holder.year, me.getWorkAge()+"年", "");
            }else{
                holder.year.setText("");
            }
            // With no latest appointment, the text is set directly to a fixed message, bypassing
            // ViewBiz.
            if(me.getLatestAppointmentTime()!=null){
                ViewBiz.setText(holder.time, "最近一次可预约的时间：" + me.getLatestAppointmentTime().getWorkDate()+" "+me.getLatestAppointmentTime().getTimePeriod(), "");
            }else{
                holder.time.setText("暂无预约时间");
            }
            // The avatar URL is a fixed base path with the avatar file id appended. default_doctor
            // is passed as the fallback drawable resource.
            ImageLoaderBiz.loaderImage(imageLoader, "http://www.nursecare.example:8080/care-media/image/simg/" + me.getAvatarFileId(), holder.dctImg, R.drawable.default_doctor);
        }
        return convertView;
    }
    /**
     * Caches one row's child views. It is static, so it holds no reference to the adapter.
     */
    private static class Myholder {
        private TextView name,job,hspt,remark,time,year;
        private RoundImageView dctImg;
    }
}
