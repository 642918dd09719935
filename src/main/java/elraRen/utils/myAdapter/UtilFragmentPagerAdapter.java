/*
 * FragmentPagerAdapter backed by a caller-owned list: page i is fragments.get(i), and the page
 * count is the list size.
 */
package elraRen.utils.myAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按列表顺序提供页面的 Fragment 适配器
 */
public class UtilFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public UtilFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is kept, not copied, so later edits to it change the pages;
		// notifyDataSetChanged must follow such edits.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
