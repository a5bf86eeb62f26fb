/*
 * Builds its single-container layout in code and, on first creation only, adds the fragment that
 * JumpPageHelper named.
 */
package car.wuba.saas.component.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import car.wuba.saas.component.R;

/**
 * Shows one fragment, named by class in the intent, with the arguments the intent carries.
 */
public class SimplePageActivity extends FragmentActivity {
    /**
     * These keys are the extras JumpPageHelper writes, so both sides must use the same constants.
     */
    static final String EXTRA_FRAGMENT = "fragment";
    static final String EXTRA_ARGS = "args";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the fragment manager put a restored fragment back into this container.
        container.setId(R.id.simple_page_container);
        setContentView(container);
        // After a recreation the manager restores the fragment itself; adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
