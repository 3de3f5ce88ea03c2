/*
 * Replaces only the height spec, so the grid sizes itself to fit every row.
 */
package com.tellelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView: 按全部内容的高度测量, 可放在列表的一行里
 */
public class ForbidScrollGridview extends GridView
{
	public ForbidScrollGridview(Context context)
	{
		super(context);
	}

	public ForbidScrollGridview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// MAX_VALUE >> 2 (536870911) is the largest size a MeasureSpec can hold, because its top
		// two bits store the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
