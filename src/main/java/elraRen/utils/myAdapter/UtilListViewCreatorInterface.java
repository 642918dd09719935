package elraRen.utils.myAdapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 协助UtilListAdapter进行各个条目的创建和更新数据
 * @param <E>
 */
public interface UtilListViewCreatorInterface<E> {
    /**
     * 创建一个条目的多个组件
     * @param inflater  :布局创建工具
     * @param position: 当前索引
     * @param e : 当前索引对应的对象
     * @return
     */
    View createView(LayoutInflater inflater, int position, E e);

    /**
     * 刷新 条目的内容
     * @param view : 需要刷新的界面组件
     * @param position :当前位置
     * @param e :对应的数据
     * @return
     */
    View updateView(View view , int position, E e);

}
