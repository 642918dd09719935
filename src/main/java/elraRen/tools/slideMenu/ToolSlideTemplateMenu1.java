package elraRen.tools.slideMenu;

import elraRen.utils.UtilReadNative;

import com.slidingmenu.lib.SlidingMenu;
import com.jallara.recovery.R;

/**
 * 模版
 * 在values-install下面的arrays设置的相关数值
 * arrays...
 *  <string-array name="slideMenulayouts">
 *         <item>layout/ui_slide_menu_main</item>
 *         <item>layout/ui_slide_menus</item>
 *     </string-array>
 *
 *   <string name="slideMenuLeftOrRight">left</string>
 *   slideMenuLeftOrRight   认可:left,right
 * end.
 */
public class ToolSlideTemplateMenu1 extends ToolSlideMenu1 {
    private int[] layouts;

    @Override
    public int setReadMainLayoutID() {
        // layouts is filled only here. onCreate calls this before setReadSlideMenuLayoutID, which
        // reads index 1.
        layouts = UtilReadNative.getIntArray(R.array.slideMenulayouts);
        return layouts[0];
    }

    @Override
    public int setReadSlideMenuLayoutID() {
        return layouts[1];
    }

    @Override
    public int setslideLeftOrRight() {
        String dir = getString(R.string.slideMenuLeftOrRight);
        // Only the exact string "left" gives LEFT. Any other value, including "Left", gives RIGHT.
        return ("left".equals(dir)) ? SlidingMenu.LEFT : SlidingMenu.RIGHT;
    }
}
