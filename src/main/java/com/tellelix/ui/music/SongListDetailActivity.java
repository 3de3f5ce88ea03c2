package com.tellelix.ui.music;

import com.tellelix.ui.funclist.TitledFunclistActivity;

/**
 * 歌单: opened with its title, which its top bar shows.
 */
public class SongListDetailActivity extends TitledFunclistActivity
{
}
