/*
 * Three-level picker over one list view, where mLevel (0 brands, 1 series, 2 models) decides what
 * a tap or back does. A tap on a brand or series fetches the next level for the category and the
 * chosen value. An empty list, a non-zero response code or a network error ends the picker with
 * whatever has been chosen so far. The tapped position indexes mBrands, mSeries or mModels
 * directly, so each list must stay in the same order as the rows its adapter shows. The letter bar
 * is shown only on the brand level, whose rows are sorted by index letter.
 */
package car.wuba.saas.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import car.wuba.saas.publish.R;
import car.wuba.saas.publish.adapter.PublishSortAdapter;
import car.wuba.saas.publish.bean.BaseFilterEntity;
import car.wuba.saas.publish.bean.BrandListBean;
import car.wuba.saas.publish.bean.SeriesListBean;
import car.wuba.saas.publish.bean.VehicleTypeListBean;
import car.wuba.saas.publish.common.ConfigUrl;
import car.wuba.saas.publish.view.PublishSideBar;

import com.dortefen.android.library.network.http.CarHttpClient;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Brand, then series, then model of a category ("cateid"). The choice comes back as "brandData",
 * with "seriesData" and "vehicleTypeData" when the brand has series and the series models; back
 * goes up one level.
 */
public class CSTBrandMutiLevelListActivity extends FragmentActivity {
    private String mCateId;
    private ListView mListView;
    private TextView mTitle;
    private PublishSideBar mSideBar;
    /**
     * Each list is kept in display order, because onPick uses the tapped position as its index.
     */
    private List<BrandListBean.BrandBean> mBrands = new ArrayList<>();
    private List<SeriesListBean.SeriesBean> mSeries = new ArrayList<>();
    private List<VehicleTypeListBean.VehicleTypeBean> mModels = new ArrayList<>();
    private BrandListBean.BrandBean mBrand;
    private SeriesListBean.SeriesBean mSeriesChosen;
    /**
     * 0 for brands, 1 for series, 2 for models; only showBrands and showLevel set it.
     */
    private int mLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_sider_bar);
        mCateId = getIntent().getStringExtra("cateid");
        mTitle = findViewById(R.id.tv_title);
        mListView = findViewById(R.id.lv_options);
        mSideBar = findViewById(R.id.side_bar);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(position);
            }
        });
        mSideBar.setTextView((TextView) findViewById(R.id.tv_letter_dialog));
        mSideBar.setOnTouchingLetterChangedListener(new PublishSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letter jumps apply only to the sorted brand list; the other levels use a plain
                // ArrayAdapter.
                if (mLevel == 0 && mListView.getAdapter() instanceof PublishSortAdapter) {
                    int position = ((PublishSortAdapter) mListView.getAdapter()).getPositionForSection(s.charAt(0));
                    // A negative position means no brand has that letter, so the list stays where
                    // it is.
                    if (position >= 0) mListView.setSelection(position);
                }
            }
        });
        loadBrands();
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("cateid", mCateId);
        return params;
    }

    private void loadBrands() {
        CarHttpClient.getInstance().get(ConfigUrl.BRAND_LIST_URL, params(), new JsonCallback<BrandListBean>() {
            @Override
            public void onError(int code, Exception e) {
                // Errors and non-zero response codes both end in an empty brand list.
                showBrands(new ArrayList<BrandListBean.BrandBean>());
            }

            @Override
            public void onResponse(BrandListBean response) {
                showBrands(response.getRespCode() == 0 && response.getRespData() != null
                        ? response.getRespData() : new ArrayList<BrandListBean.BrandBean>());
            }
        });
    }

    /**
     * Brands are listed by their index letter ("#", for none, last), so the letter bar finds them.
     */
    private void showBrands(List<BrandListBean.BrandBean> brands) {
        mLevel = 0;
        // Sorting a copy leaves the passed list untouched; onBackPressed passes mBrands itself.
        mBrands = new ArrayList<>(brands);
        Collections.sort(mBrands, new Comparator<BrandListBean.BrandBean>() {
            @Override
            public int compare(BrandListBean.BrandBean a, BrandListBean.BrandBean b) {
                String x = letter(a), y = letter(b);
                // Equal letters tie, and because Collections.sort is stable, server order is kept
                // within a letter. "#" sorts after every letter, and the rest sort alphabetically:
                // "B" against "#" gives -1, so B comes first.
                return x.equals(y) ? 0 : "#".equals(x) ? 1 : "#".equals(y) ? -1 : x.compareTo(y);
            }
        });
        mTitle.setText("选择品牌");
        mSideBar.setVisibility(View.VISIBLE);
        List<BaseFilterEntity> entities = new ArrayList<>();
        for (BrandListBean.BrandBean brand : mBrands) {
            BaseFilterEntity entity = new BaseFilterEntity();
            entity.setmName(brand.getBrandName());
            // The same letter drives both the sort and each row's section letter, so the two
            // agree.
            entity.setSortLetter(letter(brand));
            entities.add(entity);
        }
        mListView.setAdapter(new PublishSortAdapter(this, entities));
    }

    private static String letter(BrandListBean.BrandBean brand) {
        String letter = brand.getLetter() == null ? "" : brand.getLetter().toUpperCase();
        // Only an uppercase A-Z at the start counts, and anything else, including null or empty,
        // is grouped under "#": "bmw" becomes "B", "3" becomes "#".
        return letter.matches("[A-Z].*") ? letter.substring(0, 1) : "#";
    }

    private void onPick(int position) {
        if (mLevel == 0) {
            mBrand = mBrands.get(position);
            Map<String, String> params = params();
            // The chosen brand's value is sent alongside the category.
            params.put("brand", mBrand.getBrandValue());
            CarHttpClient.getInstance().get(ConfigUrl.SERIES_LIST_URL, params, new JsonCallback<SeriesListBean>() {
                @Override
                public void onError(int code, Exception e) {
                    // A failed series request returns the brand alone.
                    finishWithChoice(null, null);
                }

                @Override
                public void onResponse(SeriesListBean response) {
                    if (response.getRespCode() != 0 || response.getRespData() == null || response.getRespData().isEmpty()) {
                        finishWithChoice(null, null);
                        return;
                    }
                    mSeries = response.getRespData();
                    List<String> names = new ArrayList<>();
                    for (SeriesListBean.SeriesBean series : mSeries) names.add(series.getSeriesName());
                    showLevel(1, mBrand.getBrandName(), names);
                }
            });
        } else if (mLevel == 1) {
            mSeriesChosen = mSeries.get(position);
            Map<String, String> params = params();
            params.put("chexi", mSeriesChosen.getSeriesValue());
            CarHttpClient.getInstance().get(ConfigUrl.VEHICLE_TYPE_LIST_URL, params, new JsonCallback<VehicleTypeListBean>() {
                @Override
                public void onError(int code, Exception e) {
                    // Without models, the result holds the brand and series.
                    finishWithChoice(mSeriesChosen, null);
                }

                @Override
                public void onResponse(VehicleTypeListBean response) {
                    if (response.getRespCode() != 0 || response.getRespData() == null || response.getRespData().isEmpty()) {
                        finishWithChoice(mSeriesChosen, null);
                        return;
                    }
                    mModels = response.getRespData();
                    List<String> names = new ArrayList<>();
                    for (VehicleTypeListBean.VehicleTypeBean model : mModels) names.add(model.getChexingName());
                    showLevel(2, mSeriesChosen.getSeriesName(), names);
                }
            });
        } else {
            // On level 2 the tap completes the choice with both series and model.
            finishWithChoice(mSeriesChosen, mModels.get(position));
        }
    }

    private void showLevel(int level, String title, List<String> names) {
        mLevel = level;
        mTitle.setText(title);
        mSideBar.setVisibility(View.GONE);
        // ArrayAdapter fills the R.id.title text view of each row with one name.
        mListView.setAdapter(new ArrayAdapter<>(this, R.layout.publish_option_item, R.id.title, names));
    }

    private void finishWithChoice(SeriesListBean.SeriesBean series, VehicleTypeListBean.VehicleTypeBean model) {
        Intent data = new Intent();
        // mBrand is set on the level-0 tap before any request, so every result carries a brand.
        data.putExtra("brandData", mBrand);
        if (series != null) data.putExtra("seriesData", series);
        if (model != null) data.putExtra("vehicleTypeData", model);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back rebuilds the series names from mSeries, which still holds the last series loaded.
        if (mLevel == 2) {
            List<String> names = new ArrayList<>();
            for (SeriesListBean.SeriesBean series : mSeries) names.add(series.getSeriesName());
            showLevel(1, mBrand.getBrandName(), names);
        } else if (mLevel == 1) {
            // showBrands sorts again and resets the level to 0.
            showBrands(mBrands);
        } else {
            super.onBackPressed();
        }
    }
}
