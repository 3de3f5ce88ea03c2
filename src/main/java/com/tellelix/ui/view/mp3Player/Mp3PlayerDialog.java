/*
 * Plays audio from a URL through one MediaPlayer. The player is created on the first play call and
 * reused for each later one; pasuePlay pauses it.
 */
package com.tellelix.ui.view.mp3Player;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 音频播放对话框: 用一个 MediaPlayer 播放网络音频
 */
public class Mp3PlayerDialog extends Dialog
{
	private static final String TAG = "Mp3PlayerDialog";
	private MediaPlayer mediaPlayer;

	public Mp3PlayerDialog(Context context, int style)
	{
		super(context, style);
	}

	/** Plays url: reset, set the source, prepare asynchronously and start when prepared. */
	public void play(String url)
	{
		try
		{
			// The listeners are attached once, when the player is made, and later calls reuse
			// them.
			if (mediaPlayer == null)
			{
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					@Override
					public void onPrepared(MediaPlayer mp)
					{
						try
						{
							mp.start();
						} catch (Exception e)
						{
							Log.e(TAG, "start failed", e);
						}
					}
				});
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
				{
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra)
					{
						Log.e(TAG, "play error " + what + "/" + extra);
						// Returning true marks the error as handled, so MediaPlayer does not also
						// call an OnCompletionListener.
						return true;
					}
				});
			}
			// reset() returns the player to the idle state, the only state in which setDataSource
			// is allowed. This is what lets a new URL replace one that is still playing.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e)
		{
			Log.e(TAG, "play failed: " + url, e);
		}
	}

	/** Pauses when playing; does nothing when nothing plays. */
	public void pasuePlay()
	{
		try
		{
			if (mediaPlayer != null && mediaPlayer.isPlaying())
			{
				mediaPlayer.pause();
			}
		} catch (Exception e)
		{
			Log.e(TAG, "pause failed", e);
		}
	}
}
