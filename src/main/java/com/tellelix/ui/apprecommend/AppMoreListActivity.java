package com.tellelix.ui.apprecommend;

import com.tellelix.ui.funclist.TitledFunclistActivity;

/**
 * 应用推荐: opened with its title, which its top bar shows.
 */
public class AppMoreListActivity extends TitledFunclistActivity
{
}
