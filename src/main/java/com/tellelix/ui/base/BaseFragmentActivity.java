package com.tellelix.ui.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.user.LoginActivity;
import com.tellelix.ui.user.UserInfoActivity;
import com.tellelix.util.SPUtils;
import com.tellelix.util.UserUtils;

/**
 * 带顶部栏的 FragmentActivity. 子类用 findViewById 绑定顶部栏的控件, 并把 topBarClick 设为它们的点击监听.
 */
public class BaseFragmentActivity extends FragmentActivity
{
	protected LinearLayout sidebtnlay;
	protected ImageView sidebtn;
	protected TextView toptitleText;
	protected LinearLayout searchbtnlay;
	protected ImageView searchbtn;

	/** Stored only: no sliding menu library is present. */
	protected boolean slidingMenu = false;
	/** The module type given to setTop. */
	protected int topType = 0;

	/**
	 * The side button opens sign-in when signed out and the user's info when signed in; the
	 * search button does nothing.
	 */
	protected View.OnClickListener topBarClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.sidebtnlay:
					UserInfo userInfo = UserUtils.checkUserAuth(SPUtils.getInstance(BaseFragmentActivity.this, Constants.SPNAME,
							Context.MODE_PRIVATE));
					if (userInfo == null)
					{
						startActivity(new Intent(BaseFragmentActivity.this, LoginActivity.class));
					} else
					{
						Intent intent = new Intent(BaseFragmentActivity.this, UserInfoActivity.class);
						intent.putExtra("userInfo", userInfo);
						startActivity(intent);
					}
					break;
				case R.id.searchbtnlay:
					break;
				default:
					break;
			}
		}
	};

	public void setSlidingMenu(boolean slidingMenu)
	{
		this.slidingMenu = slidingMenu;
	}

	/**
	 * Sets the side button image, shows or hides the search button and sets the title (title when
	 * non-null, else titleRes).
	 */
	public void setTop(int sideDrawable, boolean showSearch, String title, int titleRes, int type)
	{
		topType = type;
		if (sidebtn != null && sideDrawable != 0)
		{
			sidebtn.setImageResource(sideDrawable);
		}
		if (searchbtnlay != null)
		{
			searchbtnlay.setVisibility(showSearch ? View.VISIBLE : View.GONE);
		}
		if (toptitleText != null)
		{
			if (title != null)
			{
				toptitleText.setText(title);
			} else if (titleRes != 0)
			{
				toptitleText.setText(titleRes);
			}
		}
	}
}
