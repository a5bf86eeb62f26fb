/*
 * Loads the drafts of the category passed as "cateId" through DraftAction into CSTDraftAdapter,
 * and keeps the stored list and the adapter in step on each delete. The header text toggles the
 * adapter between normal and modify mode, and the empty label and the edit button swap visibility
 * by whether any draft remains. GoDraftActivity starts it for a result under REQUEST_CODE.
 */
package car.wuba.saas.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import car.wuba.saas.publish.R;
import car.wuba.saas.publish.actions.DraftAction;
import car.wuba.saas.publish.adapter.CSTDraftAdapter;
import car.wuba.saas.publish.bean.PublishParamBean;

/**
 * The drafts box of one category: tapping a draft hands it back to the form (result 2098,
 * "draftData"); in edit mode drafts are marked and deleted.
 */
public class CSTDraftActivity extends FragmentActivity {
    public static final int REQUEST_CODE = 2099;

    private CSTDraftAdapter mAdapter;
    private DraftAction mDraftAction;
    private TextView mEdit;
    private TextView mEmpty;

    public static void GoDraftActivity(Activity activity, int cateId) {
        Intent intent = new Intent(activity, CSTDraftActivity.class);
        intent.putExtra("cateId", cateId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_draft);
        // A missing cateId defaults to 0, which reads the drafts stored under category 0.
        int cateId = getIntent().getIntExtra("cateId", 0);
        mDraftAction = new DraftAction(cateId);
        mAdapter = new CSTDraftAdapter(this, cateId);
        mAdapter.setData(mDraftAction.getDrafts());
        mAdapter.setDeleteDraftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag holds the row position; the draft id is read from the
                // adapter and removed from storage before deleteItem drops that row, so the
                // position still points at the right draft when it is looked up.
                int position = (Integer) v.getTag();
                mDraftAction.deleteDraft(((PublishParamBean.PramsBean)
                        mAdapter.getItem(position)).getDraftId());
                mAdapter.deleteItem(position);
                updateEmpty();
            }
        });
        ((ListView) findViewById(R.id.lv_drafts)).setAdapter(mAdapter);
        mEmpty = findViewById(R.id.tv_empty);
        mEdit = findViewById(R.id.header_right_text);
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the next step: in modify mode it reads 完成, and a tap returns to
                // normal mode and shows 编辑 again.
                boolean editing = mAdapter.getModel() == CSTDraftAdapter.MODEL_MODIFY;
                mAdapter.toggleMode(editing ? CSTDraftAdapter.MODEL_NORMAL : CSTDraftAdapter.MODEL_MODIFY);
                mEdit.setText(editing ? "编辑" : "完成");
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateEmpty();
    }

    private void updateEmpty() {
        mEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        mEdit.setVisibility(mAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }
}
