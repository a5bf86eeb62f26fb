/*
 * Shows a slide-in sheet that lists the options of a HbSelectDataBean under a header titled from
 * the same bean. Construction inflates the layout, fills the adapter, sets the content, loads the
 * up and down animations and wires the listeners. Tapping a row copies paramname, the isparent
 * flag and the callback from the bean onto the chosen option, then hands it to the MenuListener
 * and closes the sheet. dismiss() only starts the exit animation; the real Dialog.dismiss runs
 * when that animation ends, and isDismissing blocks repeat calls until then.
 */
package car.wuba.saas.component.view.sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import car.wuba.saas.component.R;
import car.wuba.saas.component.model.HbSelectDataBean;
import car.wuba.saas.ui.headerview.HeaderView;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class ActionSheetDialog extends Dialog {
    private MenuListener mMenuListener;
    private ActionSheetDialogAdapter mAdapter;
    private ListView lv;
    private View contentView;
    /**
     * True from the start of dismiss() until the exit animation finishes.
     */
    private boolean isDismissing;
    private Animation mShowAnim;
    private Animation mDismissAnim;
    private HeaderView headerView;

    public ActionSheetDialog(Context context, final HbSelectDataBean bean) {
        super(context, R.style.CCActionSheetFullDialog);
        initView(context, bean);
    }

    private void initView(Context context, final HbSelectDataBean bean) {
        contentView = View.inflate(context, R.layout.cc_dialog_action_sheet, null);
        headerView = contentView.findViewById(R.id.headerView);

        headerView.setTitleText(bean.getData().getTitle());
        lv = contentView.findViewById(R.id.lv);
        mAdapter = new ActionSheetDialogAdapter(context);
        // Items are added before the adapter is attached, and show() notifies again so the list is
        // current when it opens.
        addMenuItemAll(bean.getData().getOption());
        lv.setAdapter(mAdapter);
        setContentView(contentView);
        initAnim(context);

        headerView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                ActionSheetDialog.this.dismiss();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                // With no listener set, tapping a row does nothing and the sheet stays open.
                if (mMenuListener != null) {
                    HbSelectDataBean.SelectDataBean dataBean = (HbSelectDataBean.SelectDataBean) mAdapter.getItem(position);
                    // dataBean is the object held in the adapter's list, so these setters change
                    // that stored item.
                    dataBean.setParamname(bean.getData().getParamname());
                    dataBean.setIsparent(bean.getData().isIsparent());
                    dataBean.setCallback(bean.getCallback());

                    mMenuListener.onItemSelected(position, dataBean);
                    ActionSheetDialog.this.dismiss();
                }
            }
        });
        // Dialog.cancel calls dismiss(), so a back press or outside-touch cancel also goes through
        // the animated close after onCancel is reported.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mMenuListener != null) {
                    mMenuListener.onCancel();
                }
            }
        });
    }

    public void setMenuListener(MenuListener menuListener) {
        this.mMenuListener = menuListener;
    }


    private void initAnim(Context context) {
        setShowAnimation(AnimationUtils.loadAnimation(context, R.anim.cc_translate_up));
        setDismissAnimation(AnimationUtils.loadAnimation(context, R.anim.cc_translate_down));
    }

    public void setShowAnimation(Animation showAnim) {
        this.mShowAnim = showAnim;
    }

    public void setDismissAnimation(Animation dismissAnim) {
        this.mDismissAnim = dismissAnim;
        // The listener is attached to whatever animation is passed in, so a custom dismiss
        // animation still ends by calling dismissMe.
        this.mDismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissMe();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The raw List is expected to hold SelectDataBean items, because the click handler casts each
     * item to that type.
     */
    public ActionSheetDialog addMenuItemAll(List mtList) {
        mAdapter.addAll(mtList);
        return this;
    }

    @Override
    public void show() {
        mAdapter.notifyDataSetChanged();
        super.show();
        contentView.startAnimation(mShowAnim);
    }

    @Override
    public void dismiss() {
        // Stops a second close request, such as a back press during a header tap, from restarting
        // the exit animation.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        contentView.startAnimation(mDismissAnim);
    }


    /**
     * The only path to the real Dialog.dismiss; resetting the flag lets the same sheet be shown
     * and closed again.
     */
    private void dismissMe() {
        super.dismiss();
        isDismissing = false;
    }
}
