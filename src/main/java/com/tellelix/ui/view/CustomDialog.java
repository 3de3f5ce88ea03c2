/*
 * Builds a message dialog through its Builder. create() inflates custom_dialog_layout, puts the
 * message into its message view and copies the auto-hide delay onto the dialog. When that delay is
 * positive, show() schedules a dismiss on the main thread.
 */
package com.tellelix.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellelix.R;

/**
 * 提示对话框: 一条消息, 可在显示后若干秒自动消失
 */
public class CustomDialog extends Dialog
{
	/** Seconds after show() before the dialog dismisses itself; 0 keeps it open. */
	private int autoHiddenSeconds = 0;

	public CustomDialog(Context context, int theme)
	{
		super(context, theme);
	}

	@Override
	public void show()
	{
		super.show();
		if (autoHiddenSeconds > 0)
		{
			// Posting to the main looper runs the dismiss on the UI thread, and isShowing() skips
			// a dialog that is already closed. For example, setAutoHidden(3) gives 3 * 1000L =
			// 3000 ms; the long literal keeps the product a long.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (isShowing())
						{
							dismiss();
						}
					} catch (Exception e)
					{
						// The window may already be gone with its activity.
						Log.w("CustomDialog", "auto hide failed", e);
					}
				}
			}, autoHiddenSeconds * 1000L);
		}
	}

	public static class Builder
	{
		private Context context;
		private String message;
		private int autoHiddenSeconds = 0;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setMessage(String message)
		{
			this.message = message;
			return this;
		}

		public Builder setMessage(int resId)
		{
			this.message = context.getString(resId);
			return this;
		}

		/** The created dialog dismisses itself this many seconds after it is shown. */
		public Builder setAutoHidden(int seconds)
		{
			this.autoHiddenSeconds = seconds;
			return this;
		}

		public CustomDialog create()
		{
			CustomDialog dialog = new CustomDialog(context, R.style.MyDialogStyle);
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
			TextView messageView = (TextView) layout.findViewById(R.id.message);
			// A layout without a message view still shows, only without text.
			if (messageView != null)
			{
				messageView.setText(message);
			}
			dialog.setContentView(layout);
			// The private field can be set directly because Builder is nested inside CustomDialog.
			dialog.autoHiddenSeconds = autoHiddenSeconds;
			return dialog;
		}
	}
}
