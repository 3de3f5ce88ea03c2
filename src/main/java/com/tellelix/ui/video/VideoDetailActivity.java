package com.tellelix.ui.video;

import com.tellelix.ui.funclist.TitledFunclistActivity;

/**
 * 视频: opened with its title, which its top bar shows.
 */
public class VideoDetailActivity extends TitledFunclistActivity
{
}
