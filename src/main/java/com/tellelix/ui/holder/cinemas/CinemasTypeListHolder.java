/*
 * Holds one ForbidScrollGridview that xUtils sets from the listView_gridView id when the holder is
 * injected.
 */
package com.tellelix.ui.holder.cinemas;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.ui.view.ForbidScrollGridview;

public class CinemasTypeListHolder {

    @ViewInject(R.id.listView_gridView)
    public ForbidScrollGridview listView_gridView;
    
}
