/*
 * Shows the signed-in user's name and last login time from a UserInfo passed in the intent under
 * "userInfo". Its exit button calls UserUtils.doUserInfo with mode 2, opens LoginActivity and
 * closes this screen.
 */
package com.tellelix.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.R;
import com.tellelix.common.Constants;
import com.tellelix.common.SysApplication;
import com.tellelix.common.model.UserInfo;
import com.tellelix.ui.base.DetailActivityHelper;
import com.tellelix.ui.view.slidingfinish.SwipeBackActivity;
import com.tellelix.util.SPUtils;
import com.tellelix.util.UserUtils;

public class UserInfoActivity extends SwipeBackActivity {

	UserInfo userInfo;
	
	@ViewInject(R.id.member_info_username)
	TextView member_info_username;
	
	@ViewInject(R.id.member_info_logintime)
	TextView member_info_logintime;
	
	SharedPreferences spfs;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //添加Activity到堆栈
		SysApplication.getInstance().addActivity(this);
		
		DetailActivityHelper detailActivityHelper = new DetailActivityHelper(UserInfoActivity.this,R.layout.user_member_info_layout,R.drawable.backbtn_selector,true,null,"登录信息",-1);
        View view = detailActivityHelper.creatView();
        this.setContentView(view);
        ViewUtils.inject(this,view);
        
        init();
	}

	
	
	private void init() {
		// The intent has to carry a UserInfo with a non-null user name, since both are read
		// without checks.
		userInfo = (UserInfo)getIntent().getSerializableExtra("userInfo");
		String username = userInfo.getUsername();
		// Third-party logins store the name as name_id, so only the part before the first
		// underscore is shown; for example, "nick_42" shows "nick". A password-login name that
		// contains an underscore is cut the same way.
		if(username.contains("_")){
			username = username.split("_")[0];
		}
		member_info_username.setText(username);
		member_info_logintime.setText(userInfo.getPreLoginTime());
		spfs = SPUtils.getInstance(UserInfoActivity.this, Constants.SPNAME, Context.MODE_PRIVATE);
	}



	@OnClick(R.id.exitLoginBtn)
	public void click(View v){
    	// doUserInfo runs before LoginActivity starts, and finish then removes this screen, so
    	// going back from login does not return here.
    	UserUtils.doUserInfo(spfs, null, 2);
        //重新登录
    	Intent loginIntent=new Intent(UserInfoActivity.this,LoginActivity.class);
    	startActivity(loginIntent);
    	this.finish();
    }
}
