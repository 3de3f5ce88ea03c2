/*
 * Signs a user in either with a name and password or through QQ or Sina Weibo via
 * OtherPlatformUtils. It also opens the registration web page and the forgot-password screen. Both
 * login paths call the same LOGIN_URL, with thdFlag 0 or 1, and deliver replies to one handler
 * that branches on msg.arg1; the two callers pass 0 and 1 as userOper's last argument. Third-party
 * results first reach thd_handler, which on success calls thdlogin. thdlogin stores the platform
 * name and user id in fields the main handler later reads. A reply with vcret "1" is stamped with
 * the login time, saved through UserUtils, and closes the activity when its dialog is dismissed.
 */
package com.tellelix.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.OtherPlaformUserInfo;
import com.tellelix.common.model.UserInfo;
import com.tellelix.common.share.OtherPlatformUtils;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.ui.view.CustomDialog;
import com.tellelix.ui.view.slidingfinish.SwipeBackActivity;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 登陆页面
 */
public class LoginActivity extends SwipeBackActivity {

    @ViewInject(R.id.login_username)
    EditText login_username;
    
    @ViewInject(R.id.login_password)
    EditText login_password;
    
    /**
     * Created in init with thd_handler, so third-party login results come back on that handler
     * rather than the main one.
     */
    OtherPlatformUtils opfu;
	/**
	 * Replaced by a fresh instance on every login attempt rather than kept from init.
	 */
	JsonToDataUtils jsonUtils = null;
	SharedPreferences sp = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //添加Activity到堆栈
		SysApplication.getInstance().addActivity(this);
		
		DetailActivityHelper detailActivityHelper = new DetailActivityHelper(LoginActivity.this,
				R.layout.login_activity_layout,R.drawable.backbtn_selector,
				true,null,getString(R.string.login),-1);
        View view = detailActivityHelper.creatView();
        this.setContentView(view);
        ViewUtils.inject(this,view);
        
        init();
	}

	private void init(){
		sp = SPUtils.getInstance(LoginActivity.this, Constants.SPNAME, Context.MODE_PRIVATE);
		opfu = new OtherPlatformUtils(LoginActivity.this,thd_handler);
		setForbidView(null);
		
		Intent it = getIntent();
		// When opened with comefromreg set to true, the username extra fills in the name field;
		// otherwise the field keeps its layout default.
		boolean comeFromReg =  it.getBooleanExtra("comefromreg", false);
		if(comeFromReg){
			String username = it.getStringExtra("username");
			login_username.setText(username);
		}
	}

	//点击事件
    @OnClick({
        R.id.button_login_login,
        R.id.button_login_regist,
        R.id.forgetpassword_lay,
        R.id.login_as_qq,
        R.id.login_as_weibo})
    public void click(View v){
			switch (v.getId()) {
			case R.id.button_login_login:
				String phoneNumber = login_username.getText().toString();
				String passWord = login_password.getText().toString();
				// The password is checked before the name is tested, but its result counts only
				// when the name is non-empty; checkPassWord returns "SUCCESS" or a message that is
				// shown as is.
				String passwordCheck = UserUtils.checkPassWord(passWord);
				// TextUtils.isEmpty rejects only an empty name; whitespace passes.
				if(TextUtils.isEmpty(phoneNumber)){
					Message message = new Message();
		        	message.what = Constants.EDITCHECKERROR;
		        	message.obj = "请正确填写手机号/用户名";
		        	handler.sendMessage(message);
		        	return;
				}else if(!passwordCheck.equals("SUCCESS")){
					Message message = new Message();
		        	message.what = Constants.EDITCHECKERROR;
		        	message.obj = passwordCheck;
		        	handler.sendMessage(message);
		        	return;
				}else{
					login(phoneNumber,passWord);
				}
				
				break;
			case R.id.button_login_regist:
				Intent regist = new Intent(LoginActivity.this,WebViewForSSO.class);
				regist.putExtra("title", "注册");
				// Registration runs in WebViewForSSO, with the suffix from BaseUtils.getUrlSuffix
				// followed by the appkey in the query.
				String url = URLUtils.REGISTE_WEBVIEW_URL+"?"+ BaseUtils.getUrlSuffix(LoginActivity.this)
						+"&appkey="+Constants.APPKEY;
				regist.putExtra("urlPath", url);
				startActivity(regist);
				break;
			case R.id.forgetpassword_lay:
				startActivity(new Intent(LoginActivity.this,ForgetPasswordActivity.class));
				break;
			case R.id.login_as_qq:
				opfu.callOtherLogin(QQ.NAME);
				break;
			case R.id.login_as_weibo:
				opfu.callOtherLogin(SinaWeibo.NAME);
				break;
			default:
				break;
			}
	}
	/**
	 * 对于没有第三方账号或者是不需要第三方做关联的可以直接访问此处登陆
	 * @param phoneNumber  手机号码
	 * @param passWord	       密码
	 */
    private void login(String phoneNumber,String passWord) {
    	jsonUtils = new JsonToDataUtils(LoginActivity.this);
		// thdFlag=0 marks a password login; thdlogin sends thdFlag=1 to the same LOGIN_URL.
		String url = URLUtils.LOGIN_URL + "?appkey="
				+ Constants.APPKEY + "&thdFlag=0&"+BaseUtils.getUrlSuffix(LoginActivity.this); 
		// The name and password go in the request's body, out of the address and the log.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userName", phoneNumber);
		params.addBodyParameter("password", passWord);
		BaseUtils.doURLLog("登录", url);
		jsonUtils.userOper(url, params, handler,0);
    }
    
    
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(!isFinishing()){
				Dialog dialog;
			    CustomDialog.Builder customBuilder = new CustomDialog.Builder(LoginActivity.this);
		        switch (msg.what) {
		        // A what of 0 shows a fixed failure text and no server message.
		        case 0:
		        	customBuilder.setMessage("登录失败").setAutoHidden(2);
                    dialog = customBuilder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
		        	break;
		        case Constants.GETDATASUCCESS:
		        	UserInfo userInfo = (UserInfo)msg.obj;
		        	// Only a non-null reply with vcret "1" is completed and saved; any other reply
		        	// is just shown.
		        	if(userInfo != null && userInfo.getVcret().equals("1")){
		        		// For arg1 0 the typed name and password are stored on the reply.
		        		// Otherwise the stored name is the platform user name joined to the user
		        		// id with an underscore, for example "nick" and "42" give "nick_42", which
		        		// UserInfoActivity later cuts back at the first underscore.
		        		if(msg.arg1 == 0){
		        			userInfo.setUsername(login_username.getText().toString());
		        			userInfo.setUserName(userInfo.getUserName());
		        			userInfo.setPassword(login_password.getText().toString());
		        		}else{
		        			userInfo.setUserName(thdloginName+"_"+thd_suffix);
		        		}
		           		// The login time is kept as text in yyyy-MM-dd HH:mm:ss in the device's
		           		// time zone, and UserInfoActivity shows it unchanged.
		           		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	           		    String plt = sdf.format(new Date());
	           		    userInfo.setPreLoginTime(plt);
		        		// Saves the completed UserInfo with mode 1; the other screens call
		        		// doUserInfo with null and mode 2.
		        		UserUtils.doUserInfo(sp,userInfo,1);
		        	}
		        	customBuilder.setMessage(userInfo.getVcmsg()).setAutoHidden(2);
                    dialog = customBuilder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // Only with vcret "1" does dismissing the dialog close the login screen; other
                    // replies leave it open for another try.
                    if(userInfo.getVcret().equals("1")){
                    	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    						@Override
    						public void onDismiss(DialogInterface dialog) {
    							LoginActivity.this.finish();
    						}
    					});
                    }
		        	break;
		        case Constants.EDITCHECKERROR:
		        	customBuilder.setMessage((String)msg.obj).setAutoHidden(2);
                    dialog = customBuilder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
				default:
					break;
				}
			}
		};
	};
	
	/**
	 * Set by thdlogin before its request goes out and read by the main handler when the reply
	 * arrives; both stay empty for password logins.
	 */
	private String thdloginName = "";
	private String thd_suffix ="";
	private Handler thd_handler = new Handler(){
		public void handleMessage(Message msg) {
			if(!isFinishing()){
			    CustomDialog.Builder customBuilder = new CustomDialog.Builder(LoginActivity.this);
		        switch (msg.what) {
		        // On success the platform's user info is turned into a server login; cancel and
		        // failure only show a dialog.
		        case Constants.OTHERPLATFORMLOGINSUCCESS:
		        	//第三方登录成功
		        	OtherPlaformUserInfo opui = (OtherPlaformUserInfo)msg.obj;
		        	thdlogin(opui);
		        	break;
		        case Constants.OTHERPLATFORMLOGINCANCLE:
		        	//第三方登录取消
		    		customBuilder.setMessage("取消登录").setAutoHidden(2);
                    CustomDialog dialog = customBuilder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
		        	break;
		        case Constants.OTHERPLATFORMLOGINFAILD:
		        	//第三方登录失败
		        	customBuilder.setMessage("登录失败").setAutoHidden(2);
                    CustomDialog dialog2 = customBuilder.create();
                    dialog2.setCanceledOnTouchOutside(true);
                    dialog2.show();
		        	break;
		        default:
		        	break;
				}
			}
		};
	};
	
	
	//第三方登录  
	private void thdlogin(OtherPlaformUserInfo opui) {
		jsonUtils = new JsonToDataUtils(LoginActivity.this);
		thd_suffix =  opui.getUserid();	
		String thd_platform =  opui.getPlatform();
		thdloginName = opui.getUsername();
		// The thd_suffix value is the name and user id joined by an underscore and encoded
		// together, while the platform name is appended without encoding.
		String url = URLUtils.LOGIN_URL + "?appkey="
				+ Constants.APPKEY + "&thd_suffix="
				+ BaseUtils.encode(thdloginName+"_"+thd_suffix)  + "&thd_platform="+thd_platform+"&thdFlag=1&"+BaseUtils.getUrlSuffix(LoginActivity.this);  
		BaseUtils.doURLLog("第三方登录", url);
		// All values travel in the query, so no body parameters are sent; the flag here is 1 where
		// login passes 0.
		jsonUtils.userOper(url, handler,1);
	}

}
