package com.tellelix.ui.anime;

import com.tellelix.ui.funclist.TitledFunclistActivity;

/**
 * 动漫: opened with its title, which its top bar shows.
 */
public class AnimeMoreActivity extends TitledFunclistActivity
{
}
