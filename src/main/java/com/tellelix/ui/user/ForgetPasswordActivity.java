/*
 * Runs a two-step password reset: the user first asks the server for a code for a name or phone
 * number, then submits that name, the code and a new password typed twice. Both clicks go through
 * one method that checks the fields locally. On the first blank or mismatched field it posts an
 * error message to the handler; otherwise it hands the request to JsonToDataUtils with that same
 * handler. The handler shows each error or server reply as a self-hiding dialog. init must run
 * before any click, because it creates the JsonToDataUtils that both requests use.
 */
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
		
		// The title is the forgetpassword string with its last character dropped; a one-character
		// string gives an empty title, and an empty string makes substring throw.
		DetailActivityHelper detailActivityHelper = new DetailActivityHelper(ForgetPasswordActivity.this,R.layout.forgetpassword_activity_layout,R.drawable.backbtn_selector,
				true,null,getString(R.string.forgetpassword).substring(0, getString(R.string.forgetpassword).length()-1),-1);
		View view = detailActivityHelper.creatView();
		this.setContentView(view);
        // Injection binds the annotated fields and the click method to views inside the
        // helper-built view, so it has to come after that view is created and set.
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
    	// All four fields are read on every click, even for the code request, which uses only the
    	// user name.
    	String username = forget_username.getText().toString();
		String valCode = inputverification.getText().toString();
		String newPassword = new_password.getText().toString();
		String againPassword = again_password.getText().toString();
		    Message message;
			switch (v.getId()) {
			case R.id.getverification:
				
				// Only an exactly empty name is rejected; a name made of spaces passes and is sent
				// encoded.
				if(username.equals("")){
				    message = new Message();
			    	message.what = Constants.EDITCHECKERROR;
			    	message.obj = "用户名或手机号不得为空";
			    	handler.sendMessage(message);
				}else{
					getverification(username);
				}
				
				break;
			case R.id.button_submit:
				// One message object serves every branch, and the checks run in order, so only the
				// first failure is shown; for example, a blank code with mismatched passwords
				// reports just the code error.
				message = new Message();
				message.what = Constants.EDITCHECKERROR;
				if(username.equals("")){
			    	message.obj = "用户名或手机号不得为空";
			    	handler.sendMessage(message);
				}else if(valCode.equals("")){
			    	message.obj = "验证码不得为空";
			    	handler.sendMessage(message);
				}else if(newPassword.equals("")){
			    	message.obj = "新密码不得为空";
			    	handler.sendMessage(message);
				}else if(!newPassword.equals(againPassword)){
					message.obj = "两次密码不一致";
			    	handler.sendMessage(message);
				}else{
					commit(username, valCode, newPassword);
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
    	// The user name goes through BaseUtils.encode before it is appended to the query, while
    	// valCodeType is fixed at 3.
    	String url = URLUtils.GETVALCODE_URL 
		+ "?appkey=" + Constants.APPKEY + "&valCodeType=3&userName=" + BaseUtils.encode(tel);
    	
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
    	String url = URLUtils.FORGETPASSWORD_URL 
				+ "?appkey=" + Constants.APPKEY;
    	// The code and the new password go in the request's body, out of the address and the log.
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("userName", userName);
    	params.addBodyParameter("valCode", valCode);
    	params.addBodyParameter("password", password);

    	BaseUtils.doURLLog("忘记密码", url);
    	// The reply comes back on handler, where a GETDATASUCCESS message carries the parsed
    	// UserInfo.
    	jsonToDataUtils.userOper(url, params, handler, 0);
    	
    }
	
	
	/**
	 * Built during construction of the activity with the no-argument constructor, so it handles
	 * messages on the main thread, where the dialogs can be shown.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Messages that arrive once the activity is finishing are dropped, so no dialog is
			// built for a closing window.
			if(!isFinishing()){
				CustomDialog dialog;
			    CustomDialog.Builder customBuilder = new CustomDialog.Builder(ForgetPasswordActivity.this);
		        switch (msg.what) {
		        case Constants.GETDATASUCCESS:
		        	UserInfo userInfo = (UserInfo)msg.obj;
		        	// Only the server's vcmsg is shown and vcret is not read, so the screen stays
		        	// open after both the code request and the submit.
		        	customBuilder.setMessage(userInfo.getVcmsg()).setAutoHidden(2);
                    dialog = customBuilder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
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
	
}
