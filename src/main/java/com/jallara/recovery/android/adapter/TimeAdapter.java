/*
 * Shows one row per date title, each with a grid of time periods taken from the map entry keyed by
 * that title. The user picks a single period across all grids. getView builds a TimeItemAdapter
 * for the row's list and installs a click listener. A click clears the checked flag of the
 * previous pick, sets it on the clicked period, and passes the choice to the handler. The titles
 * array fixes row count and order, and each title needs a non-null map entry.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.TimeEntity;

import java.util.List;
import java.util.Map;

/**
 * 时间适配器
 */
public class TimeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] titles;
    private Map<String, List<TimeEntity>> map;
    private TimeItemAdapter adapter;
    private Context context;
    /**
     * These hold the date row and period index of the current pick across all grids. -1 in both
     * means nothing has been picked yet.
     */
    private int wIndex=-1,nIndex=-1;
    private Handler handler;
    /**
     * One entity is reused for every selection message. Each message therefore carries the same
     * instance, and the next click overwrites what a receiver kept.
     */
    private TimeEntity te;

    public TimeAdapter(Context context, String[] titles, Map<String, List<TimeEntity>> map, Handler handler) {
        this.context = context;
        this.titles = titles;
        this.map = map;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        te = new TimeEntity();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pt, View convertView, ViewGroup parent) {
        Myholder holder;
        if (convertView == null || convertView instanceof View) {
            holder = new Myholder();
            convertView = inflater.inflate(R.layout.nursing_order_time_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.dateText);
            holder.gv = (GridView) convertView.findViewById(R.id.time_gv);
            convertView.setTag(holder);
        } else {
            holder = (Myholder) convertView.getTag();
        }
        ViewBiz.setText(holder.name, titles[pt], "");
        // A new child adapter is built on every bind, and this field refers only to the last one
        // created.
        adapter = new TimeItemAdapter(context, map.get(titles[pt]));
        holder.gv.setAdapter(adapter);
        holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pa, long id) {
                //pt是大时间的索引 pa是小时间的索引
                if(wIndex!=-1&&nIndex!=-1){
                    // Clearing the old flag before setting the new one keeps at most one period
                    // checked in the whole map. For example, picking row 0 cell 2 and then row 1
                    // cell 0 unchecks row 0 cell 2.
                    map.get(titles[wIndex]).get(nIndex).setChecked(false);
                }
                wIndex=pt;
                nIndex=pa;
                map.get(titles[pt]).get(pa).setChecked(true);
                // The message gets what 261 for the receiving handler to match, and the chosen
                // date title, period text and period id through te.
                Message msg = handler.obtainMessage();
                msg.what=261;
                te.setDate(titles[pt]);
                te.setTimePeriod(map.get(titles[pt]).get(pa).getTimePeriod());
                te.setTimePeriodId(map.get(titles[pt]).get(pa).getTimePeriodId());
                msg.obj=te;
                // Calling handleMessage directly runs the handler's code at once on the click
                // thread instead of queueing the message.
                handler.handleMessage(msg);
            }

        });

        return convertView;
    }

    /**
     * Caches the date label and the period grid of one row.
     */
    private static class Myholder {
        private TextView name;
        private GridView gv;
    }
}
