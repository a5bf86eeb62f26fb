/*
 * Takes a title, a Type and optional colorid and jixingName extras, fetches the option list from
 * the select-list endpoint and shows it after sortByLetter has grouped it by initial. Touching a
 * letter on the side bar scrolls to that letter's first row; tapping a row returns it as a
 * Serializable extra with RESULT_OK and closes. A failed request or a non-zero respCode shows the
 * empty label.
 */
package car.wuba.saas.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseResult;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.adapter.SelectWithLetterListAdapter;
import car.wuba.saas.publish.bean.SelectListItemVo;
import car.wuba.saas.publish.common.ConfigUrl;
import car.wuba.saas.publish.utils.PinyinUtils;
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
 * Picks one option of a server list (vehicle colour, machine type, parts name) from a list grouped
 * by initial letter with a letter bar; the choice comes back as "resultVo".
 */
public class CSTSiderBarActivity extends FragmentActivity {

    /**
     * Its name() is sent as the request's type parameter, so renaming a constant changes what the
     * server is asked for.
     */
    public enum Type {
        COLOR, ENGINEERING_VAN_MAINTENANCE_MACHINE_TYPE, ENGINEERING_VAN_PARTS_MACHINE_TYPE, ENGINEERING_VAN_PARTS_NAME
    }

    /**
     * Reply shape of the select-list request: the common result fields plus the options as
     * respData.
     */
    public static class SelectListResult extends BaseResult {
        private List<SelectListItemVo> respData;

        public List<SelectListItemVo> getRespData() {
            return respData;
        }

        public void setRespData(List<SelectListItemVo> respData) {
            this.respData = respData;
        }
    }

    private SelectWithLetterListAdapter mAdapter;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_sider_bar);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmpty = findViewById(R.id.tv_empty);
        final ListView listView = findViewById(R.id.lv_options);
        mAdapter = new SelectWithLetterListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("resultVo", (SelectListItemVo) mAdapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        PublishSideBar sideBar = findViewById(R.id.side_bar);
        sideBar.setTextView((TextView) findViewById(R.id.tv_letter_dialog));
        sideBar.setOnTouchingLetterChangedListener(new PublishSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is looked up; a negative position
                // means no option has that initial, and the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position >= 0) {
                    listView.setSelection(position);
                }
            }
        });
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        Type type = (Type) getIntent().getSerializableExtra("type");
        // Without a type extra the request carries an empty type.
        params.put("type", type == null ? "" : type.name());
        // colorid and jixing are sent only when the caller put them in the Intent, and jixingName
        // goes out under the name jixing.
        if (getIntent().hasExtra("colorid")) params.put("colorid", getIntent().getStringExtra("colorid"));
        if (getIntent().hasExtra("jixingName")) params.put("jixing", getIntent().getStringExtra("jixingName"));
        CarHttpClient.getInstance().get(ConfigUrl.SELECT_LIST_URL, params, new JsonCallback<SelectListResult>() {
            @Override
            public void onError(int code, Exception e) {
                show(null);
            }

            @Override
            public void onResponse(SelectListResult response) {
                // A non-zero code is treated like a network error: show(null) clears the list and
                // shows the empty label.
                show(response.getRespCode() == 0 ? response.getRespData() : null);
            }
        });
    }

    private void show(List<SelectListItemVo> options) {
        ArrayList<SelectListItemVo> list = sortByLetter(options);
        mAdapter.setData(list);
        // The list is replaced whole on each load; a null or empty input gives an empty list and
        // shows the empty label.
        mEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Gives each option its upper-case initial (from the pinyin of its name when the server sent
     * none, "#" for a name that starts with no letter) and sorts by it, "#" last.
     */
    static ArrayList<SelectListItemVo> sortByLetter(List<SelectListItemVo> options) {
        ArrayList<SelectListItemVo> list = new ArrayList<>();
        if (options == null) return list;
        for (SelectListItemVo option : options) {
            String letter = option.getLetter();
            if (TextUtils.isEmpty(letter)) {
                String pinyin = PinyinUtils.getPinYin(option.getName() == null ? "" : option.getName());
                // Only the first character of the pinyin is kept; an empty pinyin, from an empty
                // or null name, falls to #.
                letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
            }
            // A server letter is cut to its first character too, then upper-cased, and anything
            // outside A–Z becomes #: "b" gives "B", "7" gives "#". The options are changed in
            // place, so the caller's objects carry the new letter.
            letter = letter.substring(0, 1).toUpperCase();
            option.setLetter(letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#");
            list.add(option);
        }
        // Collections.sort is stable, so options with the same letter keep their server order, and
        // # compares greater than every letter, so those rows come last.
        Collections.sort(list, new Comparator<SelectListItemVo>() {
            @Override
            public int compare(SelectListItemVo a, SelectListItemVo b) {
                if (a.getLetter().equals(b.getLetter())) return 0;
                if ("#".equals(a.getLetter())) return 1;
                if ("#".equals(b.getLetter())) return -1;
                return a.getLetter().compareTo(b.getLetter());
            }
        });
        return list;
    }
}
