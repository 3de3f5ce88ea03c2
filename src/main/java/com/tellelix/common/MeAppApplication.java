/*
 * Runs process-wide setup once, when the app process starts. onCreate stores the device id in
 * Constants, builds the video and mp3 player dialogs in static fields, sets up ImageLoader and
 * installs CatchHandler with the error-log folder. It copies appkey, area and appstore from
 * resources into Constants last, so the steps before that still see those fields as null.
 * getDeviceInfo gathers model, OS version, device id, screen size and install time as "KEY:value"
 * strings.
 */
package com.tellelix.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tellelix.R;
import com.tellelix.ui.view.FullScreenPlayerDialog;
import com.tellelix.ui.view.mp3Player.Mp3PlayerDialog;
import com.tellelix.util.CatchHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeAppApplication extends Application {

	public static boolean debugMode = false;
	/**
	 * Built with the application context in onCreate and kept for the life of the process.
	 */
	public static FullScreenPlayerDialog dialog;//全屏视频播放对话框
	public static Mp3PlayerDialog mp3_dialog;//全屏mp3播放对话框
	public static boolean hasCheckUpdate = false;//是否已经检测过更新
	@Override
	public void onCreate() {

		super.onCreate();
		// Reset on every process start, whatever value it held before.
		debugMode = false;
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		Constants.PHONEDID = tm.getDeviceId();
		dialog = new FullScreenPlayerDialog(this, R.style.Fullscreen_Dialog);
		mp3_dialog = new Mp3PlayerDialog(this, R.style.Fullscreen_Dialog);
		initImageLoader();
		CatchHandler catchHandler = CatchHandler.getInstance();
		catchHandler.init(getApplicationContext());
		// The log file name uses the time at startup, so every crash log in one process run shares
		// one name.
		catchHandler.setParam(1, Constants.ERRORLOGPATH, System.currentTimeMillis() + ".log", null,
				this.getResources().getString(R.string.error_dialog), 1);

		Constants.APPKEY = this.getResources().getString(R.string.appkey);
		Constants.AREA = this.getResources().getString(R.string.area);
		Constants.APPSTORE = this.getResources().getString(R.string.appstore);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}


	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), Constants.IMAGECACHEPATH2);
		// Uses three loader threads and a disk cache with no size limit; ImageLoader must be set
		// up here before any image is displayed.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(3)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.build();
		//Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 手机信息的收集
	 */
	@SuppressLint("SimpleDateFormat")
	private List<String> getDeviceInfo(){
		List<String> infos = new ArrayList<String>();
		//获得设备型号
		infos.add(Constants.DEVICETYPEKEY + ":" + Build.MODEL);
		//获得安卓系统版本号
		infos.add(Constants.DEVICEOSVERSIONKEY + ":" + Build.VERSION.RELEASE);
		//手机IMEI号
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		infos.add(Constants.DEVICEIMEIKEY + ":" + tm.getDeviceId());
		//获得设备的分辨率(宽度+高度)
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// These pixel values follow the display metrics as they are now, so width and height swap
		// between portrait and landscape.
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		infos.add(Constants.DEVICESCREENKEY + ":" + screenWidth +"*" + screenHeight);
		infos.add(Constants.DEVICESCREENKEY_W + ":" + screenWidth);
		infos.add(Constants.DEVICESCREENKEY_H + ":" + screenHeight);
		//获得客户端安装的时间
		PackageManager packageManager = this.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        for(PackageInfo p : packageInfoList){
        	// Matching is by substring, so any installed package whose name contains this one also
        	// matches; the first match in list order wins and break stops the search.
        	if(p.packageName.contains(this.getPackageName())){
        		infos.add(Constants.APKINSTALLTIMEKEY + ":" + 
            			new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(p.firstInstallTime)));
        		break;
        	}
        }
        return infos;
	}


}
