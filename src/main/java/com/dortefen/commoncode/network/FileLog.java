/*
 * Routes log messages through static methods. When a LoggerInterface is installed, it gets the
 * message and most levels stop there. Otherwise the message goes to logcat when DEBUG is set, and
 * is formatted and passed to WriteLogService when WRITE2FILE is set. setLog sets the shared
 * context, tag and both switches for the whole app; until it runs, file writes pass a null
 * context.
 */
package com.dortefen.commoncode.network;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志管理类，全部应用统一使用这个类打印日志，如果需要给service单独使用，需要先调用setLog方法 此类输出日志后会统一把日志输出到一个文件里面
 * 
 */
public class FileLog {

	public static String TAG = "lib";
	/**
	 * Defaults: logcat output is off and file output is on until setLog changes them.
	 */
	public static boolean DEBUG = false; // app的debug
	public static boolean WRITE2FILE = true;

	public static interface LoggerInterface {
		public void log(String msg);

		public void log(String msg, Throwable tr);
	}

	private static LoggerInterface mLogger = null;
	private static Context mContext;

	public static void setLog(Context context, String tag, boolean debug, boolean write) {
		mContext = context;
		DEBUG = debug;
		WRITE2FILE = write;
		TAG = tag;
		return;
	}

	public static void i(String msg) {
		if (mLogger != null) {
			mLogger.log(msg);
			return;
		}
		if (DEBUG) {
			Log.i(TAG, msg);
		}
		if (WRITE2FILE) {
			write(mContext, "", TAG, System.currentTimeMillis(), "I", msg, null);
		}
	}

	/**
	 * Unlike the other levels, v does not return after the custom logger, so the message also
	 * reaches logcat and the file.
	 */
	public static void v(String msg) {
		if (mLogger != null) {
			mLogger.log(msg);
		}
		if (DEBUG) {
			Log.v(TAG, msg);
		}
		if (WRITE2FILE) {
			write(mContext, "", TAG, System.currentTimeMillis(), "V", msg, null);
		}
	}

	public static void d(String msg) {
		if (mLogger != null) {
			mLogger.log(msg);
			return;
		}
		if (DEBUG) {
			Log.d(TAG, msg);
		}
		if (WRITE2FILE) {
			write(mContext, "", TAG, System.currentTimeMillis(), "D", msg, null);
		}
	}

	public static void e(String msg) {
		if (mLogger != null) {
			mLogger.log(msg);
			return;
		}
		if (DEBUG) {
			Log.e(TAG, msg);
		}
		if (WRITE2FILE) {
			write(mContext, "", TAG, System.currentTimeMillis(), "E", msg, null);
		}
	}

	public static void e(String msg, Throwable tr) {
		if (mLogger != null) {
			mLogger.log(msg, tr);
			return;
		}
		if (DEBUG) {
			Log.e(TAG, msg, tr);
		}
		if (WRITE2FILE) {
			write(mContext, "", TAG, System.currentTimeMillis(), "E", msg, tr);
		}
	}

	public static void w(String msg) {
		if (mLogger != null) {
			mLogger.log(msg);
			return;
		}
		if (DEBUG) {
			Log.w(TAG, msg);
		}
		if (WRITE2FILE) {
			write(mContext, "", TAG, System.currentTimeMillis(), "W", msg, null);
		}
	}

	public static void w(String msg, Throwable tr) {
		if (mLogger != null) {
			mLogger.log(msg, tr);
			return;
		}
		if (DEBUG) {
			Log.w(TAG, msg, tr);
		}
		if (WRITE2FILE) {
			write(mContext, "", TAG, System.currentTimeMillis(), "W", msg, tr);
		}
	}

	/**
	 * Synchronized on the class, so concurrent callers hand lines to WriteLogService one at a
	 * time. The long parameter named msg is the timestamp in milliseconds and becomes the
	 * formatted date.
	 */
	public static synchronized void write(Context mContext, String prefix, String tag, long msg, String level, Object s, Throwable tr) {
		String l = format(prefix, tag, msg, level, s, tr);
		WriteLogService.write(mContext, l);
	}

	/**
	 * Example: prefix "", tag "lib", level "I", message "hi" gives " yyyy-MM-dd
	 * HH:mm:ss:lib[I]:hi". The leading space appears because an empty but non-null prefix still
	 * adds its separator.
	 */
	public static String format(String prefix, String tag, long msg, String level, Object s, Throwable tr) {
		StringBuffer buffer = new StringBuffer();
		if (prefix != null) {
			buffer.append(prefix);
			buffer.append(' ');
		}
		// A new formatter is made on each call, using the device's default time zone.
		// SimpleDateFormat is not thread-safe, so a fresh one is never shared between threads.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		buffer.append(f.format(new Date(msg)));
		buffer.append(':');

		if (tag != null) {

			buffer.append(tag);
		}
		if (level != null) {
			buffer.append('[');
			buffer.append(level);
			buffer.append(']');
		}
		if (s != null) {
			buffer.append(':');
			buffer.append(s);
		}
		// The throwable is appended through toString, so only its class and message are written,
		// with no stack trace.
		if (tr != null) {
			buffer.append(' ');
			buffer.append(tr);
		}
		return buffer.toString();
	}
}
