/*
 * Builds a recording configuration from a JSON string: record mode, rule action, segment length,
 * title, segment names, full path, source and whether the rotate button is hidden. parser is the
 * only entry point and fills the public fields directly. Missing keys fall back to empty strings,
 * false, or an empty segment list instead of failing.
 */
package car.wuba.saas.media.video.wbvideo.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordConfigBean {
	public String recordType;
	public String ruleAction;
	public int segmentTime;
	public String recordTitle;
	public List<String> segments;
	public String full_path;
	public String source;
	public boolean hideRotateButton = false;

	/**
	 * Expected values of recordType; parser copies the string as given and does not check it
	 * against these.
	 */
	public static final String RECORDTYPE_NOSEGMENT = "noSegment";
	public static final String RECORDTYPE_SEGMENT = "segment";

	private static final String KEY_RECORDTYPE = "recordType";
	private static final String KEY_SEGMENTTIME = "segmentTime";
	private static final String KEY_RECORDTITLE = "recordTitle";
	private static final String KEY_SEGMENTS = "segments";
	private static final String KEY_FULL_PATH = "full_path";
	private static final String KEY_RULEURL = "ruleAction";
	private static final String KEY_SOURCE = "source";
	private static final String KEY_HIDE_ROTATE_BUTTON = "hideRotateButton";

	/**
	 * Returns null whenever anything throws, including a null or malformed jsonStr, so callers
	 * must check for null. A missing string key becomes "" because optString is used.
	 */
	public static RecordConfigBean parser(String jsonStr) {
		RecordConfigBean bean = null;
		try {
			bean = new RecordConfigBean();
			JSONObject jsonObject = new JSONObject(jsonStr);

			bean.recordType = jsonObject.optString(KEY_RECORDTYPE);
			// optString returns "" for a missing key, and parseInt("") throws, so an absent or
			// non-numeric segmentTime falls back to 20. For example, "abc" gives 20, while "15"
			// gives 15.
			try {
				bean.segmentTime = Integer.parseInt(jsonObject.optString(KEY_SEGMENTTIME));
			}catch (Exception e){
				bean.segmentTime = 20;
			}
			bean.recordTitle = jsonObject.optString(KEY_RECORDTITLE);
			bean.ruleAction = jsonObject.optString(KEY_RULEURL);
			bean.full_path = jsonObject.optString(KEY_FULL_PATH);
			bean.source = jsonObject.optString(KEY_SOURCE);
			bean.hideRotateButton = jsonObject.optBoolean(KEY_HIDE_ROTATE_BUTTON,false);
			// A missing or non-array "segments" gives an empty list, never null. A failing
			// getString on an element makes the whole parse return null.
			JSONArray segments = jsonObject.optJSONArray(KEY_SEGMENTS);
			int segmentNum = segments == null ? 0 : segments.length();
			List<String> segmentList = new ArrayList<>();
			for (int i = 0; i < segmentNum; i++) {
				segmentList.add(segments.getString(i));
			}
			bean.segments = segmentList;
		} catch (Exception e) {
			bean = null;
		}

		return bean;
	}

}
