/*
 * Builds the parts form: machine type, parts name, fitting vehicles and post shipping added to the
 * shared form, with PartsPresenter doing the logic. The presenter shows or hides the parts-name
 * row through showPartsName and hidePartsName, and isPartsNameShow reports the row's state from
 * its visibility. Clicks on both pickers, activity results and draft or edit data all go to the
 * presenter.
 */
package car.wuba.saas.publish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import car.wuba.saas.publish.R;
import car.wuba.saas.publish.bean.PublishParamBean;
import car.wuba.saas.publish.interfaces.ICommonPublish;
import car.wuba.saas.publish.interfaces.IEngineeringVanActivityToFragment;
import car.wuba.saas.publish.interfaces.IParts;
import car.wuba.saas.publish.presenter.PartsPresenter;

/**
 * Engineering vehicle form for parts: machine type, parts name (only for machine types that have
 * them), the vehicles it fits and shipping by post besides the shared fields.
 */
public class PartsFragment extends EngineeringFormFragment<PartsPresenter, IParts>
        implements IParts, IEngineeringVanActivityToFragment {
    private TextView mMachineType, mPartsName;
    /**
     * The row that holds the parts name; its visibility is the state that isPartsNameShow reports.
     */
    private View mPartsNameRow;
    private EditText mApplyVehicle;
    private CheckBox mSupportPost;

    public static PartsFragment newWorkbenchFragment() {
        PartsFragment fragment = new PartsFragment();
        fragment.setArguments(arguments(ICommonPublish.EnterType.WORKBENCH));
        return fragment;
    }

    public static PartsFragment newModifyFragment() {
        PartsFragment fragment = new PartsFragment();
        fragment.setArguments(arguments(ICommonPublish.EnterType.MODIFY));
        return fragment;
    }

    @Override
    public PartsPresenter createPresenter() {
        return new PartsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_fragment_parts;
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return mPresenter.getClickListener();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMachineType = view.findViewById(R.id.tv_parts_machine_type);
        mPartsName = view.findViewById(R.id.tv_parts_name);
        // Both pickers get the same listener as the shared buttons.
        mMachineType.setOnClickListener(getClickListener());
        mPartsName.setOnClickListener(getClickListener());
        mPartsNameRow = view.findViewById(R.id.ll_parts_name);
        mApplyVehicle = view.findViewById(R.id.et_apply_vehicle);
        mSupportPost = view.findViewById(R.id.cb_support_post);
        // Called last so that every field, including the parts-name row, exists when the presenter
        // starts.
        mPresenter.initPresenter(getArguments());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isPartsNameShow() {
        // Only VISIBLE returns true; INVISIBLE and GONE both count as hidden.
        return mPartsNameRow.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showPartsName() {
        mPartsNameRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePartsName() {
        mPartsNameRow.setVisibility(View.GONE);
        // Clearing the text makes a hidden row yield an empty parts name, so a value picked for an
        // earlier machine type is not left behind.
        mPartsName.setText("");
    }

    @Override
    public String getMachineTypeText() {
        return text(mMachineType);
    }

    @Override
    public String getPartsNameText() {
        return text(mPartsName);
    }

    @Override
    public String getApplyVehicleText() {
        return text(mApplyVehicle);
    }

    @Override
    public boolean isSupportPost() {
        return mSupportPost.isChecked();
    }

    @Override
    public void refreshMachineType(String text) {
        mMachineType.setText(text);
    }

    @Override
    public void refreshPartsName(String text) {
        mPartsName.setText(text);
    }

    @Override
    public void refreshApplyVehicle(String text) {
        mApplyVehicle.setText(text);
    }

    @Override
    public void refreshSupportPost(boolean isSupportPost) {
        mSupportPost.setChecked(isSupportPost);
    }

    @Override
    public void resetUI() {
        super.resetUI();
        mMachineType.setText("");
        // Goes through hidePartsName, so the row is both hidden and emptied, and showPartsName
        // must be called again before the row appears.
        hidePartsName();
        mApplyVehicle.setText("");
        // Post shipping starts unchecked, as visit support does in the base reset.
        mSupportPost.setChecked(false);
    }

    @Override
    public void setDraftData(PublishParamBean.PramsBean bean) {
        mPresenter.setDraftData(bean);
    }

    @Override
    public void setModifyData(PublishParamBean.PramsBean bean) {
        mPresenter.setModifyData(bean);
    }
}
