/*
 * Shows a dialog for confirming a phone number with an SMS code, using the same argument-based
 * creation as the picker. onCreate reads the protocol stored under "data_key" and wraps a
 * PhoneVerifyProtocol in HybridSpecialPhoneProxy. That proxy supplies the title, phone number,
 * colours and click listeners that initDialogViews applies to the dialog. createDialog keeps the
 * dialog it builds, so getPhoneVerifyDialog can return it to other code.
 */
package car.wuba.saas.component.view.impls.specialPhone;

import android.os.Bundle;
import android.support.annotation.Nullable;

import car.wuba.saas.component.view.BaseComponent;
import car.wuba.saas.component.view.impls.specialPhone.proxy.HybridSpecialPhoneProxy;
import car.wuba.saas.component.view.protocol.CptProtocol;
import car.wuba.saas.component.view.protocol.hybrid.PhoneVerifyProtocol;
import car.wuba.saas.ui.dialogs.BaseDialog;

public class CSTPhoneVerifyComponent<T extends CptProtocol> extends BaseComponent {

    private T mProtocol;
    private ISpecialPhoneVerify mPhoneVerify;
    /**
     * Dialog built by createDialog; it stays null until that call.
     */
    private CSTPhoneVerifyDialog mDialog;

    public CSTPhoneVerifyComponent() {
    }

    public static <T extends CptProtocol> CSTPhoneVerifyComponent newHybridPhoneVerify(T data) {
        CSTPhoneVerifyComponent cpt = new CSTPhoneVerifyComponent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_key", data);
        cpt.setArguments(bundle);
        return cpt;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProtocol = (T) getArguments().getSerializable("data_key");

        mPhoneVerify = create(mProtocol);
    }


    @Override
    protected BaseDialog createDialog() {
        mDialog = new CSTPhoneVerifyDialog(getContext());
        return mDialog;
    }

    /**
     * Only a PhoneVerifyProtocol produces a proxy; any other protocol type leaves the result null.
     */
    private ISpecialPhoneVerify create(T protocol) {
        ISpecialPhoneVerify phoneVerify = null;
        if (protocol instanceof PhoneVerifyProtocol) {
            phoneVerify = new HybridSpecialPhoneProxy((PhoneVerifyProtocol) protocol, this);
        }
        return phoneVerify;
    }

    /**
     * Both buttons get their listener from the same proxy method, and the buttons are labelled
     * "取消" and "确定" regardless of the protocol.
     */
    @Override
    protected void initDialogViews(BaseDialog dialog) {
        CSTPhoneVerifyDialog cDialog = (CSTPhoneVerifyDialog) dialog;

        cDialog.setTitleText(mPhoneVerify.getTitle());
        cDialog.setTitleTextColor(mPhoneVerify.getTitleColor());
        cDialog.setContentText(mPhoneVerify.getPhone());
        cDialog.setContentTextColor(mPhoneVerify.getContentColor());
        cDialog.setNagetiveTextColor(mPhoneVerify.getNegativeColor());
        cDialog.setPositiveTextColor(mPhoneVerify.getPositiveColor());
        cDialog.setNegativeButton("取消", mPhoneVerify.getButtonClickListener());
        cDialog.setPositiveButton("确定", mPhoneVerify.getButtonClickListener());
        cDialog.setSendButtonClick(mPhoneVerify.getSendCodeClickListener());
    }

    /**
     * Returns null until createDialog has run.
     */
    public CSTPhoneVerifyDialog getPhoneVerifyDialog() {
        return mDialog;
    }


    @Override
    public String dialogTag() {
        return "syncSMSVerify";
    }

}
