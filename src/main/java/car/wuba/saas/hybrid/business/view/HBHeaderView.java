/*
 * Header bar that adapts the UI library's HeaderView to the hybrid IHeaderView interface. It
 * passes the title text through to the parent, reads it back from the parent's title text field,
 * and returns itself as the header view.
 */
package car.wuba.saas.hybrid.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import car.wuba.saas.hybrid.view.IHeaderView;
import car.wuba.saas.ui.headerview.HeaderView;

public class HBHeaderView extends HeaderView implements IHeaderView {

    public HBHeaderView(Context context) {
        super(context);
    }

    public HBHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HBHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitleText(String text) {
        super.setTitleText(text);
    }

    @Override
    public String getTitle() {
        // An empty title comes back as null rather than "", so callers must check for null instead
        // of testing for emptiness.
        return TextUtils.isEmpty(mTitleText.getText()) ? null : mTitleText.getText().toString();
    }

    @Override
    public View getHeaderView() {
        // The header is itself the view, so callers add this object directly to a layout.
        return this;
    }

}
