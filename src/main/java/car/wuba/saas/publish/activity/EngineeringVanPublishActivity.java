/*
 * The view half of the engineering vehicle page: it binds the category buttons, tips bar, picture
 * grid and scroll view, gives the three category buttons the presenter's checked-change listener
 * and the header text its click listener, and forwards activity and permission results to the
 * presenter. The presenter switches category through the changeTo… methods, which only check a
 * button; setChecked fires that listener when the state changes. goEngineeringVanPublishActivity
 * starts a new post without a category extra, and goModifyActivity passes category and postId.
 */
package car.wuba.saas.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.interfaces.ICommonPublish;
import car.wuba.saas.publish.interfaces.IEngineeringVanPublish;
import car.wuba.saas.publish.presenter.EngineeringVanPublishPresenter;
import car.wuba.saas.publish.view.CarPublishSelectView;

/**
 * The engineering vehicle publish page: three category buttons swap the form fragment (equipment,
 * parts, maintenance) above the shared picture grid; EngineeringVanPublishPresenter drives it.
 */
public class EngineeringVanPublishActivity extends BaseActivity<EngineeringVanPublishPresenter, IEngineeringVanPublish>
        implements IEngineeringVanPublish {

    /**
     * Sent as the category extra of the modify entry; changeToModify maps PARTS and MAINTENANCE to
     * their buttons and any other value, null included, to sell equipment.
     */
    public enum Category {
        SELL_EQUIPMENT, PARTS, MAINTENANCE
    }

    private RadioButton mSellEquipment, mParts, mMaintenance;
    private TextView mTopTips;
    private CarPublishSelectView mPictures;
    private ScrollView mScrollView;

    public static void goEngineeringVanPublishActivity(Activity activity) {
        Intent intent = new Intent(activity, EngineeringVanPublishActivity.class);
        // For a new post no category or postId extra is put.
        intent.putExtra("enterType", ICommonPublish.EnterType.WORKBENCH);
        activity.startActivity(intent);
    }

    /**
     * Edits the post postId of the given category.
     */
    public static void goModifyActivity(Activity activity, Category category, String postId) {
        Intent intent = new Intent(activity, EngineeringVanPublishActivity.class);
        intent.putExtra("enterType", ICommonPublish.EnterType.MODIFY);
        intent.putExtra("category", category);
        intent.putExtra("postId", postId);
        activity.startActivity(intent);
    }

    @Override
    public EngineeringVanPublishPresenter createPresenter() {
        return new EngineeringVanPublishPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_engineering_van;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSellEquipment = findViewById(R.id.rb_category_sell_equipment);
        mParts = findViewById(R.id.rb_category_parts);
        mMaintenance = findViewById(R.id.rb_category_maintenance);
        mTopTips = findViewById(R.id.tv_top_tips);
        mPictures = findViewById(R.id.select_picture_view);
        mScrollView = findViewById(R.id.sv);
        // Listeners are set before initPresenter runs, so a button the presenter checks during
        // init already reaches its listener.
        for (RadioButton button : new RadioButton[]{mSellEquipment, mParts, mMaintenance}) {
            button.setOnCheckedChangeListener(mPresenter.getCheckedChangeListener());
        }
        findViewById(R.id.header_right_text).setOnClickListener(mPresenter.getClickListener());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPresenter.initPresenter(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity and permission results go to the presenter after BaseActivity has seen them.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public CarPublishSelectView getCarPublishSelectView() {
        return mPictures;
    }

    @Override
    public ScrollView getScrollView() {
        return mScrollView;
    }

    @Override
    public void changeToSellEquipment() {
        // setChecked fires the presenter's listener only if the button was not already checked.
        mSellEquipment.setChecked(true);
    }

    @Override
    public void changeToParts() {
        mParts.setChecked(true);
    }

    @Override
    public void changeToMaintenance() {
        mMaintenance.setChecked(true);
    }

    /**
     * The edited post's category is checked and the others are locked; there is no drafts box.
     */
    @Override
    public void changeToModify(Category category) {
        RadioButton checked = category == Category.PARTS ? mParts
                : category == Category.MAINTENANCE ? mMaintenance : mSellEquipment;
        checked.setChecked(true);
        for (RadioButton button : new RadioButton[]{mSellEquipment, mParts, mMaintenance}) {
            // Only the checked button stays enabled, so the user cannot move the edited post to
            // another category.
            button.setEnabled(button == checked);
        }
        findViewById(R.id.header_right_text).setVisibility(View.GONE);
    }

    @Override
    public void showTopTips(String message) {
        mTopTips.setText(message);
        // An empty or null message hides the tips bar.
        mTopTips.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
