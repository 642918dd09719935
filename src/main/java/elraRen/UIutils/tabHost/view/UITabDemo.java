/*
 * Holds the per-tab data that UITabActivity.onCreate reads: fragment classes, normal icons, titles
 * and selected icons, where entries at the same index describe one tab. The getters return the
 * stored array references.
 */
package elraRen.UIutils.tabHost.view;

public class UITabDemo {

	private Class fragmentArray[];
	private int mImageViewArray[];
	private int mImageViewArrayEd[];
	private String mTextviewArray[];
	
	public UITabDemo(){}
	/**
	 * Leaves the selected-icon array null, yet UITabActivity reads it for tab 0 and on every tab
	 * change.
	 */
	public UITabDemo(Class fragmentArray[],int mImageViewArray[],String mTextviewArray[]){
		this.fragmentArray = fragmentArray;
		this.mImageViewArray = mImageViewArray;
		this.mTextviewArray = mTextviewArray;
	}
	public UITabDemo(Class fragmentArray[],int mImageViewArray[],String mTextviewArray[],int[] mImageViewArrayEd){
		this.fragmentArray = fragmentArray;
		this.mImageViewArray = mImageViewArray;
		this.mImageViewArrayEd = mImageViewArrayEd;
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
	public int[] getmImageViewArrayEd() {
		return mImageViewArrayEd;
	}
	public void setmImageViewArrayEd(int[] mImageViewArrayEd) {
		this.mImageViewArrayEd = mImageViewArrayEd;
	}
	
	
}
