/*
 * Shows a welcome image while the home list loads, then opens MainActivity with that list, waiting
 * until three seconds have passed since the request began if the reply comes early. onCreate sets
 * full-screen flags, injects the views and calls init, which builds two image option sets and then
 * calls readData. readData picks the image and its options by app key, then requests list 202 with
 * the signed-in user's id. The reply handler stores the list in datas and launches MainActivity
 * either at once or after the remaining delay; the back key is consumed meanwhile.
 */
package com.tellelix.ui.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.model.HomeJson;
import com.tellelix.common.model.Param;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.main.MainActivity;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ContentView(value = R.layout.index_layout)
public class IndexActivity extends Activity {

    @ViewInject(R.id.index)
    ImageView index;
    /**
     * 加载首页列表所用时长
     */
    long useTime = 0;
    /**
     * Uses index_default_all as the placeholder, empty-URI and failure image, caching in memory
     * and on disk with RGB_565 bitmaps; chosen unless Constants.APPKEY is "80001".
     */
    DisplayImageOptions defaultImageOptions;
    /**
     * Same settings as defaultImageOptions but with index_default_wo; chosen when Constants.APPKEY
     * equals "80001".
     */
    DisplayImageOptions woImageOptions;
    JsonToDataUtils jsonToDataUtils;
    /**
     * Home list handed to MainActivity; stays null until the handler sets it, so a reply code
     * other than 0 or GETDATASUCCESS, or a synchronous failure, sends a null extra.
     */
    List<HomeJson> datas;
    SharedPreferences spfs;
    @SuppressLint("InlinedApi") 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays content out under the system bars and hides the navigation bar in sticky immersive
        // mode, so a swipe shows the bars only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Must run before init, because readData displays the image into the injected index view.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // 图片缓存配置
        defaultImageOptions = new DisplayImageOptions.Builder()
                                    .showStubImage(R.drawable.index_default_all)  
                                    .showImageForEmptyUri(R.drawable.index_default_all)  
                                    .showImageOnFail(R.drawable.index_default_all) 
                                    .cacheInMemory(true)  
                                    .cacheOnDisc(true)  
                                    .bitmapConfig(Bitmap.Config.RGB_565)  
                                    .build();  
        woImageOptions = new DisplayImageOptions.Builder()
                                    .showStubImage(R.drawable.index_default_wo)  
                                    .showImageForEmptyUri(R.drawable.index_default_wo)  
                                    .showImageOnFail(R.drawable.index_default_wo) 
                                    .cacheInMemory(true)  
                                    .cacheOnDisc(true)  
                                    .bitmapConfig(Bitmap.Config.RGB_565)  
                                    .build();  
        jsonToDataUtils = new JsonToDataUtils(this);
        readData();
    }

    private void readData() {
        final long startTime = System.currentTimeMillis();
        String path;
        if(Constants.APPKEY.equals("80001")){
            path = URLUtils.getServerPath()+"index/welcome_img_wo.png";
        }else{
            path = URLUtils.getServerPath()+"index/welcome_img.png";
        }
        // Appending the current time makes each request URL distinct, so the URL-keyed image
        // caches never hand back an earlier welcome image.
        path+="?"+System.currentTimeMillis();
        if(Constants.APPKEY.equals("80001")){
            ImageLoader.getInstance().displayImage(path, index,woImageOptions);
        }else{
            ImageLoader.getInstance().displayImage(path, index,defaultImageOptions);
        }
        BaseUtils.doURLLog("引导页图片", path);
        Param params = new Param();
        spfs = SPUtils.getInstance(this, Constants.SPNAME, MODE_PRIVATE);
        UserInfo info = UserUtils.checkUserAuth(spfs);
        // A null UserInfo from checkUserAuth means user id "0" is sent.
        if(info != null){
            params.setUserid(info.getVcid());
        }else{
            params.setUserid("0");
        }
        String url = URLUtils.getUrlPathByUrlNum(202,params);
        BaseUtils.doURLLog("引导页加载首页列表", url);
        try{
            // The Handler is created on the main thread here, so handleMessage and the launch it
            // triggers run on that thread.
            jsonToDataUtils.getHomeJsonList(url, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    useTime = System.currentTimeMillis() - startTime;
                    switch (msg.what) {
                    // Java requires distinct case labels, so GETDATASUCCESS is never 0; code 0
                    // gives an empty list instead of null.
                    case 0:
                        datas = new ArrayList<HomeJson>();
                        break;
                    case Constants.GETDATASUCCESS:
                        datas = (List<HomeJson>) msg.obj;
                        break;
                    default:
                        break;
                    }
                    // Example: a reply after 1200 ms posts the launch 1800 ms later, 3000 ms after
                    // the request began; a reply after 3500 ms launches at once.
                    if(useTime>=3000){
                        try{
                            Intent intent = new Intent(IndexActivity.this,MainActivity.class);
                            intent.putExtra("datas", (Serializable)datas);
                            startActivity(intent);
                            // Finishing takes the welcome screen off the back stack, so leaving
                            // MainActivity does not come back here.
                            finish();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        
                    }else{
                        long remainingDelay = 3000-useTime;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    Intent intent = new Intent(IndexActivity.this,MainActivity.class);
                                    intent.putExtra("datas", (Serializable)datas);
                                    startActivity(intent);
                                    finish();
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, remainingDelay);
                    }
                }
            });
        }catch(Exception e){
            // Reached only when getHomeJsonList throws before returning; the launch skips the
            // three-second wait and passes whatever datas holds.
            Intent intent = new Intent(IndexActivity.this,MainActivity.class);
            intent.putExtra("datas", (Serializable)datas);
            startActivity(intent);
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so it cannot close the welcome screen; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
