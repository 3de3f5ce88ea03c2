package com.tellelix.ui.audiobooks;

import com.tellelix.ui.funclist.TitledFunclistActivity;

/**
 * 听书: opened with its title, which its top bar shows.
 */
public class AudioBooksDetailActivity extends TitledFunclistActivity
{
}
