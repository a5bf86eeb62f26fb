/*
 * Shows two linked wheel pickers, provinces on one and the chosen province's cities on the other,
 * backed by a list loaded through GetProvinceAction once the layout has inflated. The constructor
 * reads the data type from XML, onFinishInflate wires adapters and scroll listeners and then
 * starts the load, and GetProviceListener fills the province wheel and calls updateCityAdapter to
 * fill the city wheel. Names given to locateWheel are consulted only when onSuccess or
 * updateCityAdapter next runs. The ViewListener hears load progress, scroll starts and selection
 * changes.
 */
package car.wuba.saas.publish.selectcityview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import car.wuba.saas.publish.R;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;
import car.wuba.saas.ui.widgets.wheelview.WheelView;
import car.wuba.saas.ui.widgets.wheelview.adapters.AbstractWheelTextAdapter;
import car.wuba.saas.ui.widgets.wheelview.listener.OnWheelScrollListener;

import java.util.List;

public class SelectProvinceAndCityView extends FrameLayout {
    /**
     * Sent with every province request; stays "0" unless the layout sets Publish_data_type.
     */
    private String mDataType = "0";

    /**
     * Shared text size for both wheel adapters.
     */
    private static final int mFontSize = 18;

    private WheelView mProvinceWheelView;
    private WheelView mCityWheelView;
    private MyAdapter mProvinceAdapter;
    private MyAdapter mCityAdapter;

    /**
     * Holds the loaded list; the city list is always taken from one of these provinces.
     */
    private List<Province> mProvinceDataList;
    private List<City> mCityDataList;
    /**
     * Target names from locateWheel, matched by exact name when lists are filled.
     */
    private String mSelectedProvinceName;
    private String mSelectedCityName;

    private ViewListener mViewListener;

    public interface ViewListener {
        void onScrollStart();
        void onChange();
        void onLoadStart();
        void onLoadSuccess();
        void onLoadFail();
    }

    public SelectProvinceAndCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.publish_common_select_province_city_view,
                this,
                true);

        // Any error while reading attributes is printed and the default data type is kept.
        try {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Publish_extend_attr);
            if (array.hasValue(R.styleable.Publish_extend_attr_Publish_data_type)) {
                mDataType = array.getString(R.styleable.Publish_extend_attr_Publish_data_type);
            }
            array.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mProvinceWheelView = (WheelView) findViewById(R.id.privince_wheel_view);
        mCityWheelView = (WheelView) findViewById(R.id.city_wheel_view);

        mProvinceAdapter = new MyAdapter(getContext());
        mProvinceAdapter.setTextSize(mFontSize);
        mProvinceWheelView.setViewAdapter(mProvinceAdapter);

        mCityAdapter = new MyAdapter(getContext());
        mCityAdapter.setTextSize(mFontSize);
        mCityWheelView.setViewAdapter(mCityAdapter);

        mProvinceWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                if (mViewListener != null) {
                    mViewListener.onScrollStart();
                }
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The city list is rebuilt for the province now shown, then the city wheel is
                // reset to its first item, which overrides any city located by name in
                // updateCityAdapter.
                updateCityAdapter(mProvinceWheelView.getCurrentItem());
                mCityWheelView.setCurrentItem(0, true);
            }
        });
        mCityWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                if (mViewListener != null) {
                    mViewListener.onScrollStart();
                }
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (mViewListener != null) {
                    mViewListener.onChange();
                }
            }
        });

        // Loading starts here, so the wheels and adapters above must already exist when the
        // callbacks arrive.
        getData();
    }

    private void getData() {
        GetProvinceAction action = new GetProvinceAction();
        action.getProvices(new GetProviceListener(), mDataType);
    }

    private class GetProviceListener implements GetProvinceAction.OnGetProvinceListener {
        @Override
        public void onStart() {
            if (mViewListener != null) {
                mViewListener.onLoadStart();
            }
        }

        @Override
        public void onSuccess(List<Province> provinceList) {
            mProvinceDataList = provinceList;
            mProvinceAdapter.update(mProvinceDataList);

            // Stays 0 when no name was given or none matches; the loop has no break, so with
            // duplicate names the last match wins.
            int provinceIndex = 0;
            if (!TextUtils.isEmpty(mSelectedProvinceName)) {
                for (int i = 0; i < mProvinceDataList.size(); i++) {
                    if (TextUtils.equals(mProvinceDataList.get(i).getName(), mSelectedProvinceName)) {
                        mProvinceWheelView.setCurrentItem(i);
                        provinceIndex = i;
                    }
                }
            }
            updateCityAdapter(provinceIndex);

            if (mViewListener != null) {
                mViewListener.onLoadSuccess();
            }
        }

        @Override
        public void onFail(String msg) {
            if (mViewListener != null) {
                mViewListener.onLoadFail();
            }

            // Assumes the view's context is an Activity; the toast shows the failure message from
            // the action.
            WBToast.make((Activity) getContext()
                    , msg
                    , Style.ALERT).show();
        }
    }

    /**
     * An index past the end of the list, or a list not yet loaded, leaves the city wheel empty.
     */
    private void updateCityAdapter(int index) {
        if (mProvinceDataList != null && mProvinceDataList.size() > index) {
            mCityDataList = mProvinceDataList.get(index).getCities();
        } else {
            mCityDataList = null;
        }
        mCityAdapter.update(mCityDataList);

        // For example, with cities A, B, C and a located name of B, the city wheel moves to index
        // 1; no match leaves it where it was.
        if (mCityDataList != null && !TextUtils.isEmpty(mSelectedCityName)) {
            for (int i = 0; i < mCityDataList.size(); i++) {
                if (TextUtils.equals(mCityDataList.get(i).getName(), mSelectedCityName)) {
                    mCityWheelView.setCurrentItem(i);
                }
            }
        }
        // onchange listener
        if (mViewListener != null) {
            // Fires after every rebuild, including the one triggered by a province scroll.
            mViewListener.onChange();
        }
    }

    /**
     * Returns null instead of throwing when the list is not loaded or the wheel index is out of
     * range.
     */
    public Province getSelectedProvince() {
        Province selected = null;
        try {
            selected = mProvinceDataList.get(mProvinceWheelView.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selected;
    }

    /**
     * Same rule as getSelectedProvince: null on a missing list or a bad index.
     */
    public City getSelectedCity() {
        City selected = null;
        try {
            selected = mCityDataList.get(mCityWheelView.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selected;
    }

    public void setViewListener(ViewListener l) {
        mViewListener = l;
    }

    /**
     * Only stores the names; nothing moves until the next load result or province change.
     */
    public void locateWheel(String selectedProviceName, String selectedCityName) {
        mSelectedProvinceName = selectedProviceName;
        mSelectedCityName = selectedCityName;
    }

    /**
     * Feeds either wheel from a raw list, showing names of Province or City items.
     */
    private class MyAdapter extends AbstractWheelTextAdapter {
        private List mData;

        public MyAdapter(Context context) {
            super(context);
        }

        public void update(List data) {
            mData = data;
            // Both events are sent so the wheel recounts its items and redraws them.
            notifyDataChangedEvent();
            notifyDataInvalidatedEvent();
        }

        @Override
        public int getItemsCount() {
            if (mData != null) {
                return mData.size();
            } else {
                return 0;
            }
        }

        @Override
        protected CharSequence getItemText(int index) {
            if (mData.get(index) instanceof Province) {
                return ((Province) mData.get(index)).getName();
            } else if (mData.get(index) instanceof City) {
                return ((City) mData.get(index)).getName();
            } else {
                // Items of any other type show as empty text.
                return "";
            }
        }
    }

    public WheelView getmCityWheelView() {
        return mCityWheelView;
    }

    public MyAdapter getmProvinceAdapter() {
        return mProvinceAdapter;
    }
}
