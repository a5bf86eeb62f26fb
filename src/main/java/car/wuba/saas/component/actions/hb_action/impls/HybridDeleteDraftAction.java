/*
 * Removes a draft from the preferences file owned by the draft-saving action, then tells the page
 * whether anything was removed. Both actions reach that file through HybridSaveDraftAction.drafts,
 * so they always read and write the same store.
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
 * Handles "/deleteDraft" {"draftId":"...","callback":"..."}: drops the draft "/saveDraft" kept
 * under the id; answers {"result":0}, or 1 when there was none.
 */
@Action(key = "/deleteDraft")
public class HybridDeleteDraftAction extends HBAction {

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        JSONObject query = TextUtils.isEmpty(bean.getQuery()) ? null : JSON.parseObject(bean.getQuery());
        // A missing or unparsable query ends the request with no answer, even when a callback was
        // named.
        if (query == null) {
            return;
        }
        String draftId = query.getString("draftId");
        SharedPreferences drafts = HybridSaveDraftAction.drafts(context);
        // Existence is checked first so that the result can tell a real deletion from a miss. For
        // example, an absent id "a" answers {"result":1}.
        boolean deleted = !TextUtils.isEmpty(draftId) && drafts.contains(draftId);
        if (deleted) {
            // apply updates the in-memory map at once and writes to disk in the background.
            drafts.edit().remove(draftId).apply();
        }
        // The callback is optional: the deletion happens whether or not one is given.
        String callback = query.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
            JSONObject result = new JSONObject();
            result.put("result", deleted ? 0 : 1);
            send(context, new HBResponse(callback, result.toJSONString()));
        }
    }
}
