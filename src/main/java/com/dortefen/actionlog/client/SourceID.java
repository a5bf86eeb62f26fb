/*
 * Tracks page-flow IDs for one screen: each instance holds its parent screen's GTID and click ID
 * plus freshly generated ones for itself. It also mirrors its own pair into shared preferences, so
 * the next screen created reads that pair as its parent. The caller drives it from activity
 * lifecycle callbacks: dealOnCreate first, then dealOnPause/dealOnResume and
 * dealOnSaveInstanceState. A static map of weak references lets actionLog and actionLogMap find
 * the instance for a context and copy all four IDs into an outgoing log record.
 */
package com.dortefen.actionlog.client;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dortefen.commons.deviceinfo.UUIDUtils;
import com.dortefen.commons.utils.PublicPreferencesUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sourceID 页面流向
 */
public class SourceID {
	private String mPgTID;
	private String mPClickID;
	private String mGTID;
	private String mClickID;
	private boolean mIsPause = false;
	/**
	 * Keyed by context.toString(), so a lookup finds a listener only when given the same context
	 * object or one whose toString matches. Values are weak references, so registering does not
	 * keep the listener alive, and a collected listener makes lookups return early. setListener
	 * creates the map lazily and dealExitApp drops it.
	 */
	static HashMap<String, WeakReference<OnGetSourceIDLinstener>> sSourceIdMaps;

	// 通知栏点击时的标记值
	private static final String NOTIFY_VALUE = "notify";

	private static final String PGTID_KEY = "PGTID";
	private static final String PCLICKID_KEY = "PCLICKID";
	private static final String GTID_KEY = "GTID";
	private static final String CLICKID_KEY = "CLICKID";

	/**
	 * onCreate中调用，ClickID应该在onCreate中的第一次调用
	 * 
	 */
	public void dealOnCreate(Bundle savedInstanceState) {

		// 先保存PGTID以及PClickID
		mPgTID = getPGTIDFromSP(savedInstanceState);
		// This must run before the new IDs are saved below, because the preferences still hold the
		// previous screen's GTID and click ID at this point. Those become this screen's parent IDs
		// when no saved state supplies them.
		mPClickID = getPCLICKIDFromSP(savedInstanceState);

		// 生成新的GTID,ClickID
		mGTID = UUIDUtils.getSourceID();
		mClickID = UUIDUtils.getSourceID();
		// Writing the new pair to preferences is what hands this screen's IDs to the next screen's
		// dealOnCreate.
		saveGTID(mGTID);
		saveCLICKID(mClickID);
	}

	/**
	 * 这个函数不一定调用在onDestroy()前
	 * 
	 * @param outState
	 */
	public void dealOnSaveInstanceState(Bundle outState) {
		// Only the parent IDs are persisted, so on re-creation the parent link comes back from the
		// Bundle even if other screens have since overwritten the preferences.
		savePGTID(outState, mPgTID);
		savePCLICKID(outState, mPClickID);
	}

	/**
	 * 调用者在Activity的onPause中调用这个方法
	 */
	public void dealOnPause() {
		mIsPause = true;
	}

	/**
	 * 一定会在onCreate方法之后调用如果restart会也不调用这个方法，不会使ClickID变化 此方法必须在onCreate方法之后执行
	 */
	public void dealOnResume() {
		// Only a resume that follows dealOnPause gets a new click ID, so the first resume after
		// dealOnCreate keeps the one made there. Re-saving GTID alongside the new click ID points
		// preferences back at this screen, so a screen opened next names it as parent.
		if (mIsPause) {
			mClickID = UUIDUtils.getSourceID();
			saveCLICKID(mClickID);
			saveGTID(mGTID);
			mIsPause = false;
		}
	}

	// 从Bundle中获取PGTID，没有时从SharedPreference中获取
	private String getPGTIDFromSP(Bundle savedInstanceState) {
		String pgTID = null;
		if (savedInstanceState != null) {
			pgTID = savedInstanceState.getString(PGTID_KEY);
		}

		// A Bundle without the key, or no Bundle at all, falls back to whatever GTID preferences
		// hold now.
		if (pgTID == null) {
			pgTID = getGTIDFromSP();
		}

		return pgTID;
	}

	private String getPCLICKIDFromSP(Bundle savedInstanceState) {
		String clickID = null;
		if (savedInstanceState != null) {
			clickID = savedInstanceState.getString(PCLICKID_KEY);
		}

		if (clickID == null) {
			clickID = getCLICKID();
		}

		return clickID;
	}

	private void savePGTID(Bundle outState, String mPgTID) {
		if (outState != null) {
			outState.putString(PGTID_KEY, mPgTID);
		}
	}

	private void savePCLICKID(Bundle outState, String clickid) {
		if (outState != null) {
			outState.putString(PCLICKID_KEY, clickid);
		}
	}

	private String getGTIDFromSP() {
		return PublicPreferencesUtils.getGtid();
	}

	private String getCLICKID() {
		return PublicPreferencesUtils.getClickId();
	}

	private void saveGTID(String gtID) {
		// Null is stored as an empty string; saveCLICKID follows the same rule.
		if (gtID == null) {
			gtID = "";
		}
		PublicPreferencesUtils.saveGtId(gtID);
	}

	private void saveCLICKID(String clickid) {
		if (clickid == null) {
			clickid = "";
		}
		PublicPreferencesUtils.saveClickId(clickid);
	}

	public String getPgTID() {
		return mPgTID;
	}

	public String getPClickID() {
		return mPClickID;
	}

	public String getGTID() {
		return mGTID;
	}

	public String getClickID() {
		return mClickID;
	}

	/**
	 * Overwrites both stored IDs with the notify marker, so the next screen created records notify
	 * as its parent GTID and click ID.
	 */
	public static void dealFromNotify() {
		PublicPreferencesUtils.saveGtId(NOTIFY_VALUE);
		PublicPreferencesUtils.saveClickId(NOTIFY_VALUE);
	}

	public static void actionLog(Context context, JSONObject jsonObject) {
		if (context == null || jsonObject == null) {
			return;
		}

		if (sSourceIdMaps == null) {
			return;
		}

		// Any missing link in the chain (no entry for the context, a collected listener, or a
		// listener with no SourceID) leaves the JSON object unchanged. A JSONException from put is
		// only logged, and keys put before it stay in the object.
		try {
			WeakReference<OnGetSourceIDLinstener> weekSourceId = sSourceIdMaps
					.get(key(context));
			if (weekSourceId == null) {
				return;
			}

			OnGetSourceIDLinstener onSourceIDLinstener = weekSourceId.get();
			if (onSourceIDLinstener == null) {
				return;
			}

			SourceID sourceID = onSourceIDLinstener.getSourceId();
			if (sourceID == null) {
				return;
			}

			jsonObject.put(PGTID_KEY, sourceID.getPgTID());
			jsonObject.put(PCLICKID_KEY, sourceID.getPClickID());
			jsonObject.put(GTID_KEY, sourceID.getGTID());
			jsonObject.put(CLICKID_KEY, sourceID.getClickID());
		} catch (JSONException e) {
			Log.e("ActionLogUtils Error", "parse to json error");
		}

	}

	/**
	 * Uses the same lookup chain as actionLog but writes into a HashMap, so there is no exception
	 * path.
	 */
	public static void actionLogMap(Context context,
			HashMap<String, Object> map) {
		if (context == null || map == null) {
			return;
		}

		if (sSourceIdMaps == null) {
			return;
		}
		WeakReference<OnGetSourceIDLinstener> weekSourceId = sSourceIdMaps
				.get(key(context));
		if (weekSourceId == null) {
			return;
		}

		OnGetSourceIDLinstener onSourceIDLinstener = weekSourceId.get();
		if (onSourceIDLinstener == null) {
			return;
		}

		SourceID sourceID = onSourceIDLinstener.getSourceId();
		if (sourceID == null) {
			return;
		}

		map.put(PGTID_KEY, sourceID.getPgTID());
		map.put(PCLICKID_KEY, sourceID.getPClickID());
		map.put(GTID_KEY, sourceID.getGTID());
		map.put(CLICKID_KEY, sourceID.getClickID());
	}

	/**
	 * 退出应用的时候，缓存clear
	 */
	public static void dealExitApp() {
		// Empties the stored IDs so the next screen created gets empty parent IDs, and drops every
		// registration; setListener recreates the map on next use.
		PublicPreferencesUtils.saveGtId("");
		PublicPreferencesUtils.saveClickId("");

		if (sSourceIdMaps != null) {
			sSourceIdMaps.clear();
			sSourceIdMaps = null;
		}
	}

	public static void setListener(Context context,
			OnGetSourceIDLinstener onGetSourceIDLinstener) {
		if (onGetSourceIDLinstener != null) {
			if (sSourceIdMaps == null) {
				sSourceIdMaps = new HashMap<String, WeakReference<OnGetSourceIDLinstener>>();
			}
			WeakReference<OnGetSourceIDLinstener> weekSourceId = new WeakReference<OnGetSourceIDLinstener>(
					onGetSourceIDLinstener);
			// A second registration for the same context key replaces the first.
			sSourceIdMaps.put(key(context), weekSourceId);
		}
	}

	private static String key(Object obj) {
		return obj.toString();
	}

	public interface OnGetSourceIDLinstener {
		public SourceID getSourceId();
	}

}
