/*
 * Holds values the whole app shares through static fields. It has handler message codes, content
 * type ids, storage paths under external storage, the SharedPreferences file name and its keys,
 * and the prefixes for device-info entries. Some fields are not final and start empty or null.
 * MeAppApplication.onCreate fills PHONEDID, APPKEY, AREA and APPSTORE at startup, so code that
 * runs earlier sees the starting values. The paths are built once, when the class first loads,
 * from the external storage directory at that moment.
 */
package com.tellelix.common;

import android.os.Environment;

import com.tellelix.common.model.Json;

import java.util.ArrayList;
import java.util.List;

public class Constants {


	/**
	 * An int page size, while the next constant is a separate String with a different count.
	 */
	public final static int PAGESIZE = 20;//分页数目

	public final static String MMAPAGESIZE = "15";//分页数目

	/**
	 * Empty until MeAppApplication.onCreate stores the TelephonyManager device id here.
	 */
	public static String PHONEDID = "";//手机串号

	/**
	 * The message codes from 0 to 16 are all distinct, so one handler can switch on them without
	 * clashes.
	 */
	public final static int NETWORKERRORNUM = 0;//网络连接问题

	public final static String NETWORKERROR = "请检查网络连接!";//网络连接问题

	public final static int GETDATASUCCESS = 1;//请求成功

	public final static int USERNOLOGIN = 2;//用户没有登录

	public final static String USERNOLOGINTEXT = "请登录";//用户没有登录

	public final static int LISTHAVEMORE = 3;//列表底部显示加载更多

	public final static int LISTLOADFINISH = 4;//加载更多进行完毕

	public final static int SERVERBACKMESSAGE = 5;//后台返回失败消息

	public final static int EDITCHECKERROR = 6;//输入框校验失败

	public final static int OTHERPLATFORMSHARESUCCESS = 7;//第三方平台分享成功

	public final static int OTHERPLATFORMSHAREFAILD = 8;//第三方平台分享失败

	public final static int OTHERPLATFORMSHARECANCLE = 9;//第三方平台取消分享

	public final static int GETADVSUCCESS = 10;//获得广告页内容成功

	public final static int GETONEAPPINFO = 11;//获得一个应用的信息

	public final static int OTHERPLATFORMLOGINSUCCESS = 12;//第三方登录成功

	public final static int OTHERPLATFORMLOGINCANCLE = 13;//第三方登录取消

	public final static int OTHERPLATFORMLOGINFAILD = 14;//第三方登录失败

	public final static int ITEMOPEARSUCCESS = 15;//请求一个单项的接口的状态

	public final static int GETFINDSTATUS = 16;//请求发现页不同状态图标显示

	/**
	 * The content type ids are all distinct; -1 lies outside the positive ids the other types use.
	 */
	public final static int TYPEHOME = -1;//首页（幻灯+书籍+按钮）

	public final static int TYPEAPPRECOMMEND = 99;//二维码应用推荐的应用key

	public final static int TYPEMUSIC = 2;//音乐

	public final static int TYPELISTENBOOK = 7;//听书,听课

	public final static int TYPEMOVIE = 4;//视频/翻拍片

	public final static int TYPETVPLAY = 5;//电视剧

	public final static int TYPEVIDEO = 6;//电视剧剧集

	public final static int TYPEANIME = 8;//特色动漫

	public final static int TYPEMMOVIE = 19;//微电影

	public final static int TYPERADIO = 20;//电台

	public final static int TYPENEWS = 21;//园区资讯

	public final static int TYPELESSON = 23;//名师讲堂

	public final static int TYPECINEMAS = 25;//全国影院

	/**
	 * The file name that AuthService and UserUtils callers pass to getSharedPreferences; the
	 * SPKEY_ values below are keys inside this file.
	 */
	public final static String SPNAME = "meapp_sp_info";

	public final static String IMAGECACHEPATH = Environment.getExternalStorageDirectory().getPath() + "/meapp/tellelix/imagecache";

	/**
	 * A relative path, unlike the absolute paths around it; MeAppApplication passes it to
	 * StorageUtils.getOwnCacheDirectory, which decides the base directory.
	 */
	public final static String IMAGECACHEPATH2 = "meapp/tellelix/imagecache2";

	public final static String ERRORLOGPATH = Environment.getExternalStorageDirectory().getPath() + "/meapp/tellelix/errorlog";

	public final static String UPDATEAPKDOWNLOADPATH = Environment.getExternalStorageDirectory().getPath() + "/meapp/tellelix/update/";

	public final static String DBSAVEPATH = Environment.getExternalStorageDirectory().getPath() + "/meapp/tellelix/db";

	public final static String DBSAVENAME = "meapp4.db";


	//以下为设备信息的key值
	public final static String DEVICETYPEKEY = "DEVICETYPE";//设备类型key
	/**
	 * These keys are used as "KEY:value" prefixes on the entries that
	 * MeAppApplication.getDeviceInfo builds.
	 */
	public final static String DEVICEOSVERSIONKEY = "DEVICEOSVERSION";//系统版本号key
	public final static String DEVICEIMEIKEY = "DEVICEIMEI";//串号key
	public final static String DEVICESCREENKEY = "DEVICESCREEN";//分辨率key
	public final static String DEVICESCREENKEY_W = "DEVICESCREEN_WIDHT";//宽度key
	public final static String DEVICESCREENKEY_H = "DEVICESCREENHEIGHT";//高度key
	public final static String APKINSTALLTIMEKEY = "APKINSTALLTIME";//安装时间key
	public final static String CALLNUMKEY = "CALLNUM";//用户号码key
	//以上为设备信息的key值


	//程序全局变量
	public static String USERPHONENUMBER = "0";

	/**
	 * A single list object shared by all readers, starting empty.
	 */
	public static List<Json> SUB_COLUMN_LIST = new ArrayList<Json>();//分栏目数据



	public final static String AESENCRYPTKEY = "tellelix";
	/**
	 * These three stay null until MeAppApplication.onCreate copies them from string resources.
	 */
	public static String AREA;
	public static String APPSTORE;
	public static String APPKEY;
	public final static String OPERATOR = "10010";
	public final static String LISTNOTMORETEXT = "没有更多";
	/**
	 * Returns a new array on each call, so a caller that changes its copy does not affect other
	 * callers.
	 */
	public static final String[] getTimes() {
        return new String[] { "2015", "2014", "2013","2012", "2011", "更早" };
    }
	public static final String[] getPlaces() {
		return new String[] { "内地", "港台", "日韩", "欧美", "其他"};
    }




	public static String SPKEY_AREA = "SPKEY_AREA";
	public static String SPKEY_OPERATOR = "SPKEY_OPERATOR";
	public static String SPKEY_USERNAME = "SPKEY_USERNAME";
	public static String SPKEY_PASSWORD = "SPKEY_PASSWORD";
	public static String SPKEY_TICKET = "SPKEY_TICKET";
	public static String SPKEY_VCMSG = "SPKEY_VCMSG";
	public static String SPKEY_VCID = "SPKEY_VCID";
	public static String SPKEY_VCMEMBERINFO = "SPKEY_VCMEMBERINFO";
	public static String SPKEY_TIMEOUT = "SPKEY_TIMEOUT";
	public static String SPKEY_PRELOGINTIME_YEAR = "SPKEY_PRELOGINTIME_YEAR";
	/**
	 * The stored key text ends in "_YEAR_OTHER", which keeps it distinct from the
	 * SPKEY_PRELOGINTIME_YEAR entry.
	 */
	public static String SPKEY_PRELOGINTIME_OTHER = "SPKEY_PRELOGINTIME_YEAR_OTHER";
	public static String SPKEY_ISFIRSTINAPP = "SPKEY_ISFIRSTINAPP";
	public static String SPKEY_ISFIRSTINHOME = "SPKEY_ISFIRSTINHOME";
	public static String SPKEY_ISFIRSTINCOLUMNHOME = "SPKEY_ISFIRSTINCOLUMNHOME";
	public static String SPKEY_ISFIRSTINCOLUMNTYPELIST = "SPKEY_ISFIRSTINCOLUMNTYPELIST";
	public static String SPKEY_ISFIRSTINSEARCH = "SPKEY_ISFIRSTINSEARCH";


}
