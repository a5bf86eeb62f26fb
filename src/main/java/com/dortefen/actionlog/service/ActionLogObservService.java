/*
 * An IntentService that schedules and triggers action-log uploads according to an integer "state"
 * extra. States 11 and 15 arm an AlarmManager broadcast, immediately or after a delay, and 12
 * cancels it. States 13, 14 and 16 send the log through ActionLog.sendLog, and 13 and 16 first
 * queue a state-12 cancel to this same service. The alarm is armed only while the has-log
 * preference says logs are waiting, and the listener clears that flag when there is nothing to
 * send.
 */
package com.dortefen.actionlog.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.Time;

import com.dortefen.commons.utils.PublicPreferencesUtils;
import com.dortefen.push.PhoneStateReceiver;
import com.dortefen.service.BaseIntentService;

/**
 * 日志Service,不可运行于主线程中
 */
public class ActionLogObservService extends BaseIntentService {
	private static final String TAG = "debug_actionlog";

	/**
	 * ActionLog keeps its listener in a static field, so registering this one affects every
	 * ActionLog instance until another listener replaces it; only onNoContent acts.
	 */
	private ActionLog.OnSucessSend sucessSend  = new ActionLog.OnSucessSend() {
		@Override
		public void onNoContent() {
			PublicPreferencesUtils.saveActionLogHasLog(false);
		}

		@Override
		public void onSend(boolean isSucess) {

		}
	};

	public ActionLogObservService() {
		super("ActionLogObservService");
		// The instance itself is not kept; only its effect on the static listener matters.
		ActionLog mLoginBuisActionLog = new ActionLog();
		mLoginBuisActionLog.setOnSucessSend(sucessSend);

	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			// Missing extras default to -1, which matches no case and no source check, so such an
			// intent does nothing.
			int state = intent.getIntExtra("state", -1);

			int source = intent.getIntExtra("source", -1);

			// 来源为23或25时取消单次上报标记
			if (source == 23 || source == 25) {
				setSingleActionLog(false);
			}

			switch (state) {
			case 11:

				cancelAlarm(this);
				startLogAlarm(this, false);

				break;
			case 12:
				
				cancelAlarm(this);
			break;
			case 13:
				
				// Queues a state-12 intent to this service instead of cancelling directly; an
				// IntentService handles intents one at a time, so it runs after the current one.
				cancelAlarmObserv(getApplicationContext());
				
				setSingleActionLog(true);
				sendActionLog(this);
				break;
			case 14:

				sendActionLog(this);
				break;
			case 15:
				startLogAlarm(this, true);
				break;
			
			case 16:
				
				cancelAlarmObserv(getApplicationContext());
				sendActionLog(this);
				break;
			default:
				break;
			}

		}

	}

	private boolean isSingledActionlog() {
		return PublicPreferencesUtils.isSingleActionlog();
	}

	private void setSingleActionLog(boolean is) {
		PublicPreferencesUtils.setSingleActionLog(is);

	}

	public static void startDelayActionLogObserv(Context context) {
		Intent loginIntent = new Intent(context, ActionLogObservService.class);
		loginIntent.putExtra("state", 15);
		try {
			context.startService(loginIntent);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startActionLogObserv(Context context) {
		Intent loginIntent = new Intent(context, ActionLogObservService.class);
		loginIntent.putExtra("state", 11);
		try {
			context.startService(loginIntent);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void cancelAlarmObserv(Context context) {
		Intent loginIntent = new Intent(context, ActionLogObservService.class);
		loginIntent
				.putExtra("state", 12);
		try {
			context.startService(loginIntent);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startLogAlarm(Context context, boolean isQuit) {

		// With no pending log nothing is armed, so state 11 ends with no alarm after its cancel.
		if (PublicPreferencesUtils.getActionLogHasLog()) {
			Intent sendLogIntent = new Intent("com.dortefen.intent.actionlog.SEND");

			// From Android O on, broadcasts to manifest-declared receivers generally need an
			// explicit component, so the receiver is named directly.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                sendLogIntent.setComponent(new ComponentName(context, PhoneStateReceiver.class.getName()));
            }
			// Request code 1 with the same action and, from Android O on, the same explicit
			// receiver matches what cancelAlarm builds, so cancel finds this alarm;
			// FLAG_UPDATE_CURRENT reuses any existing PendingIntent.
			PendingIntent operation = PendingIntent.getBroadcast(
					context.getApplicationContext(), 1, sendLogIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Time nextAppointiment = new Time();

			if (isQuit) {
				// 60 * 200 ms = 12000 ms, so the quit case fires about 12 seconds from now;
				// otherwise the alarm fires immediately.
				nextAppointiment.set(System.currentTimeMillis() + 60 * 200);
			} else {
				nextAppointiment.set(System.currentTimeMillis());
			}

			long when = nextAppointiment.toMillis(true);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (alarmManager != null) {
				alarmManager.set(AlarmManager.RTC_WAKEUP, when, operation);
			}

		}
	}

	private static void cancelAlarm(Context context) {
		// Any failure here is ignored, including a null AlarmManager.
		try {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent sendLogIntent = new Intent("com.dortefen.intent.actionlog.SEND");
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				sendLogIntent.setComponent(new ComponentName(context, PhoneStateReceiver.class.getName()));
			}
			PendingIntent operation = PendingIntent.getBroadcast(context, 1,
					sendLogIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager.cancel(operation);
		} catch (Exception e) {
		}
	}

	private void sendActionLog(Context context) {
		ActionLog.sendLog(context);
	}
}
