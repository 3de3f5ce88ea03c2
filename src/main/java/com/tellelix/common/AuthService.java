/*
 * Keeps a logged-in user's session current by checking it against the server on a timer while the
 * service runs. onStartCommand loads the shared preferences into sp and replaces any running Timer
 * with a new one that runs CheckTask. CheckTask reads the stored user from sp and calls the server
 * only once the stored timeout has passed. A good reply writes the new member type and timeout
 * back into sp, so the next run compares against the new timeout. A bad reply or an unreadable
 * reply calls UserUtils.doUserInfo(sp, null, 2).
 */
package com.tellelix.common;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.common.model.UserInfo;
import com.tellelix.util.BaseUtils;
import com.tellelix.util.HttpDataUtils;
import com.tellelix.util.HttpDataUtilsCallback;
import com.tellelix.util.ParseJsonByGson;
import com.tellelix.util.URLUtils;
import com.tellelix.util.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AuthService extends Service {

    /**
     * Set in onStartCommand before the timer is scheduled, so CheckTask never reads it before it
     * is assigned.
     */
    SharedPreferences sp;
    /**
     * Only one Timer is kept; it is replaced on each start command and cancelled on destroy.
     */
    Timer timer;
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SysApplication.getInstance().addService(this);
        // 检查是否有登陆
        sp = this.getSharedPreferences(Constants.SPNAME, MODE_PRIVATE);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // First run after 5 ms, then every 1000 * 60 * 30 = 1,800,000 ms (30 minutes). Each start
        // command replaces the previous Timer.
        timer.schedule(new CheckTask(), 5, 1000 * 60  * 30);
        // START_STICKY asks the system to restart the service after it is killed, which runs this
        // method again and schedules a fresh timer.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops all future CheckTask runs, so no server check fires after the service
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    class CheckTask extends TimerTask {
        public void run() {
            // Runs on the Timer's background thread, not the main thread; a null user means no one
            // is logged in, and the run ends here.
            UserInfo user = UserUtils.checkUserAuth(sp);
            if (user != null) {
                String timeOut = user.getTimeout();
                // 超时时间
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date timeOut_date = new Date();
                try {
                    timeOut_date = sf.parse(timeOut);
                } catch (Exception e) {
                    // 解析失败时保留当前时间作为超时时间
                    e.printStackTrace();
                }
                BaseUtils.doURLLog("超时时间", "" + timeOut_date);
                // Example: with a stored timeout T, a run at T+1 ms makes the comparison below
                // true and sends the request. If parsing failed, T is the moment taken at the
                // start of this run, so the check is true once any time has passed.
                long timeOut_date_long = timeOut_date.getTime();
                long time_now_long = System.currentTimeMillis();
                if (time_now_long > timeOut_date_long){
                    String ticket = user.getTicket();
                    // The ticket goes into the query string as it is, followed by the common
                    // suffix that BaseUtils builds from this service.
                    String url = URLUtils.CHECK_TIMEOUT_URL + "?ticket=" + ticket + "&" + BaseUtils.getUrlSuffix(AuthService.this);
                    BaseUtils.doURLLog("检查登录超时", url);
                    HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, new RequestParams() , new HttpDataUtilsCallback<String>() {

                        @Override
                        public void onGetTrueDataSuccess(String result) {
                            BaseUtils.doURLLog("检查登录超时", result);
                            UserInfo ui = ParseJsonByGson.getSingleOfClass(result, UserInfo.class);
                            // Only a vcret of "1" counts as a still-valid session; vcmsg is then
                            // itself a JSON string that must contain userType.
                            if (ui != null && ui.getVcret().equals("1")) {
                                String vcmsg = ui.getVcmsg();
                                try {
                                    String vcMemberInfo = new JSONObject(vcmsg).getString("userType");
                                    UserUtils.updateUserMemberInfo(sp, vcMemberInfo);
                                    UserUtils.updateUserTimeout(sp, ui.getTimeout());
                                } catch (Exception e) {
                                    // A vcmsg that cannot be read as JSON, or that has no
                                    // userType, is handled like a rejected session.
                                    UserUtils.doUserInfo(sp, null, 2);
                                    e.printStackTrace();
                                }

                            } else {
                                UserUtils.doUserInfo(sp, null, 2);
                            }
                        }

                        @Override
                        public void onGetFaildDataSuccess(String result) {
                            UserUtils.doUserInfo(sp, null, 2);
                        }

                        @Override
                        public void onConnectFaild(String result) {

                        }

                    });
                }
            }
        }
    }
}
