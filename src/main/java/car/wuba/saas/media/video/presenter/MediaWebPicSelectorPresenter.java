/*
 * Backs a grid of web pictures that the user picks from and confirms, handing the result back to
 * the page that opened it. init reads a MediaCarPicBean from the Intent and takes the picture
 * list, the limit and the title from its jump parameters. It then builds the adapter with a
 * listener that enforces the limit on each checkbox change. Tapping an image opens
 * MediaWebPreviewerActivity at that position. setListener wires the head bar's right button to
 * handleConfirmClick. That handler needs init to have created mAdapter first, and it puts the bean
 * and the request PageJumpBean into the activity result before finishing.
 */
package car.wuba.saas.media.video.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.MediaCarPicBean;
import car.wuba.saas.media.video.interfaces.IMediaWebPicSelectorManager;
import car.wuba.saas.media.video.view.activity.MediaWebPicSelectorActivity;
import car.wuba.saas.media.video.view.activity.MediaWebPreviewerActivity;
import car.wuba.saas.media.video.view.adapter.MediaWebPicSelectorAdapter;
import car.wuba.saas.middleware.model.NativeResponse;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.ui.widgets.toast.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaWebPicSelectorPresenter extends BasePresenter<IMediaWebPicSelectorManager> {

    private MediaWebPicSelectorActivity mActivity;

    private MediaWebPicSelectorAdapter mAdapter;

    private RecyclerViewClickListener mRecyclerViewClickListener;

    private PicNumObserver mPicNumObserver;

    /**
     * Parsed from the "images" JSON string; it stays null when the key is absent, and the adapter
     * is then built with null.
     */
    private List<MediaCarPicBean.Pic> images;

    /**
     * Kept as the raw string from the jump parameters and converted on every getMaxSelectedNum
     * call.
     */
    private String maxSelectedNum;

    private String title;

    private PageJumpBean reqPageJumpBean;

    private MediaCarPicBean photoWebPicBean;

    private NativeResponse<MediaCarPicBean> nativeResponse;

    public MediaWebPicSelectorPresenter(MediaWebPicSelectorActivity mActivity) {
        this.mActivity = mActivity;
    }

    private int getMaxSelectedNum() {
        // For example, "9" gives 9, so in multi-select mode a tenth check is refused.
        return maxSelectedNum == null ? Integer.MAX_VALUE : Integer.valueOf(maxSelectedNum);
    }

    /**
     * maxSelectedNum is only set when the key is present; when it is absent the selection is not
     * limited, while a non-numeric value still makes Integer.valueOf throw.
     */
    public void init(Intent intent) {
        Serializable photoWebPicBeanSerializable = intent.getSerializableExtra(MediaWebPicSelectorActivity.PHOTO_WEB_PIC_BEAN);
        if (photoWebPicBeanSerializable != null) {
            photoWebPicBean = (MediaCarPicBean) photoWebPicBeanSerializable;
            // All three values are cast straight to String, so the map has to hold strings under
            // these keys.
            if (photoWebPicBean.getData().getJumpParameter().containsKey("images")) {
                String imageData = (String) photoWebPicBean.getData().getJumpParameter().get("images");
                images = JsonParser.parseToArray(imageData, MediaCarPicBean.Pic.class);
            }
            if (photoWebPicBean.getData().getJumpParameter().containsKey("maxSelectedNum")) {
                maxSelectedNum = (String) photoWebPicBean.getData().getJumpParameter().get("maxSelectedNum");
            }
            if (photoWebPicBean.getData().getJumpParameter().containsKey("title")) {
                title = (String) photoWebPicBean.getData().getJumpParameter().get("title");
            }
        }

        // 接收原生页跳转参数
        Serializable serializableSerializable = intent.getSerializableExtra("reqPageJumpBean");
        if (serializableSerializable != null) {
            // Stored only to be put back, unchanged, into the result Intent by returnFromGallery.
            reqPageJumpBean = (PageJumpBean) serializableSerializable;
        }
        // title is null when the key was absent and is passed on as is.
        getView().refreshTitle(title);
        // Only sets the button text; setListener attaches the click handler separately.
        mActivity.mHeadBar.setRightText("确认");
        mAdapter = new MediaWebPicSelectorAdapter(images, getMaxSelectedNum());
        // Each callback of PicNumObserver only calls the base class.
        mAdapter.registerAdapterDataObserver(getPicNumObserver());
        mAdapter.setOnItemClickListener(getRecyclerViewClickListener());
        getView().bindData(mAdapter);
    }

    private RecyclerViewClickListener getRecyclerViewClickListener() {
        if (mRecyclerViewClickListener == null) {
            mRecyclerViewClickListener = new RecyclerViewClickListener();
        }
        return mRecyclerViewClickListener;
    }

    public void setListener() {
        mActivity.mHeadBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                handleConfirmClick();
            }
        });
    }


    private PicNumObserver getPicNumObserver() {
        if (mPicNumObserver == null) {
            mPicNumObserver = new PicNumObserver();
        }
        return mPicNumObserver;
    }

    private void handleConfirmClick() {
        // This toast is shown on every confirm press, before the selection check.
        ToastUtils.showToast(mActivity, "处理确定上传点击事件");
        // At least one picture has to be selected; otherwise an alert is shown and the screen
        // stays open.
        if (mAdapter.getSelectedNum() <= 0) {
            Crouton.makeText(mActivity, R.string.medialib_str_select_least_one_pic, Style.ALERT).show();
            return;
        }
        if (photoWebPicBean != null) {
            // The whole adapter list is returned, each Pic carrying its own isSelected flag,
            // rather than only the selected pictures. When no bean came in the Intent no result is
            // set, but the screen still finishes.
            returnFromGallery(mAdapter.getData());
        }
        mActivity.finish();
    }

    private class RecyclerViewClickListener implements MediaWebPicSelectorAdapter.OnRecyclerViewItemClickListener {

        @Override
        public void onItemImageClick(MediaCarPicBean.Pic pic, int position, List<MediaCarPicBean.Pic> data) {
            // The adapter's list goes to the preview activity, with the tapped position as the
            // start page.
            MediaWebPreviewerActivity.jumpToThis(mActivity, (ArrayList<MediaCarPicBean.Pic>) data, position);
        }

        @Override
        public void onItemCheckedChanged(CheckBox cb, MediaCarPicBean.Pic pic, boolean isChecked) {
            // With a limit of exactly 1 the list acts like radio buttons: pictures are matched by
            // image URL, the tapped one takes the new checked state and every other one is
            // cleared. For example, with A selected, checking B clears A and sets B.
            if (getMaxSelectedNum() == 1) {
                //处理可选择一张图片时
                for (MediaCarPicBean.Pic mPic : mAdapter.getData()) {
                    if (mPic.getImgUrl().equals(pic.getImgUrl())) {
                        if (isChecked) {
                            pic.setIsSelected(1);
                        } else {
                            pic.setIsSelected(0);
                        }
                    } else { //把自己之前选中的 设置为否
                        mPic.setIsSelected(0);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (isChecked) {
                    // getSelectedNum counts the existing selection, so with a limit of 3 and 3
                    // selected, 3 < 4 refuses the fourth and unchecks its box.
                    if (getMaxSelectedNum() < mAdapter.getSelectedNum() + 1) {
                        cb.setChecked(false);
                        Crouton.makeText(mActivity, "已达选择上限", Style.ALERT).show();
                    } else {
                        pic.setIsSelected(1);
                    }
                } else {
                    // Unchecking is never limited.
                    pic.setIsSelected(0);
                }
            }
        }
    }

    private class PicNumObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            super.onChanged();

        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);

        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);

        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);

        }
    }

    public void returnFromGallery(List<MediaCarPicBean.Pic> list) {
        // The list is attached to the bean before the bean is wrapped twice, as the object itself
        // and as its fastjson string, so both forms carry the returned pictures.
        photoWebPicBean.setReturnDataList(list);
        Intent intent = new Intent();
        nativeResponse = new NativeResponse<MediaCarPicBean>();
        nativeResponse.setResObjData(photoWebPicBean);
        nativeResponse.setResData(JSON.toJSONString(photoWebPicBean));
        intent.putExtra("nativeResponse", nativeResponse);
        intent.putExtra("reqPageJumpBean", reqPageJumpBean);
        // Only sets the result; the caller finishes the activity, as handleConfirmClick does.
        mActivity.setResult(MediaWebPicSelectorActivity.ResultCode, intent);
    }
}
