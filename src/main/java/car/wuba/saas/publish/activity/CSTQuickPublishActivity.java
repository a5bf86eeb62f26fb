/*
 * Opened by goQuickPushActivity with the category and source as extras, it shows a
 * CSTJiShouFragment in its container and passes every activity result and permission result on to
 * whichever fragment sits there. The form fragment does the work, so no presenter is created and
 * BaseActivity receives null.
 */
package car.wuba.saas.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.fragment.CSTJiShouFragment;

/**
 * Hosts the quick-publish form of a category ("cateId") for a source ("source"), and hands it the
 * picture and permission results of the screens it starts.
 */
public class CSTQuickPublishActivity extends BaseActivity<BasePresenter<Object>, Object> {

    public static void goQuickPushActivity(Context context, int cateId, int source) {
        Intent intent = new Intent(context, CSTQuickPublishActivity.class);
        intent.putExtra("cateId", cateId);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter<Object> createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Only on a fresh start: after recreation the fragment manager restores the form, and
        // adding again would stack a second one. commitNow makes the form present before init
        // returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new CSTJiShouFragment()).commitNow();
        }
    }

    private Fragment form() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the fragment only through this explicit call; form() is looked up each
        // time, and nothing is forwarded when no fragment is attached.
        if (form() != null) form().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (form() != null) form().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
