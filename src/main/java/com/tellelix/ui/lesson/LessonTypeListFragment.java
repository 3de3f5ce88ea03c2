/*
 * Lists lessons of one type id page by page, with newest/hottest order and area and year filters
 * in a popup. onCreateView inflates and injects the layout once, and init builds the popup,
 * attaches the adapter to the XListView and loads page 0. readData sends the type, the page, the
 * three filter flags and the page size to URL 3103; the handler passes a successful reply to
 * builder, which appends rows and decides whether load-more stays on. Order clicks and the popup's
 * confirm clear the rows, reset the page and reload, while area and year clicks only change flags
 * until confirm.
 */
package com.tellelix.ui.lesson;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.Json;
import com.tellelix.common.model.Param;
import com.tellelix.ui.adapter.lesson.LessonTypeListAdapter;
import com.tellelix.ui.view.CustomPopWindow;
import com.tellelix.ui.view.xlistview.XListView;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class LessonTypeListFragment extends Fragment implements XListView.IXListViewListener{
    
    /**
     * Root view, built once; later onCreateView calls return it as is without running init again.
     */
    View view;
    
    /**
     * Set in onAttach; used as the context for inflation, the popup and data loading.
     */
    private FragmentActivity activity;
    
    LessonTypeListAdapter adapter;
    
    /**
     * Rows shown by the adapter, each a List<Json>; the adapter is built on this list, and the
     * code clears it or appends to it and then notifies the adapter.
     */
    List<List<Json>> jsonDatas;
    
    JsonToDataUtils jsonToDataUtils;
    
    @ViewInject(R.id.lesson_fragment_listview)
    XListView lesson_fragment_listview;
    
    @ViewInject(R.id.filter_lay)
    RelativeLayout filter_lay;
    
    //过滤标题栏 着重显示
    @ViewInject(R.id.filter_zuixin_text)
    TextView filter_zuixin_text;
    @ViewInject(R.id.filter_zuire_text)
    TextView filter_zuire_text;
    
    @ViewInject(R.id.filter_text)
    TextView filter_text;
    @ViewInject(R.id.filter_img)
    ImageView filter_img;
    /**
     * Whether the filter popup is showing: the dismiss listener flips it, and filterClick resets
     * it from isShowing.
     */
    boolean isOpenPop = false;
    
    //筛选菜单
    CustomPopWindow filterPopWindow=null;
    
    LinearLayout palce_column_parent;
    
    LinearLayout time_column_parent;
    
    /**
     * 最新
     */
    String filterFlag  = "new";
    /**
     * 年份
     */
    String filterYearFlag ="全部";
    /**
     * 地区
     */
    String filterAreaFlag = "全部";
    /**
     * 筛选popview
     */
    View popview = null;
    /**
     * 筛选菜单上 最后一次选中的view
     */
    View preAreaView = null;
    /**
     * Last chosen year item, kept like preAreaView so only one year shows as selected.
     */
    View preYearView = null;
    
    /**
     * 筛选全部
     */
    LinearLayout confirm_lay;
    /**
     * The area "all" item; selected at start to match filterAreaFlag "全部", and deselected when a
     * specific area is picked.
     */
    TextView palce_all_text;
    TextView time_all_text;
    /**
     * 默认加载第一页
     */
    int page=0;
    /**
     * Type id sent as typeid; only the one-argument constructor sets it, and the no-argument one
     * leaves it 0.
     */
    int type=0;
    public LessonTypeListFragment(){
        
    }
    @SuppressLint("ValidFragment")
    public LessonTypeListFragment(int type){
        this.type=type;
    }
    @Override
    public void onAttach(Activity activity) {
        // The cast requires a FragmentActivity host; any other Activity throws ClassCastException
        // here.
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating and injecting only on the first call keeps the rows, page and filter choices
        // when the view is asked for again.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.lesson_typelist_layout,null);
            ViewUtils.inject(this, view);
            init();
        }
        return view;
        
    }
    private void init() {
        page=0;
        // The popup is the screen width minus 10 dp wide and as tall as its content.
        filterPopWindow = new CustomPopWindow(activity,R.layout.filter_popmenu_layout,BaseUtils.getScreen(activity).getWidth()-(int)BaseUtils.dip2px(activity, 10),
                ViewGroup.LayoutParams.WRAP_CONTENT,R.style.PopMenuAnimation);
        popview = filterPopWindow.getPopView();
        palce_column_parent = (LinearLayout) popview.findViewById(R.id.palce_column_parent);
        time_column_parent = (LinearLayout) popview.findViewById(R.id.time_column_parent);
        filterPopWindow.createPopWindowHorColumn(activity, Constants.getPlaces(), palce_column_parent,new FilterChildrenClickListener(),1);
        filterPopWindow.createPopWindowHorColumn(activity, Constants.getTimes(), time_column_parent,new FilterChildrenClickListener(),10);
        filterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //弹出框消失的时候设置
            @Override
            public void onDismiss() {
                // Runs on every dismiss, including those from confirm and filter_text, and flips
                // the flag rather than clearing it; filterClick resyncs it afterwards.
                isOpenPop = !isOpenPop;
                filter_img.setImageResource(R.drawable.filter_down);
            }
        });
        palce_all_text = (TextView) popview.findViewById(R.id.palce_all_text);
        // Both "all" items start selected, matching the initial "全部" flags.
        palce_all_text.setSelected(true);
        palce_all_text.setOnClickListener(new FilterChildrenClickListener());
        time_all_text = (TextView) popview.findViewById(R.id.time_all_text);
        time_all_text.setSelected(true);
        time_all_text.setOnClickListener(new FilterChildrenClickListener());
        confirm_lay = (LinearLayout) popview.findViewById(R.id.confirm_lay);
        confirm_lay.setOnClickListener(new FilterChildrenClickListener());
      
        
        jsonDatas = new ArrayList<List<Json>>();
        jsonToDataUtils = new JsonToDataUtils(activity);
        adapter = new LessonTypeListAdapter(activity, jsonDatas,"LessonTypeListFragment");
        lesson_fragment_listview.setAdapter(adapter);
        // Pull-to-refresh is off, so onRefresh stays empty, while load-more reaches onLoadMore
        // through this listener.
        lesson_fragment_listview.setPullRefreshEnable(false);
        lesson_fragment_listview.setPullLoadEnable(true);
        lesson_fragment_listview.setXListViewListener(this);
        
        readData();
        
        filter_zuixin_text.setSelected(true);
        filter_zuire_text.setSelected(false);
        filterFlag = "new";
    }
    private void readData() {
        Param params = new Param();
        // The page index, starting at 0, is sent as count.
        params.setTypeid(type+"");
        params.setCount(page+"");
        params.setFilterFlag(filterFlag);
        params.setFilterYearFlag(filterYearFlag);
        params.setFilterAreaFlag(filterAreaFlag);
        // builder() uses the same page size to tell the last page.
        params.setPageSize(Constants.MMAPAGESIZE);
        String url = URLUtils.getUrlPathByUrlNum(3103,params);
        BaseUtils.doURLLog("公开课分类列表", url);
        jsonToDataUtils.getOtherJsonList(url, handler);
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only GETDATASUCCESS is handled; any other code leaves the rows and load-more state
            // unchanged.
            switch(msg.what){
            case Constants.GETDATASUCCESS:
                List<List<Json>> datas = (List<List<Json>>) msg.obj;
                builder(datas);
                break;
            }
        }
    };
    private void builder(List<List<Json>> datas) {
        // A null reply, an empty reply or an empty first row appends nothing and sets the no-data
        // state.
        if (datas != null && datas.size()>0) {
            if (datas.get(0)!=null&&datas.get(0).size()>0) {
                jsonDatas.addAll(datas);
                adapter.notifyDataSetChanged();
                // Load-more stays on only if the page has at least MMAPAGESIZE / 3 rows, by
                // integer division; with a page size of "30", 10 rows keep it on and 9 end paging.
                // A non-numeric page size throws NumberFormatException.
                if (datas.size()>=Integer.parseInt(Constants.MMAPAGESIZE)/3) {
                    lesson_fragment_listview.setPullLoadEnable(true);
                }else{
                    lesson_fragment_listview.setNodataState();
                    lesson_fragment_listview.setPullLoadEnable(false);
                }
                lesson_fragment_listview.setVisibility(View.VISIBLE);
            }else{
                lesson_fragment_listview.setNodataState();
            }
        }else{
            lesson_fragment_listview.setNodataState();
        }
    }
    

    @Override
    public void onRefresh() {
       
    }
    @Override
    public void onLoadMore() {
        // Advances before the request and keeps the current order and filter flags.
        page++;
        readData();
    }
    @OnClick({R.id.filter_zuixin_text,R.id.filter_zuire_text,R.id.filter_text})
    public void filterClick(View view){
        //监听 头部filter_lay 的操作
        switch(view.getId()){
        case R.id.filter_zuixin_text:
            filter_zuixin_text.setSelected(true);
            filter_zuire_text.setSelected(false);
            filterFlag = "new";
            // Clearing first makes builder append the new first page to an empty list instead of
            // after the old rows.
            jsonDatas.clear();
            adapter.notifyDataSetInvalidated();
            page=0;
            readData();
            break;
        case R.id.filter_zuire_text:
            filter_zuixin_text.setSelected(false);
            filter_zuire_text.setSelected(true);
            filterFlag = "hot";
            jsonDatas.clear();
            adapter.notifyDataSetInvalidated();
            page=0;
            readData();
            break;
        case R.id.filter_text:
            // Shows the popup 5 dp right of and below filter_lay's bottom-left corner and turns
            // the arrow up, or dismisses it and turns the arrow down.
            if(!isOpenPop){
                filter_img.setImageResource(R.drawable.filter_up);
                int margin = (int)BaseUtils.dip2px(activity, 5);
                filterPopWindow.showAsDropDown(filter_lay,margin,margin);
            }else{
                filter_img.setImageResource(R.drawable.filter_down);
                filterPopWindow.dismiss();
            }
            // The popup's own state, as a dismiss has flipped the flag already in its listener.
            isOpenPop = filterPopWindow.isShowing();
            break;
        default:
            break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the cached root from its container when the fragment is destroyed.
        if(view!=null&&view.getParent()!=null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
    }
    /**
     * 筛选菜单中地区、年份及确认按钮的点击监听
     */
    private class FilterChildrenClickListener implements View.OnClickListener{
        /**
         * 判断点击的地区和时间
         */
        @Override
        public void onClick(View view) {
            switch(view.getId()){
            // Confirm applies the pending area and year flags: rows cleared, page 0, reload, then
            // the popup closes and its listener flips isOpenPop.
            case R.id.confirm_lay:
                    jsonDatas.clear();
                    adapter.notifyDataSetInvalidated();
                    page=0;
                    readData();
                    filterPopWindow.dismiss();
                break;
            case R.id.palce_all_text:
                palce_all_text.setSelected(true);
                // preAreaView remembers the last chosen area item, so only one area shows as
                // selected.
                if(null!=preAreaView){
                    preAreaView.setSelected(false);
                }
                filterAreaFlag = "全部";
                break;
            case R.id.time_all_text:
                // Same as the area "all" case, for years.
                time_all_text.setSelected(true);
                if(null!=preYearView){
                    preYearView.setSelected(false);
                }
                filterYearFlag = "全部";
                break;
                default:
                    // Items are split by view id: an id below 10 counts as an area, 10 and above
                    // as a year.
                    if(view.getId()<10){
                        if(null!=preAreaView)
                            preAreaView.setSelected(false);
                        view.setSelected(true);
                        palce_all_text.setSelected(false);
                        // The item's tag carries its filter value and must be a String, or the
                        // cast throws ClassCastException.
                        filterAreaFlag = (String) view.getTag();
                        preAreaView = view;
                    }else{
                        /**
                         * 点击年份 时间的时候
                         */
                        if(null!=preYearView)
                            preYearView.setSelected(false);
                        view.setSelected(true);
                        time_all_text.setSelected(false);
                        filterYearFlag = (String) view.getTag();
                        preYearView = view;
                    }
                    break;
            }
        }
    }
}
