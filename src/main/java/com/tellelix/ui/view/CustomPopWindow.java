/*
 * Wraps a PopupWindow around an inflated layout that closes on a touch outside it. It can also
 * fill a given LinearLayout with one selectable text item per string. Item ids start at a base the
 * caller gives, so one shared click listener can tell the items apart by id or by tag.
 */
package com.tellelix.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellelix.R;

/**
 * 弹出菜单: 内容来自一个布局, 点外面消失
 */
public class CustomPopWindow extends PopupWindow
{
	private View popView;

	public CustomPopWindow(Activity activity, int layoutRes, int width, int height, int animStyle)
	{
		// The final true makes the window focusable from the start. Width and height pass through
		// unchanged, so layout constants such as WRAP_CONTENT work as well.
		super(LayoutInflater.from(activity).inflate(layoutRes, null), width, height, true);
		popView = getContentView();
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is needed for outside touches to dismiss the window.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(animStyle);
	}

	public View getPopView()
	{
		return popView;
	}

	/**
	 * Adds one TextView per item to parent. Ids run firstId, firstId + 1, ...; each view carries
	 * its item as text and tag.
	 */
	public void createPopWindowHorColumn(Activity activity, String[] items, LinearLayout parent,
			View.OnClickListener listener, int firstId)
	{
		// A null array or parent adds nothing, and so does an empty array.
		if (items == null || parent == null)
		{
			return;
		}
		// The dp values are converted once per call. At density 2.0, 10 dp becomes 20 px and 5 dp
		// becomes 10 px.
		int padH = dp(activity, 10);
		int padV = dp(activity, 5);
		int margin = dp(activity, 5);
		for (int i = 0; i < items.length; i++)
		{
			TextView textView = new TextView(activity);
			// Example: firstId 100 with three items gives ids 100, 101 and 102.
			textView.setId(firstId + i);
			textView.setText(items[i]);
			textView.setTag(items[i]);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(padH, padV, padH, padV);
			textView.setBackgroundResource(R.drawable.list_filter_textbg_selector);
			textView.setTextColor(activity.getResources().getColorStateList(R.drawable.list_filter_text_selector));
			textView.setOnClickListener(listener);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, margin, margin, margin);
			parent.addView(textView, params);
		}
	}

	private static int dp(Activity activity, float dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
	}
}
