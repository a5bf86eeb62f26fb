/*
 * Handles the "/selectdata" hybrid action. It parses the page's JSON query into an
 * HbSelectDataBean and acts only on type "2". It then opens one of three selection sheets, or
 * moves an already open linkage sheet on to its next level. Which one depends on three things:
 * whether any option is a parent, whether the request is first-level, and whether letter sorting
 * is on. Each sheet gets a listener that turns the chosen option or options into JSON and passes
 * it to this action's send method, addressed to the callback carried on the option. The listeners
 * hold the action and the context through weak references.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.content.Context;
import android.widget.Toast;

import car.wuba.saas.component.model.HbSelectDataBean;
import car.wuba.saas.component.view.sheet.ActionSheetDialog;
import car.wuba.saas.component.view.sheet.ActionSheetLetterListDialog;
import car.wuba.saas.component.view.sheet.ActionSheetLinkageListDialog;
import car.wuba.saas.component.view.sheet.MenuListener;
import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.hybrid.business.fragment.HBBizFragment;
import car.wuba.saas.middleware.actions.BasicAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.dortefen.android.library.common.json.JsonParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Action(key = "/selectdata")
public class HbSelectDataAction extends HBAction {

    /**
     * Set only when a linkage sheet is opened. A later request on this same action instance with
     * isfirstlevel false reuses it to show the next list. Such a request is dropped while this is
     * still null.
     */
    ActionSheetLinkageListDialog mLinkageListDialog = null;

    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {

        String query = pageJumpBean.getQuery();
        // A null query shows nothing and reports nothing back.
        if (query != null){
            showSelectDataDialog(context, query);
        }
    }

    private void showSelectDataDialog(Context context, String params) {
        // Returns before any parsing, so a null context gives no toast.
        if (context == null) {
            return;
        }
        try {
            // Other context types do nothing at all, because the letter and linkage sheets are
            // built from the activity's fragment.
            if (context instanceof HBActivity) {
                HBBizFragment bizFragment = ((HBActivity) context).fragment;

                final HbSelectDataBean bean = JsonParser.parseToObj(params, HbSelectDataBean.class);

                // The constant-first equals keeps a null type from throwing. Any type other than
                // "2" is ignored.
                if ("2".equals(bean.getType())) {
                    boolean isparent = false;

                    // Stops at the first option flagged as a parent. A null data object or option
                    // list throws here and ends in the toast below.
                    for (final HbSelectDataBean.SelectDataBean selectDataBean: bean.getData().getOption()) {
                        if (selectDataBean.isIsparent()){
                            isparent = true;
                            break;
                        }
                    }
                    // Branch table: no parents, first level and no letter sort opens the plain
                    // sheet. No parents, first level and letter sort opens the letter list.
                    // Parents, first level and letter sort opens the linkage list. Not first
                    // level, with a linkage sheet open, advances it. Parents with first level but
                    // no letter sort match no branch and show nothing.
                    if (!isparent && bean.isfirstlevel() && !bean.getData().isLettersort()) {

                        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context, bean);
                        actionSheetDialog.setMenuListener(new DialogMenuListener(this, context));

                        actionSheetDialog.show();
                    } else if (!isparent && bean.isfirstlevel() && true == bean.getData().isLettersort()) {

                            ActionSheetLetterListDialog actionSheetLetterListDialog = new ActionSheetLetterListDialog(bizFragment, bean);
                            actionSheetLetterListDialog.setMenuListener(new CityDialogMenuListener(this, context));

                            actionSheetLetterListDialog.show();
                    } else if (isparent && bean.isfirstlevel() && true == bean.getData().isLettersort()) {

                        // Replaces any earlier linkage sheet reference, so only the newest sheet
                        // receives next-level data.
                        mLinkageListDialog =  new ActionSheetLinkageListDialog(bizFragment, bean);
                        mLinkageListDialog.setMenuListener(new LinkageListDialogMenuListener(this, context));

                        mLinkageListDialog.show();
                    } else if (!bean.isfirstlevel() && mLinkageListDialog != null) {

                        mLinkageListDialog.showNextListView(bean);
                    }
                }
            }
        }  catch (Exception e) {
            // Any failure, including bad JSON, is shown as a short toast with the exception text
            // and then printed.
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Relays linkage sheet events to the page. A final selection sends the whole chosen path as a
     * list. A parent that needs children sends just that option.
     */
    private static class LinkageListDialogMenuListener implements ActionSheetLinkageListDialog.MenuListener {

        WeakReference<Context> mContext;
        WeakReference<BasicAction> basicAction;

        public LinkageListDialogMenuListener(BasicAction basicAction, Context activity) {
            this.basicAction = new WeakReference<>(basicAction);
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void onItemSelected(List<HbSelectDataBean.SelectDataBean> list) {
            try {

                if (mContext == null) {
                    return;
                }
                String json = JsonParser.parseToJson(list);
                if (basicAction.get() == null) {
                    return;
                }
                // The callback is taken from the first element. An empty list throws
                // IndexOutOfBoundsException, which the catch below turns into a toast.
                HBResponse hbResponse = new HBResponse(list.get(0).getCallback(), json);
                basicAction.get().send(mContext.get(), hbResponse);
            }  catch (Exception e) {
                // The weakly held context may already be collected, so the toast is only shown
                // while it is still alive.
                if (mContext.get() != null) {
                    Toast.makeText(mContext.get(), e.toString(), Toast.LENGTH_SHORT).show();
                }
                e.printStackTrace();
            }
        }

        @Override
        public void loadNextLevel(HbSelectDataBean.SelectDataBean bean) {
            try {

                if (mContext == null) {
                    return;
                }
                List<HbSelectDataBean.SelectDataBean> list = new ArrayList<>();
                list.add(bean);
                String json = JsonParser.parseToJson(list);
                if (basicAction.get() == null) {
                    return;
                }
                HBResponse hbResponse = new HBResponse(bean.getCallback(), json);
                basicAction.get().send(mContext.get(), hbResponse);
            }  catch (Exception e) {
                if (mContext.get() != null) {
                    Toast.makeText(mContext.get(), e.toString(), Toast.LENGTH_SHORT).show();
                }

                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Listener for the letter-sorted sheet. It sends the chosen option as a one-element JSON array
     * to that option's callback.
     */
    private static class CityDialogMenuListener implements MenuListener {

        WeakReference<Context> mContext;
        WeakReference<BasicAction> basicAction;
        public CityDialogMenuListener(BasicAction basicAction, Context activity) {
            this.basicAction = new WeakReference<>(basicAction);
            mContext = new WeakReference<>(activity);
        }
        @Override
        public void onItemSelected(int which, HbSelectDataBean.SelectDataBean bean) {
            List<HbSelectDataBean.SelectDataBean> list = new ArrayList<>();
            list.add(bean);
            String json = JsonParser.parseToJson(list);
            if (basicAction.get() == null) {
                return;
            }
            HBResponse hbResponse = new HBResponse(bean.getCallback(), json);
            // The context comes from a weak reference and may be null when it is passed on.
            basicAction.get().send(mContext.get(), hbResponse);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void saveHybridBaseParamBean(HbSelectDataBean.SelectDataBean param) {
            // Forwards with index 0. onItemSelected ignores the index, so this sends exactly the
            // same response as a normal pick.
            onItemSelected(0, param);
        }
    }

    /**
     * Listener for the plain sheet. Unlike the letter-list listener, its saveHybridBaseParamBean
     * sends nothing.
     */
    private static class DialogMenuListener implements MenuListener {

        WeakReference<Context> mContext;
        WeakReference<BasicAction> basicAction;

        public DialogMenuListener(BasicAction basicAction, Context activity) {
            this.mContext = new WeakReference<>(activity);
            this.basicAction = new WeakReference<>(basicAction);
        }

        @Override
        public void onItemSelected(int which, HbSelectDataBean.SelectDataBean param) {
            List<HbSelectDataBean.SelectDataBean> list = new ArrayList<>();
            list.add(param);
            String json = JsonParser.parseToJson(list);
            // A reply is sent only while the action is still reachable. Otherwise the selection is
            // dropped silently.
            if (basicAction != null && basicAction.get() != null) {
                HBResponse hbResponse = new HBResponse(param.getCallback(), json);
                basicAction.get().send(mContext.get(), hbResponse);
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void saveHybridBaseParamBean(HbSelectDataBean.SelectDataBean param) {

        }
    }
}
