/*
 * Adds a load-more footer to ListView. The footer shows a hint, a progress bar while loading, or a
 * no-more message. Both a footer click and the list coming to rest with its last row visible go
 * through startLoadMore. startLoadMore asks the listener once and then stays locked until
 * setPullLoadEnable or setNodataState resets the flags. The list is registered as its own scroll
 * listener.
 */
package com.tellelix.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellelix.R;

/**
 * 带"查看更多"底部的列表. 点击底部或滚动到最后一行时调用 onLoadMore() 一次, 直到下一次
 * setPullLoadEnable / setNodataState.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener
{
	public interface IXListViewListener
	{
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;

	private View mFooterView;
	private View mFooterContent;
	private TextView mHintView;
	private ProgressBar mProgressBar;

	private boolean mEnablePullRefresh = false;
	private boolean mEnablePullLoad = false;
	/**
	 * mLoading blocks repeat requests while one is pending. mNoData keeps the no-more message
	 * visible even after load-more is disabled.
	 */
	private boolean mLoading = false;
	private boolean mNoData = false;

	public XListView(Context context)
	{
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context)
	{
		super.setOnScrollListener(this);
		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		View.OnClickListener click = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startLoadMore();
			}
		};
		mFooterView.setOnClickListener(click);
		// Both the footer and its inner content take the click, so a tap anywhere in the footer
		// counts.
		mFooterContent.setOnClickListener(click);
		// Added as a non-selectable footer with no data. It counts in getFooterViewsCount, which
		// onScrollStateChanged subtracts.
		addFooterView(mFooterView, null, false);
		hideFooter();
	}

	public void setPullRefreshEnable(boolean enable)
	{
		mEnablePullRefresh = enable;
	}

	/**
	 * Enabled: the footer shows "查看更多" and loads more on a click or at the last row. Disabled:
	 * no load-more; the footer is hidden unless it shows the no-more state.
	 */
	public void setPullLoadEnable(boolean enable)
	{
		mEnablePullLoad = enable;
		// Either way the pending load ends here, which is what lets the next request through.
		mLoading = false;
		if (enable)
		{
			mNoData = false;
			mFooterContent.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_normal);
			setFooterClickable(true);
		} else if (!mNoData)
		{
			hideFooter();
		}
	}

	/** Shows "没有更多" in the footer; no further load-more until setPullLoadEnable(true). */
	public void setNodataState()
	{
		mNoData = true;
		mLoading = false;
		mEnablePullLoad = false;
		mFooterContent.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.xlistview_footer_hint_nomore);
		setFooterClickable(false);
	}

	public void setXListViewListener(IXListViewListener listener)
	{
		mListener = listener;
	}

	private void hideFooter()
	{
		mFooterContent.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		setFooterClickable(false);
	}

	private void setFooterClickable(boolean clickable)
	{
		mFooterView.setClickable(clickable);
		mFooterContent.setClickable(clickable);
	}

	private void startLoadMore()
	{
		// Nothing happens while load-more is disabled, while a load is running or in the no-more
		// state.
		if (!mEnablePullLoad || mLoading || mNoData)
		{
			return;
		}
		mLoading = true;
		mProgressBar.setVisibility(View.VISIBLE);
		mHintView.setVisibility(View.GONE);
		// The footer ignores clicks until setPullLoadEnable(true) or setNodataState changes it.
		setFooterClickable(false);
		if (mListener != null)
		{
			mListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Fires only when scrolling stops, at least one data row exists, and the last position,
		// which is the footer, is visible. Example: with 20 rows, no header and one footer,
		// getCount() is 21 and position 20 must be visible.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getCount() - 1)
		{
			startLoadMore();
		}
	}

	/**
	 * Left empty; the listener only acts when scrolling stops.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
}
