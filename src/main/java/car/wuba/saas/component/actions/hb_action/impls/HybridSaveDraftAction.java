/*
 * Keeps form drafts in a private preferences file, keyed by draft id, and optionally confirms to
 * the page. The file name and its accessor are package-visible so that the delete action works on
 * the same store.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Handles "/saveDraft" {"draftId":"...","content":{...},"callback":"..."}: keeps a page form's
 * draft under its id, replacing an earlier one; answers {"result":0}, or 1 without id or content.
 */
@Action(key = "/saveDraft")
public class HybridSaveDraftAction extends HBAction {
    /**
     * The file name shared with HybridDeleteDraftAction through drafts().
     */
    static final String DRAFTS = "hybrid_drafts";

    static SharedPreferences drafts(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(DRAFTS, Context.MODE_PRIVATE);
    }

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        // A missing or unparsable query returns without answering.
        if (query == null) {
            return;
        }
        String draftId = query.getString("draftId");
        // An object content comes back as its JSON text from fastjson's getString, so the draft is
        // stored as a string.
        String content = query.getString("content");
        // Both the id and the content must be non-empty; otherwise nothing is written and 1 is
        // answered.
        boolean saved = !TextUtils.isEmpty(draftId) && !TextUtils.isEmpty(content);
        if (saved) {
            // putString overwrites any earlier draft under the same id; apply persists it in the
            // background.
            drafts(context).edit().putString(draftId, content).apply();
        }
        // The callback is optional; the save does not depend on it.
        String callback = query.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
            JSONObject result = new JSONObject();
            result.put("result", saved ? 0 : 1);
            send(context, new HBResponse(callback, result.toJSONString()));
        }
    }
}
