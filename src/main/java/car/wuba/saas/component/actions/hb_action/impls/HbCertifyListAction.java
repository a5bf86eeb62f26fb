/*
 * Opens the system picker for images, possibly several at once, and reports the picked items back
 * to the page. onAction saves the page's callback in a field before starting the picker. The
 * screen later hands the result to onActivityResult, which reads that field. So the two calls must
 * come in that order: a result that arrives while no callback is stored is dropped without an
 * answer.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Handles "/certifyList" {"callback":"..."}: lets the user pick certificate pictures from the
 * gallery and answers their addresses [{"uri":"..."},...] ([] when the pick is cancelled).
 */
@Action(key = "/certifyList", requestCode = HbCertifyListAction.requestCode)
public class HbCertifyListAction extends HBAction {
    /**
     * Also used as the annotation's requestCode, so the action and its registration share one
     * value.
     */
    public static final int requestCode = 124;
    /**
     * Written by onAction and read by onActivityResult. Each new call replaces it, so only the
     * latest page request gets the result.
     */
    private String callback;

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        callback = query == null ? null : query.getString("callback");
        // Returns before starting anything when the callback is missing or the context cannot
        // start a screen for a result.
        if (TextUtils.isEmpty(callback) || !(context instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // With multiple selection allowed, the picker may return its items in ClipData instead of
        // the single data URI.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        ((Activity) context).startActivityForResult(intent, requestCode());
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        JSONArray pictures = new JSONArray();
        // On cancel or an empty result the array stays empty, and "[]" is still sent.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // ClipData is checked first because a multi-pick fills it. A plain single pick may
            // only set getData, which is the fallback.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    // String.valueOf turns a null item URI into the text "null" rather than
                    // throwing.
                    pictures.add(picture(String.valueOf(clip.getItemAt(i).getUri())));
                }
            } else if (data.getData() != null) {
                pictures.add(picture(data.getData().toString()));
            }
        }
        send(context, new HBResponse(callback, pictures.toJSONString()));
    }

    private static JSONObject picture(String uri) {
        JSONObject picture = new JSONObject();
        picture.put("uri", uri);
        return picture;
    }
}
