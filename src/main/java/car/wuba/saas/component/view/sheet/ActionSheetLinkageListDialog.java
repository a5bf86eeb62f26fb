/*
 * Shows a bottom-sheet dialog that walks the user through up to three levels of options, each
 * level described by its own HbSelectDataBean whose option list fills one column of the linkage
 * list view. The caller passes the first-level bean when constructing the dialog. It then answers
 * each loadNextLevel request from the MenuListener by calling showNextListView with the next bean,
 * and currentlevelEventIndex decides whether that bean becomes level two or three. When a leaf
 * item is clicked, the chosen items, each stamped with its level's callback and param name, go to
 * onItemSelected and the dialog leaves through its slide-down animation.
 */
package car.wuba.saas.component.view.sheet;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import car.wuba.saas.component.R;
import car.wuba.saas.component.model.HbSelectDataBean;
import car.wuba.saas.ui.headerview.HeaderView;

import com.dortefen.bangbang.uicomponents.multilistview.IMLinkageListView;
import com.dortefen.bangbang.uicomponents.multilistview.listener.IChangeListViewListener;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetLinkageListDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    /**
     * Read only by show(): when true, the first list is filled after the slide-up animation ends;
     * when false, it is filled straight away.
     */
    private boolean hasAnimation = true;
    private MenuListener mMenuListener;
    private Animation mShowAnim;
    private Animation mDismissAnim;

    private Context mContext;
    private Fragment fragment;


    /**
     * Set while the dismiss animation runs, so repeated dismiss() calls start it only once;
     * dismissMe clears it after the real dismiss.
     */
    private boolean isDismissing;
    /**
     * Beans for levels one to three; each supplies its level's title, option list, callback and
     * param name, which are copied onto the selected items.
     */
    HbSelectDataBean hybridBaseBean1;
    HbSelectDataBean hybridBaseBean2;
    HbSelectDataBean hybridBaseBean3;
    /**
     * Set to 1 or 2 by the click handlers; showNextListView reads it to decide whether an incoming
     * bean is level two or level three.
     */
    private int currentlevelEventIndex = 1;//标记操作进行到第几步

    /**
     * Option lists currently shown per level; the list view's clicks are resolved against these.
     */
    List<HbSelectDataBean.SelectDataBean> mFirstList;
    List<HbSelectDataBean.SelectDataBean> mSecondList, mThirdList;
    /**
     * Items chosen so far at each level; mThirdData is only assigned in onSelectItem.
     */
    HbSelectDataBean.SelectDataBean mFirstData, mSecondData, mThirdData;
    private HeaderView headerView;


    private IMLinkageListView mLinkageListView;

    private ProgressBar progressBar;

    private IChangeListViewListener mIChangedViewListener = new IChangeListViewListener() {

        @Override
        public void onSelectItem(int secondPosition, String selectSecondItemName, int thirdPosition,
                                 String selectThirdItemName, int fourPosition, String selectFourItemName) {
            //三级联动 选中的数据
            if (mMenuListener != null) {
                // Builds the result in level order: the first item always, the second only if one
                // was clicked, and the third only once a third list has been loaded.
                List<HbSelectDataBean.SelectDataBean> selectDataBeans = new ArrayList<>();
                selectDataBeans.add(mFirstData);
                // Callback and param name are copied from the level bean so that each item carries
                // the values of the level it came from.
                mFirstData.setCallback(hybridBaseBean1.getCallback());
                mFirstData.setParamname(hybridBaseBean1.getData().getParamname());

                if (mSecondData != null) {
                    selectDataBeans.add(mSecondData);
                    mSecondData.setCallback(hybridBaseBean2.getCallback());
                    mSecondData.setParamname(hybridBaseBean2.getData().getParamname());
                }

                if (mThirdList != null) {
                    // The third pick is read by the fourPosition argument, so fourPosition 2
                    // selects mThirdList.get(2); secondPosition and thirdPosition are not read
                    // here.
                    mThirdData = mThirdList.get(fourPosition);//注意下三级联动选中的数据
                    if (mThirdData != null) {
                        selectDataBeans.add(mThirdData);
                        mThirdData.setCallback(hybridBaseBean3.getCallback());
                        mThirdData.setParamname(hybridBaseBean3.getData().getParamname());
                    }
                }

                mMenuListener.onItemSelected(selectDataBeans);
                dismiss();
            }

        }

        @Override
        public void onSecondListItemClick(int position, String selectSecondItemName) {
            //二级列表点击事件
            currentlevelEventIndex = 2;
            // position indexes mSecondList directly, unlike the first level, which is matched by
            // its text.
            mSecondData = mSecondList.get(position);

            mSecondData.setCallback(hybridBaseBean2.getCallback());
            mSecondData.setParamname(hybridBaseBean2.getData().getParamname());

            // A parent item asks the listener for its children, which arrive through
            // showNextListView; a leaf ends the selection with the first and second items.
            if (mSecondData.isIsparent()) {
                mMenuListener.loadNextLevel(mSecondData);
            } else {
                List<HbSelectDataBean.SelectDataBean> selectDataBeans = new ArrayList<>();
                selectDataBeans.add(mFirstData);
                selectDataBeans.add(mSecondData);
                mMenuListener.onItemSelected(selectDataBeans);
                dismiss();
            }
        }

        @Override
        public void onFirstListItemClick(int position, String selectFirstItemName) {
            //一级列表点击事件
            currentlevelEventIndex = 1;
            // The first level is located by its displayed text; an empty name or no match gives -1
            // and the click is ignored.
            int selectFirstItemIndex = getFirstLevelIndex(selectFirstItemName);
            if (selectFirstItemIndex == -1) {
                return;
            }
            mFirstData = mFirstList.get(selectFirstItemIndex);

            mFirstData.setCallback(hybridBaseBean1.getCallback());
            mFirstData.setParamname(hybridBaseBean1.getData().getParamname());

            // Same split as level two: a parent loads the next level, and a leaf returns just this
            // item and closes.
            if (mFirstData.isIsparent()) {
                mMenuListener.loadNextLevel(mFirstData);
            } else {
                List<HbSelectDataBean.SelectDataBean> selectDataBeans = new ArrayList<>();
                selectDataBeans.add(mFirstData);
                mMenuListener.onItemSelected(selectDataBeans);
                dismiss();
            }
        }
    };

    public ActionSheetLinkageListDialog(Context context) {
        super(context, R.style.CCActionSheetFullDialog);
        initView(context);
    }

    /**
     * 界面一级列表
     *
     * @param context
     * @param hybridBaseBean
     */
    public ActionSheetLinkageListDialog(Context context, HbSelectDataBean hybridBaseBean) {
        super(context, R.style.CCActionSheetFullDialog);
        mContext = context;
        hybridBaseBean1 = hybridBaseBean;
        initView(context);
    }


    public ActionSheetLinkageListDialog(Fragment fragment, HbSelectDataBean hybridBaseBean) {
        // The dialog is attached to the fragment's activity, which also serves as the context.
        super(fragment.getActivity(), R.style.CCActionSheetFullDialog);
        mContext = fragment.getActivity();
        hybridBaseBean1 = hybridBaseBean;
        this.fragment = fragment;
        initView(fragment.getActivity());
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated with no parent; this root becomes the dialog content and is the view the show
        // and dismiss animations run on.
        contentView = View.inflate(mContext, R.layout.cc_cst_brand_muti_level_activity_layout,
                                   null);

        setContentView(contentView);

        headerView = (HeaderView) contentView.findViewById(R.id.headerView);
        // Every constructor path reaches here; the context-only one leaves hybridBaseBean1 null,
        // so the title is set only when it is present.
        if (hybridBaseBean1 != null) {
            headerView.setTitleText(hybridBaseBean1.getData().getTitle());
        }
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressbar);

        mLinkageListView = (IMLinkageListView) contentView.findViewById(R.id.lv);
        // Routes the list view's clicks to mIChangedViewListener, which drives the level-by-level
        // flow.
        mLinkageListView.setmChangedViewListener(mIChangedViewListener);

        initAnim(context);

        // The back button goes through the animated dismiss override, so the isDismissing guard
        // applies here too.
        headerView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dismiss();
            }

        });

    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);

        if (v.getId() == R.id.locate_city_btn) {

        } else if (v.getId() == R.id.service_city_btn) {

        }

    }

    private int getFirstLevelIndex(String selectFirstItemName) {
        // Returns the first index whose text equals the name and skips null entries, so with
        // duplicate texts the earliest one wins.
        for (int i = 0; i < mFirstList.size(); i++) {
            if (mFirstList.get(i) != null && !TextUtils.isEmpty(selectFirstItemName) && selectFirstItemName
                .equals(
                    mFirstList.get(i).getText())) {
                return i;
            }
        }
        return -1;
    }

    public void setMenuListener(MenuListener listener) {
        this.mMenuListener = listener;
    }

    public void showFirstListView(List<HbSelectDataBean.SelectDataBean> list) {

        // Resets the title to level one and tells the list view it has 3 levels, the depth this
        // dialog supports.
        headerView.setTitleText(hybridBaseBean1.getData().getTitle());
        mFirstList = list;
        List<String> names = new ArrayList<>();
        for (HbSelectDataBean.SelectDataBean item : mFirstList) {
            names.add(item.getText());
        }
        mLinkageListView.setmFirstData(names);
        mLinkageListView.setmLevel(3);
    }


    public void showSecondListView(List<HbSelectDataBean.SelectDataBean> list) {
        headerView.setTitleText(hybridBaseBean2.getData().getTitle());
        mSecondList = list;
        List<String> names = new ArrayList<>();
        for (HbSelectDataBean.SelectDataBean item : mSecondList) {
            names.add(item.getText());
        }
        // The second column is filled starting from index 0, and the title switches to the second
        // bean's.
        mLinkageListView.loadSecondListView(0, names);

    }

    public void showThirdListView(List<HbSelectDataBean.SelectDataBean> list) {
        headerView.setTitleText(hybridBaseBean3.getData().getTitle());
        mThirdList = list;
        List<String> names = new ArrayList<>();
        for (HbSelectDataBean.SelectDataBean item : mThirdList) {
            names.add(item.getText());
        }
        // Same as the second level, but for the third column and the third bean's title.
        mLinkageListView.loadThirdListView(0, names);
    }


    public void showNextListView(HbSelectDataBean hybridBaseBeans) {
        // For example, after a parent first-level click the index is 1, so the bean fills the
        // second column; a parent second-level click sets 2 and fills the third. Any other value
        // leaves the dialog unchanged.
        if (currentlevelEventIndex == 1) {
            setHybridBaseBean2(hybridBaseBeans);
            showSecondListView(hybridBaseBeans.getData().getOption());
        } else if (currentlevelEventIndex == 2) {
            setHybridBaseBean3(hybridBaseBeans);
            showThirdListView(hybridBaseBeans.getData().getOption());
        }

    }

    private void initAnim(Context context) {

        // Both animations are loaded once here; the setters attach the listeners that drive
        // loading and the real dismiss.
        setShowAnimation(AnimationUtils.loadAnimation(context, R.anim.cc_translate_up));
        setDismissAnimation(AnimationUtils.loadAnimation(context, R.anim.cc_translate_down));

    }

    public void setShowAnimation(Animation show) {
        this.mShowAnim = show;

        // Shows the progress bar while the slide-up runs and fills the first list when it ends;
        // this replaces any listener already on the animation.
        this.mShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showLoading();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //数据加载进行显示在了动画加载结束后
                showFirstListView(hybridBaseBean1.getData().getOption());
                dissmissLoading();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setDismissAnimation(Animation dismiss) {
        mDismissAnim = dismiss;
        // Only the end event acts: the real dismiss is deferred until the slide-down finishes, so
        // the content stays visible while it plays.
        mDismissAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissMe();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // With the animation, the first-level list is filled in its onAnimationEnd.
        if (hasAnimation) {
            contentView.startAnimation(mShowAnim);
        } else {
            showFirstListView(hybridBaseBean1.getData().getOption());
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss runs the slide-down animation regardless of hasAnimation; a second call
        // while it is running returns here.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        contentView.startAnimation(mDismissAnim);
    }

    private void dismissMe() {
        // Calls Dialog.dismiss directly, bypassing the override, then allows later dismisses.
        super.dismiss();
        isDismissing = false;
    }

    public HbSelectDataBean getHybridBaseBean2() {
        return hybridBaseBean2;
    }

    public void setHybridBaseBean2(HbSelectDataBean hybridBaseBean2) {
        this.hybridBaseBean2 = hybridBaseBean2;
    }

    public HbSelectDataBean getHybridBaseBean3() {
        return hybridBaseBean3;
    }

    public void setHybridBaseBean3(HbSelectDataBean hybridBaseBean3) {
        this.hybridBaseBean3 = hybridBaseBean3;
    }

    /**
     * loadNextLevel receives a parent item and is answered by showNextListView; onItemSelected
     * receives the picks ordered from level one down.
     */
    public interface MenuListener {

        /**
         * 选择item时调用
         *
         * @param selectDataBeans 存储选中数据集合
         */
        void onItemSelected(List<HbSelectDataBean.SelectDataBean> selectDataBeans);

        void loadNextLevel(HbSelectDataBean.SelectDataBean selectDataBean);

        void onCancel();

    }

    /**
     * 是否需要动画，默认true
     */
    public boolean isHasAnimation() {
        return hasAnimation;
    }

    /**
     * 是否需要动画，默认true
     */
    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    /**
     * 显示加载
     */
    public void showLoading() {
        // Swaps the list for the progress bar; dissmissLoading reverses both visibilities.
        progressBar.setVisibility(View.VISIBLE);
        mLinkageListView.setVisibility(View.GONE);
    }

    /**
     * 隐藏加载
     */
    public void dissmissLoading() {
        progressBar.setVisibility(View.GONE);
        mLinkageListView.setVisibility(View.VISIBLE);
    }
}
