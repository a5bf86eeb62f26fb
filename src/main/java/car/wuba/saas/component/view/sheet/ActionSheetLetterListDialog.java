/*
 * Everything is wired in the constructor: the layout is inflated, the header titled, and the
 * option texts handed to the letter-sort adapter. Tapped rows are mapped back to options by their
 * text. mMenuListener may be set after construction, because the click and cancel handlers read it
 * only when they fire.
 */
package car.wuba.saas.component.view.sheet;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import car.wuba.saas.component.R;
import car.wuba.saas.component.model.HbSelectDataBean;
import car.wuba.saas.ui.headerview.HeaderView;

import com.dortefen.bangbang.uicomponents.custom.lettersortlist.IMLetterSortAdapter;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.IMLetterStrategy;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.LetterSortEntity;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen sheet listing a selection's options sorted by their initial letter, under letter
 * headers; the option picked goes to the MenuListener with the list's paramname and callback.
 */
public class ActionSheetLetterListDialog extends Dialog {
    private MenuListener mMenuListener;

    /**
     * Uses the fragment's activity as the dialog's context, so the fragment has to be attached
     * when this runs.
     */
    public ActionSheetLetterListDialog(Fragment fragment, HbSelectDataBean bean) {
        this(fragment.getActivity(), bean);
    }

    public ActionSheetLetterListDialog(Context context, final HbSelectDataBean bean) {
        super(context, R.style.CCActionSheetFullDialog);
        View contentView = View.inflate(context, R.layout.cc_dialog_action_sheet, null);
        HeaderView headerView = contentView.findViewById(R.id.headerView);
        headerView.setTitleText(bean.getData().getTitle());
        headerView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // cancel(), unlike dismiss(), fires the cancel listener set below, so the header's
                // back button reports onCancel.
                cancel();
            }
        });
        // bean, its data and the option list must be non-null. The texts keep the options' order,
        // but the adapter regroups them under letter headers, so list positions do not match
        // option indexes.
        final List<HbSelectDataBean.SelectDataBean> options = bean.getData().getOption();
        List<String> texts = new ArrayList<>();
        for (HbSelectDataBean.SelectDataBean option : options) {
            texts.add(option.getText());
        }
        final IMLetterSortAdapter<String> adapter = new IMLetterSortAdapter<>(context, texts, new IMLetterStrategy<String>());
        ListView lv = contentView.findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                LetterSortEntity row = (LetterSortEntity) adapter.getItem(position);
                // Header rows, meaning any type other than TYPE_CONTENT, are ignored; so is any
                // tap while no listener is set.
                if (row.getType() != LetterSortEntity.TYPE_CONTENT || mMenuListener == null) {
                    return;
                }
                // The row is mapped back by text, and the first option with equal text wins; with
                // duplicate texts, a tap on either row resolves to the earliest option.
                for (int i = 0; i < options.size(); i++) {
                    HbSelectDataBean.SelectDataBean option = options.get(i);
                    if (row.getContent().equals(option.getText())) {
                        // The option object itself is changed, so the list's paramname, isparent
                        // flag and callback stay on it after the sheet closes.
                        option.setParamname(bean.getData().getParamname());
                        option.setIsparent(bean.getData().isIsparent());
                        option.setCallback(bean.getCallback());
                        mMenuListener.saveHybridBaseParamBean(option);
                        // dismiss() rather than cancel(), so a pick does not also fire onCancel.
                        dismiss();
                        return;
                    }
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (mMenuListener != null) {
                    mMenuListener.onCancel();
                }
            }
        });
        setContentView(contentView);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.mMenuListener = menuListener;
    }
}
