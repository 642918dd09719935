/*
 * Sets up a sliding side menu on top of a subclass's own layout using the SlidingMenu library.
 * Subclasses give the main and menu layout IDs and the side the menu opens from, and showMenu
 * toggles between the menu and the content.
 */
package elraRen.tools.slideMenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;
import com.jallara.recovery.R;

/**
 * 基于SlideMenu开源库设置的侧键,使用时可以直接继承类即可.
 * 必须重写继承方法
 */

public abstract class ToolSlideMenu1 extends Activity {
    private SlidingMenu menu = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main layout must be set before attachToActivity, which with SLIDING_CONTENT attaches
        // the menu to the content set here.
        setContentView(setReadMainLayoutID());

        menu = new SlidingMenu(this);
        //对左还是右进行设置
        menu.setMode(setslideLeftOrRight());
        //设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        //设置阴影部分的宽度
        menu.setShadowWidthRes(R.dimen.shadow_width);
        //设置阴影的背景
        menu.setShadowDrawable(R.drawable.ui_slide_menu_color_transition);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);//SlidinMenu划出时主页面显示的剩余宽度
        menu.setFadeDegree(0.35f);//SlidingMenu滑动时的渐变程度
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);//使SlidingMenu附加在Activity上
        menu.setMenu(setReadSlideMenuLayoutID( ));//设置SlidingMenu菜单的布局文件

    }


    /**
     * 切换主页面与侧滑页面的显示
     * @param v
     */
    public void showMenu(View v) {
        // If the menu is open, this shows the content, and otherwise it opens the menu; the View
        // argument is ignored, so this can be a layout onClick target.
        if (menu.isMenuShowing()) {
            //如果菜单正在显示,则显示内容
            menu.showContent();
        } else {
            //显示菜单
            menu.showMenu();
        }
    }

    /**
     * 设置要读取的主布局函数,返回读取的layout id值
     *
     * @return
     */
    public abstract int setReadMainLayoutID();

    /**
     * 设置要读取的侧滑页面,返回读取的layout id值
     *
     * @return
     */
    public abstract int setReadSlideMenuLayoutID();

    /**
     * 设置侧滑从哪边出来,left,right
     *
     * @return
     */
    public abstract int setslideLeftOrRight();


}
