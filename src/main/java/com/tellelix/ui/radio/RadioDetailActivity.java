package com.tellelix.ui.radio;

import com.tellelix.ui.funclist.TitledFunclistActivity;

/**
 * 电台: opened with its title, which its top bar shows.
 */
public class RadioDetailActivity extends TitledFunclistActivity
{
}
