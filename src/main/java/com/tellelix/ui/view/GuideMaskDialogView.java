/*
 * Shows a one-time guide overlay. Only on the first call for a key does initGuide build a layout
 * of guide images, each placed by its own size and margins. A tap on the overlay or outside it
 * closes the dialog.
 */
package com.tellelix.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellelix.R;
import com.tellelix.common.Constants;

/**
 * 首次进入某页面时的引导遮罩, 每个 key 只显示一次
 */
public class GuideMaskDialogView extends Dialog
{
	public GuideMaskDialogView(Context context, int style, int n)
	{
		super(context, style);
	}

	/**
	 * True only the first time for this key (remembered in Constants.SPNAME under "GUIDE_" + key);
	 * then the guide view is prepared and show() displays it. Sizes and offsets are in dp.
	 */
	public boolean initGuide(String key, int[] images, int[] widths, int[] heights, int[] lefts, int[] tops, int[] rights)
	{
		SharedPreferences sp = getContext().getSharedPreferences(Constants.SPNAME, Context.MODE_PRIVATE);
		String spKey = "GUIDE_" + key;
		if (sp.getBoolean(spKey, false))
		{
			return false;
		}
		// The flag is saved before the view is built, and whether or not the caller then shows the
		// dialog. A failure later on therefore still counts as seen. commit() writes
		// synchronously.
		sp.edit().putBoolean(spKey, true).commit();

		View view = LayoutInflater.from(getContext()).inflate(R.layout.guide_mask_view_layout, null);
		ViewGroup container = (ViewGroup) view.findViewById(R.id.guide_mask_lay);
		if (container != null && images != null)
		{
			for (int i = 0; i < images.length; i++)
			{
				ImageView imageView = new ImageView(getContext());
				imageView.setImageResource(images[i]);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// A width or height of 0 or less, or one missing from its array, means
				// WRAP_CONTENT. Otherwise the value converts from dp; for example, 40 dp at
				// density 1.5 gives 60 px.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						at(widths, i) > 0 ? dp(at(widths, i)) : ViewGroup.LayoutParams.WRAP_CONTENT,
						at(heights, i) > 0 ? dp(at(heights, i)) : ViewGroup.LayoutParams.WRAP_CONTENT);
				params.leftMargin = dp(at(lefts, i));
				params.topMargin = dp(at(tops, i));
				params.rightMargin = dp(at(rights, i));
				container.addView(imageView, params);
			}
		}
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		setContentView(view);
		setCanceledOnTouchOutside(true);
		return true;
	}

	/**
	 * Lets the size and margin arrays be null or shorter than images. Any absent entry reads as 0,
	 * which gives no margin.
	 */
	private static int at(int[] values, int i)
	{
		return values != null && i < values.length ? values[i] : 0;
	}

	private int dp(int value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
	}
}
