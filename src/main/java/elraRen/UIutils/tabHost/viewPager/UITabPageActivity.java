/*
 * Builds a tab screen in which a FragmentTabHost strip and a ViewPager show the same fragments and
 * keep each other in step. A subclass supplies the layouts and a UITabPageDemo with titles,
 * fragment classes and icons. onCreate copies those arrays into fields, then initView adds one tab
 * per fragment class and one pager page per created instance. Choosing a tab recolors the tab
 * texts and moves the pager, and swiping to a page sets the current tab.
 */
package elraRen.UIutils.tabHost.viewPager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import elraRen.utils.myAdapter.UtilFragmentPagerAdapter;

import com.jallara.recovery.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 围绕ViewPager实现,
 * 设置了默认tabitem的图标和文字,以及字体颜色
 * 如果需要自己设置tabitem的xml,请重写initTabItemViewID();
 * --需要设置相关的数据clsss//integer//
 */
public abstract class UITabPageActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{

    private FragmentTabHost mTabHost;
    private LayoutInflater layoutInflater;
    private ViewPager pager = null;

    private Class[] fragmentArray;
    private int[] mImageViewArray;
    private String[] mTextviewArray;

    private String tabTextColorSelected = "#ca2317";
    private String tabTextColorNoSelect = "#5d5d5d";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up the tab host and pager in it, and
        // initData must run before initView because initView reads the three arrays.
        setContentView(initContentViewID());
        UITabPageDemo tabdemo = initData();
        mTextviewArray = tabdemo.getmTextviewArray();       //fragment的标题
        fragmentArray = tabdemo.getFragmentArray();         //fragment的内容
        mImageViewArray = tabdemo.getmImageViewArray();     //tab的图标
        initView();
    }


    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        //实例化
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);


        // This is the same ID passed to setup above, so the view with ID realtabcontent in the
        // layout has to be a ViewPager for this cast to work.
        pager = (ViewPager) findViewById(R.id.realtabcontent);

        // The loop is driven by the fragment count, so the title and icon arrays need at least as
        // many entries as fragmentArray.
        int count = fragmentArray.length;   //获取fragment的个数
        List<Fragment> pages = new ArrayList<Fragment>();
        //建立fragment列表(用于定义ViewPager的适配器)
        for (int i = 0; i < count; i++) {
            // Each tab's tag is its title, which setTabItemStyle later compares against
            // mTextviewArray to find the selected index.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(initTabBackground());
            //添加一个fragment标签,并且检测fragment是否存在
            try {
                // Fragments are created by reflection through the no-argument constructor; a
                // failure is only printed, and that fragment is then absent from pages.
                Fragment page = (Fragment) fragmentArray[i].newInstance();
                pages.add(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //设置选中的Tab字体颜色
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabtextview);
            // This colors only the first tab's text, so the first tab starts out marked as
            // selected.
            tv.setTextColor(Color.parseColor(tabTextColorSelected));
        }

        /**
         *ViewPage的适配器(Fragment与Viewpage共存)
         *以fragment为ViewPager的子项,使其与TabHost产生联系.
         **/

        UtilFragmentPagerAdapter adapter = new UtilFragmentPagerAdapter(getSupportFragmentManager(), pages);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        //给Tabhost(选项卡)添加一个新监听时要做的事情.(监听到某项tab被选中时的动作)
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Example: with titles {"A","B","C"}, selecting tag "B" returns position 1, so the
                // pager moves to page 1.
                int position = setTabItemStyle(tabId);  //重新设置Tab字体颜色
                pager.setCurrentItem(position); //将当前页置为tab选中的页
            }
        });
    }


    /**
     * 重新设置Tab字体颜色
     */
    private int setTabItemStyle(String tabId) {
        // This stays 0 when no title equals tabId, so an unknown tag falls back to the first page.
        int selected = 0;
        //取消所有的选择:
        TabWidget tabWidget = mTabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View child = tabWidget.getChildAt(i);
            TextView tabtext = (TextView) child.findViewById(R.id.tabtextview);
            // If two titles were equal, both would get the selected color and the later index
            // would be returned.
            if (tabId.equals(mTextviewArray[i])) {
                selected = i;
                tabtext.setTextColor(Color.parseColor(tabTextColorSelected));
            } else {
                tabtext.setTextColor(Color.parseColor(tabTextColorNoSelect));
            }
        }
        return selected;
    }


    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        // The view is inflated without a parent, and the layout from initTabItemViewID must
        // contain views with the IDs imageview and tabtextview.
        View view = layoutInflater.inflate(initTabItemViewID(), null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);
        TextView textView = (TextView) view.findViewById(R.id.tabtextview);
        textView.setText(mTextviewArray[index]);
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // This keeps the tab strip in step after a swipe; the tab change listener then recolors
        // the titles and sets the pager to the same position.
        mTabHost.setCurrentTab(arg0);
    }

    /**
     * 必须要设置tabhost,favment,文字,图标---数据源
     * 从活动中的截取Tabhost布局(必须设置tabhost, favment, framlayout, tabitemview,)
     * 从活动中截取tabitemview布局(必须设置textview、imageview)
     * 设置tabitem的背景
     */
    public abstract UITabPageDemo initData();
    public abstract int initContentViewID();
    public abstract int initTabItemViewID();
    public abstract int initTabBackground();


}
