/*
 * Shows the current user's saved service contacts (name, phone, address) in a swipeable list, and
 * lets the user pick a default contact or delete one. loadData fetches the list for
 * CacheUtil.getUserId(), replaces the contacts field, builds a new AppAdapter over it and installs
 * the swipe menu. The item-click and menu-click handlers then change that same contacts field and
 * pass it to HomeStateDatas.setHomeStateContact. Adding a contact opens AddAddressActivity with
 * request code 1, and a result code of 2 triggers a reload. Both goBack and the back key set
 * result Const.FROM_MY_ADDRESS_BACK_NURSE before finishing.
 */
package com.jallara.recovery.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.recovery.swipe.SwipeMenu;
import com.jallara.recovery.swipe.SwipeMenuCreator;
import com.jallara.recovery.swipe.SwipeMenuItem;
import com.jallara.recovery.swipe.SwipeMenuListView;
import elraRen.UIutils.tabHost.view.UITabActivity.Const;
import elraRen.utils.UtilNextView;
import elraRen.utils.net.UtilHandlerStr;

import com.alibaba.fastjson.JSON;
import com.jallara.recovery.ActivityReference;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.home.HomeStateDatas;
import com.jallara.recovery.personal.holder.AddressItemHolder;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.vo.enums.YesNoType;
import com.jallara.recovery.vo.http.BaseVO;
import com.jallara.recovery.vo.http.PatientContactListBean;
import com.jallara.recovery.vo.local.PatientContactVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息->我的地址
 *
 */
public class MyAddressActivity extends BaseActivity {
    /**
     * Base endpoints that get ids appended to form the full path, for example the list URL plus
     * the user id, or the set-default URL plus user id, "/", and contact id.
     */
    private static String GET_COMMON_CONTACT_ADDRESS = WebUrl.getUrl() + "/patient/contact/list/";
    private static String DELETE_ADDRESS = WebUrl.getUrl() + "/patient/contact/delete/";
    private static String SET_DEFAULT_ADDRESS = WebUrl.getUrl() + "/patient/contact/set/default/";

    private SwipeMenuListView listView;
    /**
     * The list shared by the adapter and every handler. loadData replaces it as a whole, and the
     * anonymous handlers read the field on each call, so they see the newest list.
     */
    private List<PatientContactVO> contacts = new ArrayList<PatientContactVO>();
    private AppAdapter adapter;
    /**
     * True when the screen is started with the "fromNurseIndex" extra. In that case the screen
     * closes itself right after a default is set.
     */
    private boolean fromNurseIndex = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_my_address_list_activity);
        ActivityReference.activityList.add(this);

        fromNurseIndex = getIntent().getBooleanExtra("fromNurseIndex", false);
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A click only does anything while the list view reports a touched view through
                // getmTouchView. Otherwise the click is ignored.
                if (listView.getmTouchView() != null) {
                    // The position is copied into a final local so the network callback can mark
                    // the same row later.
                    final int i = position;
                    UtilHandlerStr request = new UtilHandlerStr(MyAddressActivity.this);
                    // Example: user 7 and contact 12 give SET_DEFAULT_ADDRESS + "7/12". The
                    // contact id is read from the list at click time.
                    request.netPostLoad(SET_DEFAULT_ADDRESS + CacheUtil.getUserId()
                                    + "/" + contacts.get(position).getId(), false,
                            new UtilHandlerStr.CallBackHandlerStr() {
                                @Override
                                public void networkError() {

                                }

                                @Override
                                public void loadFail() {

                                }

                                @Override
                                public void loadContent(String result) {
                                    // An empty response is ignored. networkError and loadFail are
                                    // left empty, so failures give no feedback here.
                                    if (!TextUtils.isEmpty(result)) {
                                        BaseVO vo = JSON.parseObject(result, BaseVO.class);
                                        if (vo.isSuccess()) {
                                            // All flags are cleared before the chosen one is set,
                                            // so exactly one local contact is marked YES. This
                                            // matches the single default the server just accepted.
                                            for (PatientContactVO vo1 : contacts) {
                                                vo1.setIsDefault(YesNoType.NO);
                                            }
                                            contacts.get(i).setIsDefault(YesNoType.YES);
                                            // Passes the changed list to HomeStateDatas before the
                                            // redraw, so other screens see the new default as
                                            // well.
                                            HomeStateDatas.setHomeStateContact(contacts);
                                            adapter.notifyDataSetChanged();

                                            AlertUtil.toastShort(MyAddressActivity.this, "\u8bbe\u7f6e\u9ed8\u8ba4\u5730\u5740\u6210\u529f\uff01");
                                            // Returns to the caller through goBack, which also
                                            // sets the result code, instead of staying on the
                                            // list.
                                            if (fromNurseIndex) {
                                                goBack(null);
                                            }
                                        } else {
                                            AlertUtil.toastShort(MyAddressActivity.this, vo.getErrMsg());
                                        }
                                    }
                                }
                            });
                }
            }
        });
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Runs from onCreate and again after a contact is added. Each run builds a new adapter and
        // registers the listeners again rather than updating the existing ones.
        UtilHandlerStr request = new UtilHandlerStr(this);
        request.netGetLoad(GET_COMMON_CONTACT_ADDRESS + CacheUtil.getUserId(), false,
                new UtilHandlerStr.CallBackHandlerStr() {
                    @Override
                    public void networkError() {

                    }

                    @Override
                    public void loadFail() {

                    }

                    @Override
                    public void loadContent(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            PatientContactListBean bean = JSON.parseObject(result,
                                    PatientContactListBean.class);
                            // Replaces the shared list with the server data. The adapter is
                            // created only after this, so it reads the new list.
                            contacts = bean.getData();

                            adapter = new AppAdapter();
                            listView.setAdapter(adapter);
                            HomeStateDatas.setHomeStateContact(contacts);

                            // The creator gives every row one menu item: a red delete button 90dp
                            // wide, converted to pixels by dp2px.
                            SwipeMenuCreator creator = new SwipeMenuCreator() {

                                @Override
                                public void create(SwipeMenu menu) {

                                    // create "delete" item
                                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                                            getApplicationContext());
                                    // set item background
                                    deleteItem.setBackground(new ColorDrawable(Color.rgb(
                                            0xF9, 0x3F, 0x25)));
                                    // set item width
                                    deleteItem.setWidth(dp2px(90));
                                    // set a icon
                                    deleteItem.setIcon(R.drawable.ic_delete);
                                    // add to menu
                                    menu.addMenuItem(deleteItem);
                                }
                            };


                            // set creator
                            listView.setMenuCreator(creator);
                            // listener for menu item click event

                            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                                @Override
                                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                                    // The only menu item created is index 0, the delete button, so
                                    // that is the one case handled.
                                    PatientContactVO data = contacts.get(position);
                                    switch (index) {
                                        case 0:
                                            // The delete request is sent, and the row is removed
                                            // locally at once without waiting for the reply. The
                                            // toast from delete reports the server's answer
                                            // afterwards.
                                            delete(data);
                                            contacts.remove(position);
                                            HomeStateDatas.setHomeStateContact(contacts);
                                            adapter.notifyDataSetChanged();
                                            break;
                                    }
                                }
                            });

                            listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

                                @Override
                                public void onSwipeStart(int position) {
                                    // swipe start

                                }

                                @Override
                                public void onSwipeEnd(int position) {
                                    // swipe end
                                }
                            });
                            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                                               long id) {
                                    // Returning false leaves the long press unconsumed.
                                    return false;
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 删除常用地址
     *
     * @param item
     */
    private void delete(PatientContactVO item) {

        // The delete URL carries only the contact id, unlike the set-default URL, which also
        // carries the user id.
        UtilHandlerStr request = new UtilHandlerStr(this);
        request.netPostLoad(DELETE_ADDRESS + item.getId(), false,
                new UtilHandlerStr.CallBackHandlerStr() {
                    @Override
                    public void networkError() {

                    }

                    @Override
                    public void loadFail() {

                    }

                    @Override
                    public void loadContent(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            BaseVO vo = JSON.parseObject(result, BaseVO.class);
                            if (vo.isSuccess()) {
                                // Only shows a toast. The row was already removed by the menu
                                // handler.
                                AlertUtil.toastShort(MyAddressActivity.this, "\u5730\u5740\u5220\u9664\u6210\u529f\uff01");
                            } else {
                                AlertUtil.toastShort(MyAddressActivity.this, vo.getErrMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Request code 1 is the code that onActivityResult checks for before reloading.
     */
    public void showAddAddress(View v) {
        Class nextClass = AddAddressActivity.class;
        Bundle bundle = new Bundle();
        UtilNextView.nextViewForResult(this, nextClass, bundle, 1);
    }

    /**
     * 自定义适配器
     */
    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field on every call, so after loadData swaps the list the count follows
            // it.
            return contacts.size();
        }

        @Override
        public PatientContactVO getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the item id. The contact's own id is not used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatientContactVO data = getItem(position);
            // Both branches bind the same text. The first inflates the row and caches its views in
            // an AddressItemHolder tag; the second reuses a recycled row through that tag.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.personal_my_address_list_item, null);
                TextView serveManText = (TextView) convertView
                        .findViewById(R.id.serveManText);
                TextView phoneText = (TextView) convertView
                        .findViewById(R.id.phoneText);
                TextView addressText = (TextView) convertView
                        .findViewById(R.id.addressText);
                ImageView checkImg = (ImageView) convertView
                        .findViewById(R.id.checkImg);
                serveManText.setText("\u670d\u52a1\u4eba\uff1a" + data.getName());
                phoneText.setText(data.getPhone());
                addressText.setText("\u670d\u52a1\u5730\u5740\uff1a" + data.getAddress());
                // A default contact shows the check image and overwrites the address text set just
                // above with a prefixed label.
                if (YesNoType.YES.equals(data.getIsDefault())) {
                    checkImg.setVisibility(View.VISIBLE);
                    addressText.setText("[\u9ed8\u8ba4]\u670d\u52a1\u5730\u5740\uff1a" + data.getAddress());
                } else {
                    // INVISIBLE keeps the image's space in the layout, so default and non-default
                    // rows stay the same width.
                    checkImg.setVisibility(View.INVISIBLE);
                }
                convertView.setTag(new AddressItemHolder(serveManText,
                        phoneText, addressText, checkImg));
            } else {
                AddressItemHolder tag = (AddressItemHolder) convertView
                        .getTag();
                TextView serveManText = tag.getServeManText();
                TextView phoneText = tag.getPhoneText();
                TextView addressText = tag.getAddressText();
                ImageView checkImg = tag.getCheckImg();

                serveManText.setText("\u670d\u52a1\u4eba\uff1a" + data.getName());
                phoneText.setText(data.getPhone());
                addressText.setText("\u670d\u52a1\u5730\u5740\uff1a" + data.getAddress());
                // The recycled branch must reset both visibility and text, or a row reused from a
                // default contact would keep its check mark.
                if (YesNoType.YES.equals(data.getIsDefault())) {
                    checkImg.setVisibility(View.VISIBLE);
                    addressText.setText("[\u9ed8\u8ba4]\u670d\u52a1\u5730\u5740\uff1a" + data.getAddress());
                } else {
                    checkImg.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

    }

    /**
     * Converts dp to pixels with the display density and truncates to an int. For example, 90dp at
     * density 2.0 gives 180 pixels.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 for request 1 reloads the list. Any other result leaves the list
        // unchanged.
        if (requestCode == 1
                && resultCode == 2) {
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void goBack(View v) {
        // Passes the launching intent back unchanged as the result data.
        setResult(Const.FROM_MY_ADDRESS_BACK_NURSE, getIntent());
        finish();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled the same way as goBack. The method returns false for every key
        // code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Const.FROM_MY_ADDRESS_BACK_NURSE, getIntent());
            finish();
            this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return false;
    }
}
