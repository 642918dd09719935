/*
 * Shows a full-width PopupWindow that lists plain strings through a PopTextAdapter, with a save
 * button below the list. The popup's own list is shared with the adapter, and changeData()
 * replaces its contents and then notifies the adapter. A tapped row is reported to the listener
 * and then highlighted while the other visible rows are reset. Pressing save closes the popup and
 * then calls onSaveClick. Nothing happens on a tap until a listener is registered.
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
import com.jallara.recovery.android.adapter.PopTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**显示新弹出窗口的类
 * @ClassName PopManager
 *
 */
@SuppressWarnings("deprecation")
public class PopManager extends PopupWindow {

    /**
     * The adapter receives this instance in initView, so changes must be made to its contents and
     * the field must not be replaced.
     */
    private List<String> list = new ArrayList<String>();
    private Context mContext;
    private OnPopupWindowClickListener listener;
    private PopTextAdapter adapter;

    public PopManager(Context context) {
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
        // The background is black at alpha 0xB0, which dims what lies behind the list.
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // Being focusable and outside-touchable, with a background, lets a tap outside the popup
        // close it.
        this.setOutsideTouchable(true);

        final ListView listView = (ListView) view.findViewById(R.id.pop_list);
        Button btn = (Button) view.findViewById(R.id.pop_add);
        adapter = new PopTextAdapter(mContext, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onPopupWindowItemClick(position);// 个数下标从0开始
                    // Row views exist only for visible items, numbered from 0 at the first visible
                    // position. With positions 10 to 13 on screen and position 12 tapped, size is
                    // 4 and po is 2, so only child 2 is drawn as selected.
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
                // The popup closes first and the listener is told afterwards.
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

    public void changeData(List<String> mList) {
        // The list is emptied and refilled, so passing an empty list clears every row.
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
