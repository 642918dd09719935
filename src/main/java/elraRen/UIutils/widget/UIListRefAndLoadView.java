/*
 * ListView with a touch-driven pull-to-refresh header and an idle-scroll load-more footer.
 * onTouchEvent tracks a drag from the top through the STATE_ constants and grows the header with
 * the pull. Releasing past headerHeight calls onRefresh, and the caller ends that refresh with
 * onRefreshComplete. onScrollStateChanged calls onLoad when scrolling stops on the last row. The
 * loading flag blocks another load until onLoadComplete, and loadFull, set by setResultSize,
 * blocks it for good.
 */
package elraRen.UIutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的列表。
 * 列表头是刷新提示，所以列表位置比适配器位置大 1；列表尾是加载提示。
 * 每次加载完调用 setResultSize：本次条数不足一页（pageSize）即为全部加载完，不再加载更多。
 */
public class UIListRefAndLoadView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private static final int STATE_NONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private final TextView header;
	private final TextView footer;
	/**
	 * 50 dp converted to pixels, for example 100 px at density 2.0. It is both the release
	 * threshold and the header height while refreshing.
	 */
	private final int headerHeight;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private int pageSize = 10;
	private int state = STATE_NONE;
	private boolean loading;
	private boolean loadFull;
	/**
	 * Y position where the drag started, or -1 when no drag from the top of the list is being
	 * tracked.
	 */
	private float startY = -1;

	public UIListRefAndLoadView(Context context) {
		this(context, null);
	}

	public UIListRefAndLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		header = createTip(context, "下拉刷新");
		// A height of zero hides the header until a pull enlarges it.
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so taps on the header or footer do not act as item clicks.
		addHeaderView(header, null, false);
		footer = createTip(context, "加载更多");
		footer.setHeight(headerHeight);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private TextView createTip(Context context, String text) {
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		tip.setText(text);
		return tip;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public View getFooter() {
		return footer;
	}

	public void onRefreshComplete() {
		state = STATE_NONE;
		header.setText("下拉刷新");
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	public void onLoadComplete() {
		loading = false;
	}

	/** 本次返回的条数 */
	public void setResultSize(int resultSize) {
		// With pageSize 10, a result of 7 marks the list full and stops further loads. A result of
		// exactly 10 leaves loading on, and a later 0 then ends it.
		loadFull = resultSize < pageSize;
		footer.setVisibility(View.VISIBLE);
		footer.setText(loadFull ? "已全部加载" : "加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onRefreshListener != null && state != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a touch that begins while the first row is visible can start a pull.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that begins mid-list may scroll up to the top, and the pull is then
				// measured from that point.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// Halving damps the pull: a 240 px finger drag gives a 120 px header, which
					// passes the 100 px threshold at density 2.0.
					int pull = (int) (ev.getY() - startY) / 2;
					// Upward moves leave the header and the state unchanged.
					if (pull > 0) {
						state = pull >= headerHeight ? STATE_RELEASE : STATE_PULL;
						header.setText(state == STATE_RELEASE ? "松开刷新" : "下拉刷新");
						setHeaderHeight(pull);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == STATE_RELEASE) {
					state = STATE_REFRESHING;
					header.setText("正在刷新...");
					setHeaderHeight(headerHeight);
					// The header stays at full height, and pulls are ignored, until
					// onRefreshComplete resets the state.
					onRefreshListener.onRefresh();
				} else if (state == STATE_PULL) {
					// A pull released short of the threshold collapses the header back to zero.
					onRefreshComplete();
				}
				break;
			}
		}
		// The list still scrolls normally; this override only watches the touches.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so getCount() - 1 is the footer row, which
		// must be visible for a load to start.
		if (scrollState == SCROLL_STATE_IDLE && onLoadListener != null && !loading && !loadFull
				&& state != STATE_REFRESHING && getLastVisiblePosition() == getCount() - 1) {
			loading = true;
			footer.setText("正在加载...");
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
