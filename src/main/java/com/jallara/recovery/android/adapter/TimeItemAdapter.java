/*
 * Fills one grid with the time periods of a single date. Each period is a text cell whose
 * background and text colour follow the entity's checked flag. TimeAdapter creates one of these
 * per date row and changes the flags on click. A cell reflects a new flag only when getView runs
 * for it again.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.TimeEntity;

import java.util.List;

/**
 * 时间适配器
 */
public class TimeItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TimeEntity> list;
    /**
     * Holds the entity of the cell being bound. It is overwritten on each getView call.
     */
    private TimeEntity ce;
    private Context context;

    /**
     * The list must be non-null because getCount calls size on it. The context is kept for reading
     * colour resources.
     */
    public TimeItemAdapter(Context ctx,List<TimeEntity> l){
        super();
        context=ctx;
        list = l;
        inflater = LayoutInflater.from(ctx);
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
        // Ids are positions within this date's list only.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocHolder holder = null;
        if (convertView == null || convertView instanceof View) {
            holder = new DocHolder();
            convertView = inflater.inflate(R.layout.nursing_order_time_gitem, null);
            holder.name = (TextView) convertView.findViewById(R.id.docitem_tv);
            holder.rl=(RelativeLayout) convertView.findViewById(R.id.timePeriodWrapper);
            convertView.setTag(holder);
        } else {
            holder = (DocHolder) convertView.getTag();
        }
        ce = list.get(position);
        // Checked cells get the red background drawable and black text, and others get a
        // transparent background and the docitem colour. Each branch sets both values, so a
        // rebound cell never keeps the other state's style.
        if(list.get(position).isChecked()){
            holder.rl.setBackgroundResource(R.drawable.red_backgroud);
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            holder.rl.setBackgroundResource(R.color.transparent);
            holder.name.setTextColor(context.getResources().getColor(R.color.docitem));
        }
        ViewBiz.setText(holder.name, ce.getTimePeriod(), "");
        return convertView;
    }

    /**
     * Caches the period text and its wrapper layout for one cell.
     */
    private static class DocHolder {
        private TextView name;
        private RelativeLayout rl;
    }
}
