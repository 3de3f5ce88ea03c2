package com.tellelix.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Catches the app's uncaught errors: writes each to the log file named by setParam, shows the
 * message, then hands the error on to the handler that was there before.
 */
public class CatchHandler implements Thread.UncaughtExceptionHandler {

	private static CatchHandler instance;

	private Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private int saveFlag;
	private String logPath;
	private String logName;
	private String message;
	private int showFlag;

	public static synchronized CatchHandler getInstance() {
		if (instance == null) {
			instance = new CatchHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	/**
	 * @param saveFlag 1 writes errors to logPath/logName
	 * @param uploadUrl where logs would be sent; null sends none
	 * @param message what the user is shown
	 * @param showFlag 1 shows message
	 */
	public void setParam(int saveFlag, String logPath, String logName, String uploadUrl, String message,
			int showFlag) {
		this.saveFlag = saveFlag;
		this.logPath = logPath;
		this.logName = logName;
		this.message = message;
		this.showFlag = showFlag;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (saveFlag == 1) {
			try {
				File dir = new File(logPath);
				dir.mkdirs();
				PrintWriter out = new PrintWriter(new FileWriter(new File(dir, logName), true));
				ex.printStackTrace(out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (showFlag == 1 && message != null) {
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					Looper.loop();
				}
			}.start();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
