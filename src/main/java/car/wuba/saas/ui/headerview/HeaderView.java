package car.wuba.saas.ui.headerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import car.wuba.saas.ui.R;

import com.bumptech.glide.Glide;

/**
 * Title bar: back arrow, an optional left icon or text, the title in the middle and on the right
 * a text button or up to two icon/text buttons. Which left and right parts show is chosen by the
 * header element flags.
 */
public class HeaderView extends RelativeLayout {
    /**
     * Each flag is its own bit (1, 2, 4, 0x20), so flags combine with | and are tested with &.
     */
    public static final int ELEMENT_BACK = 1;
    public static final int ELEMENT_LEFT_IMAGE = 2;
    public static final int ELEMENT_LEFT_TEXT = 4;
    public static final int ELEMENT_RIGHT_MULTI_BUTTONS = 0x20;

    protected TextView mTitleText;
    private ImageView mBackBtn, mLeftImage;
    private TextView mLeftText, mRightText;
    private RelativeLayout mRightMultiBtnRl;
    private int mHeaderElement;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true: the layout's views become children of this view, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.ui_header_view, this, true);
        mBackBtn = findViewById(R.id.ui_header_back);
        mLeftImage = findViewById(R.id.ui_header_left_image);
        mLeftText = findViewById(R.id.ui_header_left_text);
        mTitleText = findViewById(R.id.ui_header_title);
        mRightText = findViewById(R.id.ui_header_right_text);
        mRightMultiBtnRl = findViewById(R.id.ui_header_right_multi);
        // By default only the back arrow shows.
        setHeaderElement(ELEMENT_BACK);
    }

    public void setTitleText(String text) {
        mTitleText.setText(text);
    }

    /**
     * Shows exactly the parts whose flags are set, e.g. ELEMENT_BACK | ELEMENT_LEFT_TEXT.
     */
    public void setHeaderElement(int element) {
        mHeaderElement = element;
        mBackBtn.setVisibility((element & ELEMENT_BACK) != 0 ? VISIBLE : GONE);
        mLeftImage.setVisibility((element & ELEMENT_LEFT_IMAGE) != 0 ? VISIBLE : GONE);
        mLeftText.setVisibility((element & ELEMENT_LEFT_TEXT) != 0 ? VISIBLE : GONE);
        // The single right text is outside the flags: setRightText shows it and setHeaderElement
        // never hides it.
        mRightMultiBtnRl.setVisibility((element & ELEMENT_RIGHT_MULTI_BUTTONS) != 0 ? VISIBLE : GONE);
    }

    /**
     * Shows the parts of element as well as those already shown.
     */
    public void addHeaderElement(int element) {
        // OR keeps earlier flags; only setHeaderElement with the full set can remove one.
        setHeaderElement(mHeaderElement | element);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
    }

    /**
     * Click of the left icon or the left text, whichever shows.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        // One listener for both, so it works whichever left part the flags show.
        mLeftImage.setOnClickListener(listener);
        mLeftText.setOnClickListener(listener);
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setLeftImageWebUrl(String url) {
        // Glide loads asynchronously, so the icon appears later; ELEMENT_LEFT_IMAGE must still be
        // set for it to show.
        Glide.with(getContext()).load(url).into(mLeftImage);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
        // Shows the text whatever the header flags are.
        mRightText.setVisibility(VISIBLE);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    /**
     * The right button area; its children 0 and 1 are ImageTextViews, child 1 the outer one.
     */
    public RelativeLayout getRightMultiBtnRl() {
        return mRightMultiBtnRl;
    }
}
