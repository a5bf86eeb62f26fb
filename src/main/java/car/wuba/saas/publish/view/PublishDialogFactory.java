/*
 * Builds one GeneralDialog per DialogType and returns it unshown, so the caller must call show().
 * One-button types share the message() layout and differ only in text. PAY,
 * IDENTITY_AUTHENTICATION and CONTACT_AUTHENTICATION set a title, fixed content and two buttons.
 * The order and ZMRZ info reach only the PAY and identity buttons. The short overload passes null
 * for both.
 */
package car.wuba.saas.publish.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.view.View;

import car.wuba.saas.publish.actions.CSTCarPublishPayAuthAction;
import car.wuba.saas.publish.actions.ContactAuthenticationAction;
import car.wuba.saas.publish.actions.IdentityAuthenticationAction;
import car.wuba.saas.publish.bean.CSTOrderBean;
import car.wuba.saas.publish.bean.ZMRZInfoBean;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;

/**
 * The dialogs the publish server's answers lead to: done (closes the form), pay, a plain message,
 * recharge, identity and contact authentication, deposit and punishment notes.
 */
public class PublishDialogFactory {

    public enum DialogType {
        FINISH, PAY, MESSAGE, RECHARGE, IDENTITY_AUTHENTICATION, CONTACT_AUTHENTICATION,
        DEPOSIT_ADEQUATE, DEPOSIT_INADEQUATE, PUNISHMENT_PROMPT
    }

    /**
     * msg is the text shown; for CONTACT_AUTHENTICATION it is "cityId_phone_cateId".
     */
    public static GeneralDialog createDialog(DialogType type, final String msg, final Activity activity) {
        // Passes null for the order and zmrzInfo.
        return createDialog(type, msg, activity, null, null);
    }

    /**
     * PAY and IDENTITY_AUTHENTICATION take msg as the title and need the order; identity
     * authentication goes through Zhima when zmrzInfo says so.
     */
    public static GeneralDialog createDialog(DialogType type, final String msg, final Activity activity,
                                             final CSTOrderBean order, final ZMRZInfoBean zmrzInfo) {
        GeneralDialog dialog = new GeneralDialog(activity);
        dialog.setCancelByOut(false);
        switch (type) {
            case FINISH:
                // The only button dismisses and then finishes the activity, closing the form
                // behind it.
                message(dialog, msg);
                dialog.setNegativeButton("确定", new AlertBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(Dialog d, View v) {
                        d.dismiss();
                        activity.finish();
                    }
                });
                break;
            case PAY:
                dialog.setTitle(msg);
                dialog.setContent(new SpannableString("支付后信息即可发布"));
                dialog.setViewType(2);
                // Cancel only dismisses, and the pay button hands the order to
                // CSTCarPublishPayAuthAction.
                dialog.setNegativeButton("取消", dismiss());
                dialog.setPositiveButton("去支付", new AlertBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(Dialog d, View v) {
                        d.dismiss();
                        CSTCarPublishPayAuthAction.showPayPage(activity, order);
                    }
                });
                break;
            case IDENTITY_AUTHENTICATION:
                dialog.setTitle(msg);
                dialog.setContent(new SpannableString("完成实名认证后信息即可发布"));
                dialog.setViewType(2);
                // Giving up is reported to IdentityAuthenticationAction as well as closing the
                // dialog.
                dialog.setNegativeButton("放弃", new AlertBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(Dialog d, View v) {
                        d.dismiss();
                        IdentityAuthenticationAction.giveUp();
                    }
                });
                dialog.setPositiveButton("去认证", new AlertBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(Dialog d, View v) {
                        d.dismiss();
                        IdentityAuthenticationAction.authenticate(activity, order, zmrzInfo);
                    }
                });
                break;
            case CONTACT_AUTHENTICATION:
                // msg is parsed once while the dialog is built. The phone from it fills the
                // content, and the same action object later runs on the verify button.
                final ContactAuthenticationAction action = ContactAuthenticationAction.fromParams(msg);
                dialog.setTitle("联系方式验证");
                dialog.setContent(new SpannableString("手机号" + action.getPhone() + "尚未验证，验证后即可发布"));
                dialog.setViewType(2);
                dialog.setNegativeButton("取消", dismiss());
                dialog.setPositiveButton("验证", new AlertBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(Dialog d, View v) {
                        d.dismiss();
                        action.authenticate(activity);
                    }
                });
                break;
            // Every type listed here, and default, gets the same one-button message layout, so
            // they differ only by msg.
            case RECHARGE:
            case MESSAGE:
            case DEPOSIT_ADEQUATE:
            case DEPOSIT_INADEQUATE:
            case PUNISHMENT_PROMPT:
            default:
                message(dialog, msg);
                dialog.setNegativeButton("我知道了", dismiss());
                break;
        }
        return dialog;
    }

    private static void message(GeneralDialog dialog, String msg) {
        dialog.hiddenTitle();
        // A null msg shows as empty text.
        dialog.setContent(new SpannableString(msg == null ? "" : msg));
        dialog.setViewType(1);
    }

    /**
     * Each call gives a new listener that only closes the dialog.
     */
    private static AlertBaseDialog.OnDialogClickListener dismiss() {
        return new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog d, View v) {
                d.dismiss();
            }
        };
    }
}
