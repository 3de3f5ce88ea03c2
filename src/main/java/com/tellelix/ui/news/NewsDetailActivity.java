package com.tellelix.ui.news;

import com.tellelix.ui.funclist.TitledFunclistActivity;

/**
 * 头条: opened with its title, which its top bar shows.
 */
public class NewsDetailActivity extends TitledFunclistActivity
{
}
