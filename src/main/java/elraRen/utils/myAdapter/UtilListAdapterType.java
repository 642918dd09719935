/*
 * Backs a ListView whose rows use several layouts. It holds the item list, asks the creator which
 * layout each position uses, and has the creator build or refill each row. Every change method
 * edits or replaces the held list and then calls notifyDataSetChanged.
 */
package elraRen.utils.myAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *帮助listView创建不同类型的Item ,当需要出现多个view的佳视化的时候推荐用此工具
 *这里要注意再回调函数里面  getItemViewType   这里的i是 查询类型。根据i 查询返回的是什么类型
 */
public class UtilListAdapterType<E> extends BaseAdapter {
  private LayoutInflater mInflater;
  private UtilListViewCreatorTypeInterface<E> mCreator;
  private List<E> mDataCache;
  /**
   * Must cover every value the creator's getItemViewType returns, since ListView expects types
   * from 0 to typeCount-1; for two layouts pass 2 and return 0 or 1.
   */
  private int typeCount;

  public UtilListAdapterType(LayoutInflater inflate, UtilListViewCreatorTypeInterface<E> creator, int typeCount) {
    mInflater = inflate;
    mCreator = creator;
    this.typeCount=typeCount;
  }

  /**
   * 更新集合里面的所有内容
   *
   * @param list
   */
  public void update(List<E> list) {
    // Keeps the caller's list reference, so later edits through this adapter change that list too.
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

  public void clear() {
    if (mDataCache != null) {
      mDataCache.clear();
      notifyDataSetChanged();
    }
  }
  public void replace(int index ,E e){
    // An index at or past the end is ignored with no redraw.
    if(mDataCache!=null&&index<mDataCache.size()){
      mDataCache.set(index,e);
      // 刷新
      notifyDataSetChanged();
    }
    }
  @Override
  public int getCount() {
    return mDataCache == null ? 0 : mDataCache.size();
  }

  @Override
  public E getItem(int i) {
    return mDataCache == null ? null : mDataCache.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }
  @Override
  public  int getItemViewType(int position){
    // The creator sees only the position, so it must read the same data as this adapter to pick
    // the right type.
    return mCreator.getItemViewType(position);
  }
  @Override
  public int getViewTypeCount() {
    return  typeCount;
  }
  @Override
  public  View getView(int i, View view, ViewGroup viewGroup){
    // ListView hands back only a row of the same view type as this position, so updateView always
    // gets a view built for that type.
    if (view == null) {
      view = mCreator.createView(mInflater, i, getItem(i));
    } else {
      view = mCreator.updateView(view, i, getItem(i));
    }
    return view;
  }




}
