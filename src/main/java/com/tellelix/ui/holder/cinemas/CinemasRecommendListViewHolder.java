/*
 * Holds one recommend row's ForbidScrollGridview, a TextView and a LinearLayout, each set by
 * xUtils from its @ViewInject id when the holder is injected.
 */
package com.tellelix.ui.holder.cinemas;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.R;
import com.tellelix.ui.view.ForbidScrollGridview;

public class CinemasRecommendListViewHolder {
    
    @ViewInject(R.id.listView_gridView)
    public ForbidScrollGridview listView_gridView;
    
    @ViewInject(R.id.top_type)
    public TextView top_type;
    
    @ViewInject(R.id.threepoint_lay)
    public LinearLayout threepoint_lay;
    
}
