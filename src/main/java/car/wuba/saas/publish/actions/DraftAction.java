/*
 * Stores drafts as one JSON array in shared preferences under a key built from the current user's
 * uid and the category id, so each user and category has its own list. Every change reads the
 * whole list, edits it in memory and writes it back whole.
 */
package car.wuba.saas.publish.actions;

import android.text.TextUtils;

import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.baseRes.user.User;
import car.wuba.saas.publish.bean.PublishParamBean;
import car.wuba.saas.tools.SharedPreferencesUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The drafts box of one category, kept on the device per user: newest first, a draft saved again
 * under its draft id replaces the old one.
 */
public class DraftAction {
    private final int mCateId;

    public DraftAction(int cateId) {
        mCateId = cateId;
    }

    private String key() {
        // The uid is read on every call, so a change of user switches to that user's list without
        // a new instance.
        return "publish_drafts_" + User.getInstance().getUid() + "_" + mCateId;
    }

    private SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance(BaseApp.getInstance());
    }

    public List<PublishParamBean.PramsBean> getDrafts() {
        String json = prefs().getString(key());
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The parsed list is wrapped in a fresh ArrayList, which saveDraft and deleteDraft then
        // insert into and remove from.
        return new ArrayList<>(JSON.parseArray(json, PublishParamBean.PramsBean.class));
    }

    public void saveDraft(PublishParamBean.PramsBean draft) {
        List<PublishParamBean.PramsBean> drafts = getDrafts();
        // Dropping every entry with the same draft id before inserting at index 0 keeps ids unique
        // and moves a re-saved draft to the top.
        removeById(drafts, draft.getDraftId());
        drafts.add(0, draft);
        prefs().setString(key(), JSON.toJSONString(drafts));
    }

    public void deleteDraft(String draftId) {
        List<PublishParamBean.PramsBean> drafts = getDrafts();
        removeById(drafts, draftId);
        prefs().setString(key(), JSON.toJSONString(drafts));
    }

    private static void removeById(List<PublishParamBean.PramsBean> drafts, String draftId) {
        // Walks backwards so removing index i does not shift entries not yet checked; every match
        // is removed, not just the first.
        for (int i = drafts.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(drafts.get(i).getDraftId(), draftId)) {
                drafts.remove(i);
            }
        }
    }
}
