package com.tellelix.ui.music;

import com.tellelix.ui.funclist.TitledFunclistActivity;

/**
 * 音乐专辑: opened with its title, which its top bar shows.
 */
public class MusicMoreListActivity extends TitledFunclistActivity
{
}
