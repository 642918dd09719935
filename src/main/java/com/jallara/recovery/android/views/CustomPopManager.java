/*
 * Shows a full-width PopupWindow that lists PopEntity items and has a save button. The popup owns
 * one list and hands it to its CustomPopAdapter. changeData() refills that list in place and
 * notifies the adapter. Item taps go to the registered listener, and then the visible rows are
 * repainted so only the tapped row shows the selected background. The save button dismisses the
 * popup before it calls the listener's onSaveClick. With no listener set, a tap changes nothing.
 */
package com.jallara.recovery.android.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jallara.recovery.R;
import com.jallara.recovery.android.adapter.CustomPopAdapter;
import com.jallara.recovery.android.entity.PopEntity;

import java.util.ArrayList;
import java.util.List;

/**显示新弹出窗口的类
 *
 */
public class CustomPopManager extends PopupWindow {

    /**
     * This instance is passed to the adapter, and changeData mutates it rather than reassigning
     * it, so both keep working on the same list.
     */
    private List<PopEntity> list = new ArrayList<PopEntity>();
    private Context mContext;
    private OnPopupWindowClickListener listener;
    private CustomPopAdapter adapter;

    public CustomPopManager(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.nursing_pop_text, null);
        this.setContentView(view);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // This is black at alpha 0xB0 (176 of 255), which dims the popup's backdrop.
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // Together with focusable and the background set above, this lets a touch outside the
        // popup close it.
        this.setOutsideTouchable(true);

        final ListView listView = (ListView) view.findViewById(R.id.pop_list);
        Button btn = (Button) view.findViewById(R.id.pop_add);
        adapter = new CustomPopAdapter(mContext, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The listener is called before the repaint, with the adapter position counted
                    // from 0.
                    listener.onPopupWindowItemClick(position);// 个数下标从0开始
                    // Only on-screen rows have child views, and children are indexed from the
                    // first visible position. For example, with rows 3 to 7 visible and a tap on
                    // position 5, size is 5 and po is 2. Child 2 gets the selected background and
                    // children 0, 1, 3 and 4 get the default.
                    int size = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
                    int po = position - listView.getFirstVisiblePosition();
                    for (int i = 0; i < size; i++) {
                        if (i == po) {
                            listView.getChildAt(i).setBackgroundResource(R.drawable.pop_white_button_selected);
                        } else {
                            listView.getChildAt(i).setBackgroundResource(R.drawable.pop_white_button_default);
                        }
                    }
                } else {
                    return;
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is closed before onSaveClick runs.
                dismiss();
                if (listener != null) {
                    listener.onSaveClick();
                }
            }

        });
    }

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }

    public void changeData(List<PopEntity> mList) {
        // The old rows are cleared before the new ones are added, so an empty mList leaves the
        // popup with no rows.
        if (list.size() != 0) {
            list.clear();
        }
        list.addAll(mList);
        adapter.notifyDataSetChanged();
    }

    public interface OnPopupWindowClickListener {
        public void onPopupWindowItemClick(int position);

        public void onSaveClick();
    }

}
