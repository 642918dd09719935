package elraRen.utils.myAdapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 协助ListAdapter进行各个条目的创建和更新数据
 *
 * @param <E>
 */
public interface UtilListViewCreatorTypeInterface<E> {
  /**
   * 创建一个条目的多个组件
   *
   * @param inflater 布局创建工具
   * @param i        当前索引
   * @param e        当前索引的对象
   * @return
   */
  View createView(LayoutInflater inflater, int i, E e);

  /**
   * 刷新 条目的内容
   *
   * @param view
   * @param i
   * @param e
   * @return
   */
  View updateView(View view, int i, E e);

  /**
   * 查询I位置的类型
   *
   * @param i
   * @return
   */
  int getItemViewType(int i);
}
