package car.wuba.saas.component.view.sheet;

import car.wuba.saas.component.model.HbSelectDataBean;

/**
 * Answers of a selection sheet: the option picked (with its list's paramname and the callback
 * copied in), or a cancel.
 */
public interface MenuListener {
    /**
     * ActionSheetLetterListDialog reports picks through saveHybridBaseParamBean instead of this
     * method.
     */
    void onItemSelected(int which, HbSelectDataBean.SelectDataBean bean);

    void onCancel();

    void saveHybridBaseParamBean(HbSelectDataBean.SelectDataBean bean);
}
