package com.tellelix.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.ui.view.CustomDialog;
import com.tellelix.ui.view.slidingfinish.SwipeBackActivity;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.JsonToDataUtils;
import com.tellelix.util.URLUtils;

public class ForgetPasswordActivity extends SwipeBackActivity{

	@ViewInject(R.id.forget_username)
	EditText forget_username;
	
	@ViewInject(R.id.inputverification)
	EditText inputverification;
	
	@ViewInject(R.id.new_password)
	EditText new_password;
	
	@ViewInject(R.id.again_password)
	EditText again_password;
	
	@ViewInject(R.id.getverification)
	TextView getverification;
	
	JsonToDataUtils jsonToDataUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//添加Activity到堆栈
		SysApplication.getInstance().addActivity(this);
		
		DetailActivityHelper detailActivityHelper = new DetailActivityHelper(ForgetPasswordActivity.this,R.layout.forgetpassword_activity_layout,R.drawable.backbtn_selector,
				true,null,getString(R.string.forgetpassword).substring(0, getString(R.string.forgetpassword).length()-1),-1);
		View view = detailActivityHelper.creatView();
		this.setContentView(view);
        ViewUtils.inject(this,view);
		init();
	}

	private void init(){
		jsonToDataUtils = new JsonToDataUtils(ForgetPasswordActivity.this);
	}

    @OnClick({
        R.id.getverification,
        R.id.button_submit
        })
	public void click(View v){
    	String username = forget_username.getText().toString();
		String inputverification_ = inputverification.getText().toString();
		String new_password_ = new_password.getText().toString();
		String again_password_ = again_password.getText().toString();
		    Message message;
			switch (v.getId()) {
			case R.id.getverification:
				
				if(username.equals("")){
				    message = new Message();
			    	message.what = 6;
			    	message.obj = "用户名或手机号不得为空";
			    	handler.sendMessage(message);
				}else{
					getverification(username);
				}
				
				break;
			case R.id.button_submit:
				message = new Message();
				message.what = 6;
				if(username.equals("")){
			    	message.obj = "用户名或手机号不得为空";
			    	handler.sendMessage(message);
				}else if(inputverification_.equals("")){
			    	message.obj = "验证码不得为空";
			    	handler.sendMessage(message);
				}else if(new_password_.equals("")){
			    	message.obj = "新密码不得为空";
			    	handler.sendMessage(message);
				}else if(!new_password_.equals(again_password_)){
					message.obj = "两次密码不一致";
			    	handler.sendMessage(message);
				}else{
					commit(username, inputverification_, new_password_);
				}
				break;

			default:
				break;
			}
	}
	
    
    /**
     * 忘记密码    获取验证码
     * @param tel
     */
    public void getverification(String tel){
		final String GETVALCODE_URL = URLUtils.GETVALCODE_URL;
		final String appkey = Constants.APPKEY;
		
    	String url = GETVALCODE_URL 
		+ "?appkey=" + appkey + "&valCodeType=3&userName=" + BaseUtils.encode(tel);
    	
    	BaseUtils.doURLLog("忘记密码获取验证码", url);
    	jsonToDataUtils.userOper(url, handler);
    }

    /**
     * 忘记密码    确认
     * @param userName
     * @param valCode
     * @param password
     */
	public void commit(String userName,String valCode,String password){
		final String FORGETPASSWORD_URL = URLUtils.FORGETPASSWORD_URL;
		final String appkey = Constants.APPKEY;
		
    	String url = FORGETPASSWORD_URL 
				+ "?appkey=" + appkey;
    	// The code and the new password go in the request's body, out of the address and the log.
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("userName", userName);
    	params.addBodyParameter("valCode", valCode);
    	params.addBodyParameter("password", password);

    	BaseUtils.doURLLog("忘记密码", url);
    	jsonToDataUtils.userOper(url, params, handler, 0);
    	
    }
	
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(!isFinishing()){
				CustomDialog dialog;
			    CustomDialog.Builder customBuilder_new = new CustomDialog.Builder(ForgetPasswordActivity.this);
		        switch (msg.what) {
		        case 1:
		        	UserInfo userInfo = (UserInfo)msg.obj;
		        	String message_r = userInfo.getVcmsg();
		        	customBuilder_new.setMessage(message_r).setAutoHidden(2);
                    dialog = customBuilder_new.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
		        	break;
		        case 6:
		        	String message_fail = (String)msg.obj;
		        	customBuilder_new.setMessage(message_fail).setAutoHidden(2);
		        	dialog = customBuilder_new.create();
		        	dialog.setCanceledOnTouchOutside(true);
		        	dialog.show();
				default:
					break;
				}
			}
		};
	};
	
}
