/*
 * Builds the maintenance form: a machine-type picker and a service-content field added to the
 * shared form, with MaintenancePresenter doing the logic. Clicks, activity results and draft or
 * edit data are forwarded to the presenter, which works through the IMaintenance getters and
 * refresh methods. The two factories set the enter type that the presenter reads from the
 * arguments.
 */
package car.wuba.saas.publish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import car.wuba.saas.publish.R;
import car.wuba.saas.publish.bean.PublishParamBean;
import car.wuba.saas.publish.interfaces.ICommonPublish;
import car.wuba.saas.publish.interfaces.IEngineeringVanActivityToFragment;
import car.wuba.saas.publish.interfaces.IMaintenance;
import car.wuba.saas.publish.presenter.MaintenancePresenter;

/**
 * Engineering vehicle form for a repair and maintenance service: machine type and service content
 * besides the shared fields.
 */
public class MaintenanceFragment extends EngineeringFormFragment<MaintenancePresenter, IMaintenance>
        implements IMaintenance, IEngineeringVanActivityToFragment {
    private TextView mMachineType;
    private EditText mServiceContent;

    public static MaintenanceFragment newWorkbenchFragment() {
        MaintenanceFragment fragment = new MaintenanceFragment();
        fragment.setArguments(arguments(ICommonPublish.EnterType.WORKBENCH));
        return fragment;
    }

    public static MaintenanceFragment newModifyFragment() {
        MaintenanceFragment fragment = new MaintenanceFragment();
        fragment.setArguments(arguments(ICommonPublish.EnterType.MODIFY));
        return fragment;
    }

    @Override
    public MaintenancePresenter createPresenter() {
        return new MaintenancePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_fragment_maintenance;
    }

    @Override
    protected View.OnClickListener getClickListener() {
        // Returns the presenter's listener; onCreateView and onViewCreated both ask for it, so the
        // presenter must exist before the view is created.
        return mPresenter.getClickListener();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMachineType = view.findViewById(R.id.tv_maintenance_machine_type);
        mMachineType.setOnClickListener(getClickListener());
        mServiceContent = view.findViewById(R.id.et_service_content);
        // Runs only after every view has been found, so the presenter may read or fill any field
        // while initialising.
        mPresenter.initPresenter(getArguments());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code goes to the presenter; the fragment handles none itself.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getMachineTypeText() {
        return text(mMachineType);
    }

    @Override
    public String getServiceContentText() {
        return text(mServiceContent);
    }

    @Override
    public void refreshMachineType(String text) {
        mMachineType.setText(text);
    }

    @Override
    public void refreshServiceContent(String text) {
        mServiceContent.setText(text);
    }

    @Override
    public void resetUI() {
        // The shared fields are cleared first, then this form's two extra fields.
        super.resetUI();
        mMachineType.setText("");
        mServiceContent.setText("");
    }

    @Override
    public void setDraftData(PublishParamBean.PramsBean bean) {
        // Draft and edit data are both applied by the presenter, not here.
        mPresenter.setDraftData(bean);
    }

    @Override
    public void setModifyData(PublishParamBean.PramsBean bean) {
        mPresenter.setModifyData(bean);
    }
}
