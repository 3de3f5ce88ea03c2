package com.tellelix.ui.movie;

import com.tellelix.ui.funclist.TitledFunclistActivity;

/**
 * 电影: opened with its title, which its top bar shows.
 */
public class MovieMoreActivity extends TitledFunclistActivity
{
}
