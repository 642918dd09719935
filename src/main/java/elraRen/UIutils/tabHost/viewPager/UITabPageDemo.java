/*
 * Carries the fragment classes, icon resource IDs and tab titles from a subclass's initData to
 * UITabPageActivity, where the same index in each array describes one tab.
 */
package elraRen.UIutils.tabHost.viewPager;

public class UITabPageDemo {
    private Class[] fragmentArray;
    private int[] mImageViewArray;
    private String[] mTextviewArray;

    public UITabPageDemo() {
    }

    /**
     * The arrays are stored by reference, so later changes to them show through the getters.
     */
    public UITabPageDemo(Class[] fragmentArray, int[] mImageViewArray, String[] mTextviewArray) {
        this.fragmentArray = fragmentArray;
        this.mImageViewArray = mImageViewArray;
        this.mTextviewArray = mTextviewArray;
    }

    public Class[] getFragmentArray() {
        return fragmentArray;
    }

    public void setFragmentArray(Class[] fragmentArray) {
        this.fragmentArray = fragmentArray;
    }

    public int[] getmImageViewArray() {
        return mImageViewArray;
    }

    public void setmImageViewArray(int[] mImageViewArray) {
        this.mImageViewArray = mImageViewArray;
    }

    public String[] getmTextviewArray() {
        return mTextviewArray;
    }

    public void setmTextviewArray(String[] mTextviewArray) {
        this.mTextviewArray = mTextviewArray;
    }
}
