package com.tellelix.ui.tvplay;

import com.tellelix.ui.funclist.TitledFunclistActivity;

/**
 * 电视剧: opened with its title, which its top bar shows.
 */
public class TVPlayMoreActivity extends TitledFunclistActivity
{
}
