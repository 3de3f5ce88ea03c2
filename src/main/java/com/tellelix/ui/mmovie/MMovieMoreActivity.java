package com.tellelix.ui.mmovie;

import com.tellelix.ui.funclist.TitledFunclistActivity;

/**
 * 微电影: opened with its title, which its top bar shows.
 */
public class MMovieMoreActivity extends TitledFunclistActivity
{
}
