/*
 * Backs a ListView that uses a single row layout. It holds a list of items, reports their count
 * and items to the list, and passes each row's building to the creator: createView runs when the
 * list offers no recycled row, and updateView runs when it does. Every change method replaces or
 * edits the held list and then calls notifyDataSetChanged so the list redraws.
 */
package elraRen.utils.myAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * listViewAdapter  帮助类  ，不能用在需要多个View的佳视化
 */
public class UtilListAdapter<E> extends BaseAdapter {
  private LayoutInflater mInflater;
  private UtilListViewCreatorInterface<E> mCreator;
  /**
   * Null until update or an add runs; until then getCount reports 0 and getItem returns null.
   */
  private List<E> mDataCache;

  public UtilListAdapter(LayoutInflater inflate, UtilListViewCreatorInterface<E> creato) {
    mInflater = inflate;
    mCreator = creato;
  }

  /**
   * 更新集合里面的所有内容
   *
   * @param list
   */
  public void update(List<E> list) {
    // Keeps the caller's list itself, so later add, remove, replace and clear on this adapter
    // change that same list; passing null empties the view.
    mDataCache = list;
    notifyDataSetChanged();
  }

  /**
   * 增加一个集合到原来的集合中
   *
   * @param list
   */
  public void add(List<E> list) {
    if (mDataCache == null) {
      mDataCache = new ArrayList<E>();
    }
    // A null list counts as empty, so only the redraw happens.
    if (list == null) {
      list = new ArrayList<E>();
    }
    mDataCache.addAll(list);
    notifyDataSetChanged();
  }

  /**
   * 增加一个e到原来的集合尾
   *
   * @param e
   */
  public void add(E e) {
    if (mDataCache == null) {
      mDataCache = new ArrayList<E>();
    }
    mDataCache.add(e);
    notifyDataSetChanged();
  }

  public void remove(int index) {
    mDataCache.remove(index);
    notifyDataSetChanged();
  }
  public void replace(int index ,E e){
    // An index at or past the end is ignored with no redraw; with three items, index 3 does
    // nothing.
    if(mDataCache!=null&&index< mDataCache.size()){
      mDataCache.set(index,e);
      notifyDataSetChanged();
    }
  }
  public void clear() {
    if (mDataCache != null) {
      mDataCache.clear();
      notifyDataSetChanged();
    }
  }

  public List<E> getmDataCache() {
    return mDataCache;
  }

  @Override
  public int getCount() {
    return mDataCache == null ? 0 : mDataCache.size();
  }

  @Override
  public E getItem(int position) {
    return mDataCache == null ? null : mDataCache.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View contentView, ViewGroup viewGroup) {
    View view;
    // A null contentView means ListView has nothing to recycle, so a fresh row is built; otherwise
    // the old row is refilled and whatever updateView returns is shown.
    if (contentView == null) {
      view = mCreator.createView(mInflater, position, getItem(position));
    } else {
      view = mCreator.updateView(contentView, position, getItem(position));
    }
    return view;
  }
}
