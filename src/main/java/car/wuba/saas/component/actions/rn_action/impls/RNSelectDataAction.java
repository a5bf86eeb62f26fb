/*
 * Opens a picker dialog for React Native requests keyed "CSTShowSelecter" and sends the user's
 * choice back. The query is parsed into HbSelectDataBean. Whether any option has children and
 * whether letter sorting is on choose one of three dialogs. Each dialog gets a listener that
 * serializes the chosen options to a JSON list and sends it through this action. Listeners hold
 * the action and Context through weak references and reply only while the action is still
 * reachable.
 */
package car.wuba.saas.component.actions.rn_action.impls;

import android.content.Context;

import car.wuba.saas.component.model.HbSelectDataBean;
import car.wuba.saas.component.model.HbSelectDataBean.SelectDataBean;
import car.wuba.saas.component.view.sheet.ActionSheetDialog;
import car.wuba.saas.component.view.sheet.ActionSheetLetterListDialog;
import car.wuba.saas.component.view.sheet.ActionSheetLinkageListDialog;
import car.wuba.saas.component.view.sheet.MenuListener;
import car.wuba.saas.middleware.actions.BasicAction;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.rn.CSTReact1Activity;
import car.wuba.saas.rn.response.RNResponse;
import car.wuba.saas.rn.rn_action.RNAction;

import com.dortefen.android.library.common.json.JsonParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @title: 判断数据类型弹出不同数据选择器
 * <p>
 * 1.二级联动时候，弹出二级联动选择器
 * 2.一级数据带首字母，显示带首字母选择器
 * 3.一级数据平铺式，显示平铺式数据选择器
 */
@Action(key = "CSTShowSelecter")
public class RNSelectDataAction extends RNAction {

    @Override
    public void onAction(final Context context, final PageJumpBean bean) {
        String query = bean.getQuery();
        // A null query shows nothing and sends no reply.
        if (query != null) {
            showSelectDataDialog(context, query, bean);
        }
    }

    private void showSelectDataDialog(final Context context, String query, PageJumpBean bean) {
        // Works only inside CSTReact1Activity; with any other Context the request is ignored
        // without a reply.
        if (context instanceof CSTReact1Activity) {
            // Requires the parsed bean, its data and its option list to be non-null; otherwise a
            // NullPointerException leaves onAction.
            HbSelectDataBean hbSelectDataBean = JsonParser.parseToObj(query, HbSelectDataBean.class);
            //通过解析，判断该数据是由几级弹框数据构成
            List<SelectDataBean> selectDataBeanList = hbSelectDataBean.getData().getOption();
            // Becomes true as soon as one option is a parent, e.g. options [A, B with children]
            // give true.
            boolean isNextLevel = false;
            for (SelectDataBean selectDataBean : selectDataBeanList) {
                if (selectDataBean.isIsparent()) {
                    isNextLevel = true;
                    break;
                }
            }
            // First level with no parent option and lettersort false opens ActionSheetDialog.
            // First level with no parent and lettersort true opens the letter list. First level
            // with a parent and lettersort true opens the linkage dialog. Any other combination,
            // such as a parent option with lettersort false or a non-first level, shows nothing
            // and sends no reply.
            if (!isNextLevel && hbSelectDataBean.isfirstlevel() && (!hbSelectDataBean.getData().isLettersort())) {
                //弹出一级带图标弹框
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context, hbSelectDataBean);
                actionSheetDialog.setMenuListener(new DialogMenuListener(this, context, bean));
                actionSheetDialog.show();

            } else if (!isNextLevel && hbSelectDataBean.isfirstlevel() && true == hbSelectDataBean.getData().isLettersort()) {

                //弹出一级不带图标弹框
                ActionSheetLetterListDialog actionSheetLetterListDialog = new ActionSheetLetterListDialog(context, hbSelectDataBean);
                actionSheetLetterListDialog.setMenuListener(new CityDialogMenuListener(this, context, bean));
                actionSheetLetterListDialog.show();


            } else if (isNextLevel && hbSelectDataBean.isfirstlevel() && true == hbSelectDataBean.getData().isLettersort()) {
                //弹出二级联动弹框
                ActionSheetLinkageListDialog listDialog = new ActionSheetLinkageListDialog(context, hbSelectDataBean);
                listDialog.setMenuListener(new LinkageListDialogMenuListener(this, context, bean));
                listDialog.show();
            } else if (!hbSelectDataBean.isfirstlevel()) {
            }
        }
    }

    /**
     * Listener for the letter-sorted list; both saveHybridBaseParamBean and onItemSelected reply
     * with a one-element list under the request's protocol.
     */
    private static class CityDialogMenuListener implements MenuListener {
        WeakReference<BasicAction> basicAction;
        WeakReference<Context> mContext;
        PageJumpBean bean;

        public CityDialogMenuListener(BasicAction rnAction, Context context, PageJumpBean bean) {
            this.basicAction = new WeakReference<BasicAction>(rnAction);
            this.mContext = new WeakReference<Context>(context);
            this.bean = bean;
        }

        @Override
        public void saveHybridBaseParamBean(SelectDataBean selectDataBean) {
            // Forwards with index 0; onItemSelected does not use the index.
            onItemSelected(0, selectDataBean);
        }

        @Override
        public void onItemSelected(int which, final SelectDataBean selectDataBean) {
            List<SelectDataBean> selectDataBeanList = new ArrayList<SelectDataBean>();
            selectDataBeanList.add(selectDataBean);
            String str = JsonParser.parseToJson(selectDataBeanList);
            // The Context passed to send is whatever the weak reference still holds, which is null
            // once it has been cleared.
            if (null != basicAction && basicAction.get() != null) {
                RNResponse response = new RNResponse(bean.getProtocol(), str);
                basicAction.get().send(mContext.get(), response);
            }
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Listener for the two-level dialog; its replies go to the callback carried by the option
     * rather than to the request's protocol.
     */
    private static class LinkageListDialogMenuListener implements ActionSheetLinkageListDialog.MenuListener {
        WeakReference<BasicAction> basicAction;
        WeakReference<Context> mContext;
        PageJumpBean bean;

        public LinkageListDialogMenuListener(BasicAction rnAction, Context context, PageJumpBean bean) {
            this.basicAction = new WeakReference<BasicAction>(rnAction);
            this.mContext = new WeakReference<Context>(context);
            this.bean = bean;
        }

        @Override
        public void onItemSelected(List<SelectDataBean> selectDataBeanList) {
            String str = JsonParser.parseToJson(selectDataBeanList);
            if (null != basicAction && basicAction.get() != null) {
                // The first option supplies the callback, so the list must be non-empty, or
                // IndexOutOfBoundsException is thrown.
                RNResponse response = new RNResponse(selectDataBeanList.get(0).getCallback(), str);
                basicAction.get().send(mContext.get(), response);
            }
        }

        @Override
        public void loadNextLevel(SelectDataBean selectDataBean) {
            List<SelectDataBean> selectDataBeanList = new ArrayList<SelectDataBean>();
            selectDataBeanList.add(selectDataBean);
            String name = JsonParser.parseToJson(selectDataBeanList);
            if (null != basicAction && basicAction.get() != null) {
                RNResponse response = new RNResponse(selectDataBean.getCallback(), name);
                basicAction.get().send(mContext.get(), response);
            }
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Listener for the plain list; only onItemSelected replies, while saveHybridBaseParamBean and
     * onCancel do nothing, so cancelling sends no reply.
     */
    private static class DialogMenuListener implements MenuListener {
        WeakReference<Context> mContext;
        WeakReference<BasicAction> basicAction;
        PageJumpBean bean;

        public DialogMenuListener(BasicAction rnAction, Context context, PageJumpBean bean) {
            this.mContext = new WeakReference<Context>(context);
            this.basicAction = new WeakReference<BasicAction>(rnAction);
            this.bean = bean;
        }

        @Override
        public void saveHybridBaseParamBean(SelectDataBean selectDataBean) {

        }

        @Override
        public void onItemSelected(int which, SelectDataBean data) {
            List<SelectDataBean> selectDataBeanList = new ArrayList<SelectDataBean>();
            selectDataBeanList.add(data);
            String str = JsonParser.parseToJson(selectDataBeanList);
            if (basicAction != null && basicAction.get() != null) {
                RNResponse response = new RNResponse(bean.getProtocol(), str);
                basicAction.get().send(mContext.get(), response);
            }
        }

        @Override
        public void onCancel() {

        }

    }


}
