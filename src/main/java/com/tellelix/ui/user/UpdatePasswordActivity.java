/*
 * Changes a user's password: the user types a name, the old password and the new one twice. The
 * click checks the old and new passwords with UserUtils.checkPassWord and that the two new entries
 * match. It reports the first failure through the handler, and only when every check passes does
 * update post the name and both passwords. The handler shows the server message, calls doUserInfo
 * with mode 2 when vcret is "1", and closes the screen after the dialog unless vcret is "-1". init
 * must run before a click, because it creates the request helper and the preferences used on
 * success.
 */
package com.tellelix.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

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
import com.tellelix.util.SPUtils;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

/**
 * 修改密码Activity
 */
public class UpdatePasswordActivity extends SwipeBackActivity {

	@ViewInject(R.id.update_username)
	EditText update_username;

	@ViewInject(R.id.old_password)
	EditText old_password;

	@ViewInject(R.id.new_password)
	EditText new_password;
	
	@ViewInject(R.id.again_password)
	EditText again_password;

	JsonToDataUtils jsonToDataUtils;
	SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //添加Activity到堆栈
		SysApplication.getInstance().addActivity(this);
		
		DetailActivityHelper detailActivityHelper = new DetailActivityHelper(UpdatePasswordActivity.this,
				R.layout.updatepassword_layout,R.drawable.backbtn_selector, true,
				null, getString(R.string.updatepassword), -1);
		View view = detailActivityHelper.creatView();
		this.setContentView(view);
		ViewUtils.inject(this, view);
		init();
	}
	
	private void init() {
		jsonToDataUtils = new JsonToDataUtils(UpdatePasswordActivity.this);
		sp = SPUtils.getInstance(UpdatePasswordActivity.this, Constants.SPNAME, Context.MODE_PRIVATE);
	}
	
	@OnClick(R.id.updatepassword_submit)
	public void click(View v) {
			switch (v.getId()) {
			case R.id.updatepassword_submit:
	            // The name is not checked for emptiness and is sent as typed.
	            String phoneNumber = update_username.getText().toString();
	            //老密码
				String passWord_old = old_password.getText().toString();
				String oldPasswordCheck = UserUtils.checkPassWord(passWord_old);
				//新密码
				String passWord_new = new_password.getText().toString();
				String newPasswordCheck = UserUtils.checkPassWord(passWord_new);
				
				// Checks run old password first, then new, then the match; for example, a valid
				// old password with a new one that fails the check reports only the new one's
				// message.
				if(!oldPasswordCheck.equals("SUCCESS")){
					Message message = new Message();
		        	message.what = Constants.EDITCHECKERROR;
		        	message.obj = oldPasswordCheck;
		        	handler.sendMessage(message);
		        	return;
				}else if(!newPasswordCheck.equals("SUCCESS")){
					Message message = new Message();
		        	message.what = Constants.EDITCHECKERROR;
		        	message.obj = newPasswordCheck;
		        	handler.sendMessage(message);
		        	return;
				}else{
					//再次确认密码
					String passWord_again = again_password.getText().toString();
					String newPasswordRecheck = UserUtils.checkPassWord(passWord_new);
			        if(!newPasswordRecheck.equals("SUCCESS")){
			            Message message = new Message();
			            message.what = Constants.EDITCHECKERROR;
			            message.obj = newPasswordRecheck;
			            handler.sendMessage(message);
			            return;
			        }else if(!passWord_again.equals(passWord_new)){
			        	Message message = new Message();
			        	message.what = Constants.EDITCHECKERROR;
			        	message.obj = "两次输入的密码不一致";
			        	handler.sendMessage(message);
			        	return;
			        }else{
			        	update(phoneNumber, passWord_old, passWord_new);
			        }
				}
				break;

			default:
				break;
			}
	}

	
	/**
	 * 修改密码 
	 * @param phoneNumber 手机号
	 * @param passWord_old 老密码
	 * @param passWord_new 新密码
	 */
	private void update(String phoneNumber,String passWord_old,String passWord_new) {
		String url = URLUtils.UPDATEPASSWORD_URL + "?appkey="+Constants.APPKEY;
		// The passwords go in the request's body, out of the address and the log.
		RequestParams params = new RequestParams();
		// The old password travels under the valCode key, the key the reset screen uses for its
		// code.
		params.addBodyParameter("valCode", passWord_old);
		params.addBodyParameter("password", passWord_new);
		params.addBodyParameter("userName", phoneNumber);
		
		BaseUtils.doURLLog("修改密码", url);
		jsonToDataUtils.userOper(url, params, handler, 0);

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
			    CustomDialog.Builder customBuilder = new CustomDialog.Builder(UpdatePasswordActivity.this);
		        switch (msg.what) {
		        // A what of 0 shows a fixed failure text and no server message.
		        case 0:
		        	customBuilder.setMessage("修改失败").setAutoHidden(2);
                    CustomDialog dialog = customBuilder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
		        	break;
		        case Constants.GETDATASUCCESS:
		        	UserInfo userInfo = (UserInfo)msg.obj;
		        	// The server message is shown whatever vcret holds; the checks below decide
		        	// only what happens next.
		        	customBuilder.setMessage(userInfo.getVcmsg()).setAutoHidden(2);
                    dialog = customBuilder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
		        	// With vcret "1" doUserInfo is called with null and mode 2, the same call
		        	// UserInfoActivity makes before sending the user back to login.
		        	if(userInfo != null && userInfo.getVcret().equals("1")){
		        		UserUtils.doUserInfo(sp, null, 2);
		        	}
		        	// Every vcret other than "-1" closes the screen once the dialog is dismissed,
		        	// so replies other than "1" close it too; "-1" keeps it open so the fields can
		        	// be edited.
		        	if(!userInfo.getVcret().equals("-1")){
		        		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								UpdatePasswordActivity.this.finish();
							}
						});
		        	}
		        	
		        	break;
		        case Constants.EDITCHECKERROR:
		        	customBuilder.setMessage((String)msg.obj).setAutoHidden(2);
                    CustomDialog dialog2 = customBuilder.create();
                    dialog2.setCanceledOnTouchOutside(true);
                    dialog2.show();
				default:
					break;
				}
			}
		};
	};
}
