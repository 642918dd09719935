/*
 * Shows a list of plain strings, one per row in a single text view. addList appends more strings
 * and refreshes the attached view.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ViewBiz;

import java.util.List;

public class PopTextAdapter extends BaseAdapter {

    /**
     * The list object passed to the constructor, held by reference and not copied.
     */
    private List<String> list;
    private LayoutInflater inflater;



    public PopTextAdapter(Context context, List<String> list) {

        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void addList(List<String> list) {
        // A null argument is ignored. Otherwise the new strings are added to the same list object
        // given to the constructor, so the caller's list grows too. notifyDataSetChanged then
        // makes the attached view redraw with the new count.
        if (list != null) {
            this.list.addAll(list);
            this.notifyDataSetChanged();
        }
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
            conView = inflater.inflate(R.layout.nursing_pop_text_item, null);

            myholder.name = (TextView) conView.findViewById(R.id.pop_tv);

            conView.setTag(myholder);

        } else {
            myholder = (Myholder) conView.getTag();
        }

        // Each row shows the string at its own position.
        ViewBiz.setText(myholder.name, list.get(position), "");

        return conView;
    }

    private static class Myholder {

        private TextView name;
    }

}
