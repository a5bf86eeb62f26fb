/*
 * Runs a screen where the user gathers pictures and videos, orders them, uploads them and returns
 * the results to the caller. init reads the intent extras, builds a MediaManagerAdapter with the
 * picture and video limits and hooks up its click listener and count observer. Item clicks open an
 * editor, a player or a local selector for a result. onActivityResult sends those results back to
 * merge the selection, keep any video at index 1 and start uploads. The confirm button checks
 * upload state before setting a result and finishing. init must run before detachView, which
 * dereferences mAdapter.
 */
package car.wuba.saas.media.video.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.com.analytics.analytics.view.OnAnalyticsClickListener;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.media.MediaEvent;
import car.wuba.saas.media.R;
import car.wuba.saas.media.recorder.view.activity.MediaPlayerActivity;
import car.wuba.saas.media.video.bean.MediaQueryBean;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.common.UploadState;
import car.wuba.saas.media.video.interfaces.IMediaManager;
import car.wuba.saas.media.video.utils.UploadPicHelper;
import car.wuba.saas.media.video.utils.UploadVideoHelper;
import car.wuba.saas.media.video.utils.VideoUtil;
import car.wuba.saas.media.video.view.activity.MediaEditorActivity;
import car.wuba.saas.media.video.view.activity.MediaLocalSelectorActivity;
import car.wuba.saas.media.video.view.adapter.MediaManagerAdapter;
import car.wuba.saas.middleware.model.NativeResponse;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter for the IMediaManager view; it keeps a strong reference to the host Activity for
 * dialogs, toasts, results and launching other screens.
 */
public class MediaManagerPresenter extends BasePresenter<IMediaManager> {
    private Activity mActivity;
    private MediaManagerAdapter mAdapter;
    private RecyclerViewClickListener mRecyclerViewClickListener;
    private NotRecyclerViewClickListener mNotRecyclerViewClickListener;//viewPage之外的点击事件监听
    private PicNumObserver mPicNumObserver;
    /**
     * Set only when the "media_hybrid_vo" extra exists; returnFromGallery runs only when it is
     * non-null, but onItemAddClick reads it without a check.
     */
    private MediaQueryBean mQueryBean;
    /**
     * Identifies the caller: request code 122 makes confirm return at once, and the bean is echoed
     * back in the returnFromGallery intent.
     */
    private PageJumpBean reqPageJumpBean;
    /**
     * Replaced with a new instance on every returnFromGallery call.
     */
    private NativeResponse nativeResponse;

    public MediaManagerPresenter(Activity pActivity) {
        this.mActivity = pActivity;
    }

    /**
     * The listener and observer are attached before updateData, so any notification raised by
     * loading the initial list already reaches PicNumObserver and refreshes the title.
     */
    public void init(Intent pIntent) {
        Serializable mSerializableExtra = pIntent.getSerializableExtra("media_hybrid_vo");
        // The cast assumes the extra is a MediaQueryBean; any other Serializable type throws
        // ClassCastException.
        if (mSerializableExtra != null)
            mQueryBean = (MediaQueryBean) mSerializableExtra;

        Serializable serializableExtra = pIntent.getSerializableExtra("reqPageJumpBean");
        if (serializableExtra != null)
            reqPageJumpBean = (PageJumpBean) serializableExtra;//跳转来源
        // Without these extras the limits default to one picture and no video.
        int maxPicNum = pIntent.getIntExtra("maxPicNum", 1);
        int maxVideoNum = pIntent.getIntExtra("maxVideoNum", 0);
        //初始化adapter
        mAdapter = new MediaManagerAdapter(maxPicNum, maxVideoNum);
        //设置条目点击监听
        mAdapter.setOnItemClickListener(getRecyclerViewClickListener());
        //设置数据变化监听
        mAdapter.registerAdapterDataObserver(getPicNumObserver());
        //更新数据
        mAdapter.updateData(getData(pIntent));
        //绑定数据
        getView().bindData(mAdapter);
        // Records the page-view analytics event once per init.
        AnalyticsAgent.getInstance().onEvent(mActivity, "cst_zhencheshipin", MediaEvent.MediaEventSCZJY.INSTANCE.getMEDIA_PSYM());
    }

    @Override
    public void detachView() {
        super.detachView();
        mAdapter.unregisterAdapterDataObserver(getPicNumObserver());
    }

    private MediaManagerAdapter getAdapter() {
        return mAdapter;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 获取页面传递的 已选择图片
     *
     * @return
     */
    private List<UploadMediaBean> getData(Intent pIntent) {
        // Returns null when the extra is absent; the value goes to updateData unchanged.
        return pIntent.getParcelableArrayListExtra("selectedPicData");
    }

    /**
     * Created lazily and cached, so the view can attach one shared listener to several buttons.
     */
    public NotRecyclerViewClickListener getNotRecyclerViewClickListener() {
        if (mNotRecyclerViewClickListener == null)
            mNotRecyclerViewClickListener = new NotRecyclerViewClickListener();
        return mNotRecyclerViewClickListener;
    }

    private RecyclerViewClickListener getRecyclerViewClickListener() {
        if (mRecyclerViewClickListener == null)
            mRecyclerViewClickListener = new RecyclerViewClickListener();
        return mRecyclerViewClickListener;
    }

    /**
     * Cached so that register in init and unregister in detachView use one instance; a second
     * instance would never be unregistered.
     */
    private PicNumObserver getPicNumObserver() {
        if (mPicNumObserver == null)
            mPicNumObserver = new PicNumObserver(this);
        return mPicNumObserver;
    }

    /**
     * Mutates the given list in place: each entry of type "1" (a video) has its cached first-frame
     * bitmap cleared, so the list handed to the selector carries no frame bitmaps; a null list is
     * returned as null.
     */
    private ArrayList<UploadMediaBean> getVideoBean(ArrayList<UploadMediaBean> arrayList) {
        if (arrayList != null) {
            for (UploadMediaBean obj : arrayList) {
                if ("1".equals(obj.getType())) {
                    if (obj.getFirstBitmap() != null)//不为空说明执行过异步操作获取了相应图片
                        obj.setFirstBitmap(null);
                }
            }
        }
        return arrayList;
    }

    /**
     * 点击返回
     */
    public void handleReturnClick() {
        // Asks before leaving. Confirm finishes without setting any result, and cancel only
        // dismisses the dialog.
        final GeneralDialog generalDialog = new GeneralDialog(mActivity);
        generalDialog.setTitle(mActivity.getString(R.string.medialib_dialog_alert));
        SpannableString content = new SpannableString(mActivity.getString(R.string.medialib_dialog_abandon_save));
        generalDialog.setContent(content);
        generalDialog.setNegativeButton(mActivity.getString(R.string.medialib_dialog_cancel), new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
        generalDialog.setPositiveButton(mActivity.getString(R.string.medialib_dialog_confirm), new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View view) {
                dialog.dismiss();
                mActivity.finish();
            }
        });
        generalDialog.setPositiveButtonTextColor(Color.parseColor("#FF552E"));
        generalDialog.show();
    }

    /**
     * Checks run in a fixed order: no pictures gives a toast; caller code 122 returns the uploaded
     * items at once; any upload still running gives a toast; failures open a dialog; otherwise the
     * result is set and the screen closes.
     */
    private void handleConfirmClick() {
        if (mAdapter.getPicNum() == 0) {
            WBToast.make(mActivity, mActivity.getString(R.string.medialib_str_select_least_one_pic), Style.ALERT)
                    .show();
            return;
        }
        AnalyticsAgent.getInstance().onEvent(mActivity, "cst_zhencheshipin", MediaEvent.MediaEventSCZJY.INSTANCE.getMEDIA_WCDJ());

        // For request code 122 the uploaded-so-far items go back with RESULT_OK, skipping the
        // uploading and failure checks below.
        if (reqPageJumpBean != null && reqPageJumpBean.getRequestCode() == 122) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selectedPicData", mAdapter.getUploadSuccessData());
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
            return;
        }

        if (mAdapter.hasUploadingPic()) {
            WBToast.make(mActivity, R.string.medialib_manager_uploading_pic_tip, Style.ALERT).show();
            return;
        }
        // Example: three items with one failed and none uploading shows the dialog with a count of
        // 1.
        if (mAdapter.getUploadFailPicNum() != 0) {
            //有上传失败的图片弹窗提示
            final GeneralDialog generalDialog = new GeneralDialog(mActivity);
            generalDialog.setTitle(mActivity.getString(R.string.medialib_dialog_alert));
            SpannableString content = new SpannableString(String.format(mActivity.getString(R.string.medialib_dialog_upload_fail), mAdapter.getUploadFailPicNum()));
            generalDialog.setContent(content);
            // The negative button accepts partial success: it returns only the successful items,
            // when mQueryBean exists, then finishes.
            generalDialog.setNegativeButton(mActivity.getString(R.string.medialib_dialog_cancel), new AlertBaseDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(Dialog dialog, View view) {
                    if (mQueryBean != null)
                        returnFromGallery(mAdapter.getUploadSuccessData());
                    mActivity.finish();
                }
            });
            // The positive button retries the failed uploads and keeps the screen open so the user
            // can confirm again.
            generalDialog.setPositiveButton(mActivity.getString(R.string.medialib_dialog_confirm), new AlertBaseDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(Dialog dialog, View view) {
                    mAdapter.reuploadFailPic(mActivity.getApplication());
                    dialog.dismiss();
                }
            });
            generalDialog.setPositiveButtonTextColor(Color.parseColor("#FF552E"));
            generalDialog.show();
            return;
        }
        if (mQueryBean != null)
            returnFromGallery(mAdapter.getUploadSuccessData());
        mActivity.finish();
    }

    /**
     * 将上传成功的图片和视频设置为返回结果
     *
     * @param pUploadSuccessData
     */
    public void returnFromGallery(ArrayList<UploadMediaBean> pUploadSuccessData) {
        // Requires mQueryBean to be non-null. It copies paramname and paramid, then splits items
        // by type: "1" goes to videoArr and everything else to imgarr. A null list leaves both
        // arrays unset. It does not finish the activity.
        final MediaQueryBean.GalleryData data = new MediaQueryBean.GalleryData();
        data.setParamname(mQueryBean.getData().getParamname());
        data.setParamid(mQueryBean.getData().getParamid());
        if (pUploadSuccessData != null) {
            List<MediaQueryBean.MediaData> imgList = new ArrayList<>();
            List<MediaQueryBean.MediaData> videoList = new ArrayList<>();
            for (UploadMediaBean uploadMediaBean : pUploadSuccessData) {
                if ("1".equals(uploadMediaBean.getType())) {
                    MediaQueryBean.MediaData mediaData = new MediaQueryBean.MediaData();
                    mediaData.setNetworkPath(uploadMediaBean.getNetworkPath());
                    mediaData.setLocalPath(uploadMediaBean.getLocalPath());
                    videoList.add(mediaData);
                } else {
                    MediaQueryBean.MediaData mediaData = new MediaQueryBean.MediaData();
                    mediaData.setNetworkPath(uploadMediaBean.getNetworkPath());
                    mediaData.setLocalPath(uploadMediaBean.getLocalPath());
                    imgList.add(mediaData);
                }
            }
            data.setImgarr(imgList);
            data.setVideoArr(videoList);
        }
        // Overwrites the data of the shared mQueryBean, so later calls and the JSON below see only
        // this result.
        mQueryBean.setData(data);
        Intent pIntent = new Intent();
        nativeResponse = new NativeResponse();//接收返回数据实体
        nativeResponse.setResObjData(mQueryBean);
        // The result carries both the bean object and its JSON string; result code 111 is used
        // instead of RESULT_OK.
        nativeResponse.setResData(JSON.toJSONString(mQueryBean));
        pIntent.putExtra("nativeResponse", nativeResponse);
        pIntent.putExtra("reqPageJumpBean", reqPageJumpBean);
        mActivity.setResult(111, pIntent);
    }

    /**
     * Routes only the two RequestCode values; any other request is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestCode.EDIT_PICTURE:
                handleEditResult(resultCode, data);
                break;
            case RequestCode.ADD_PICTURE_VIDEO:
                handleAddPictureResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * A missing "adapterPosition" extra yields -1, which is passed to updateItem unchanged; non-OK
     * results leave the list untouched.
     */
    private void handleEditResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            UploadMediaBean uploadMediaBean = data.getParcelableExtra("picData");
            int adapterPosition = data.getIntExtra("adapterPosition", -1);
            mAdapter.updateItem(uploadMediaBean, adapterPosition);
        }
    }

    /**
     * The selector's list is treated as the complete new selection, not just additions;
     * delRepeatRes turns it into a diff against the adapter.
     */
    private void handleAddPictureResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<UploadMediaBean> addDataList = data.getParcelableArrayListExtra("selectedPicData");
            delRepeatRes(addDataList);
        }
    }

    /**
     * 判断手机系统相册，地址是否和已选的重复
     * 因为看之前的逻辑需要处理只选择多张图片中的几张
     * 所以恢复时先判断重复，然后删去差异，增加新增，为减少操作
     * 和原来效果保持一致
     *
     * @param currentData
     * @return
     */
    public List<UploadMediaBean> delRepeatRes(List<UploadMediaBean> currentData) {
        // Edits below go directly through mAdapter.getData(); the value returned at the end is
        // this reference.
        List<UploadMediaBean> dataList = mAdapter.getData();//本地已选的
        if (dataList != null && dataList.size() > 0) {
            int rstLength = currentData.size();//更新后的条数
            long time = System.currentTimeMillis();
            // Pass one walks backwards so index-based removal never shifts entries not yet
            // visited. An entry is kept only if its identify path matches some new entry, so
            // existing entries with a null path are always removed. Example: adapter [A,B,C] and
            // new [B,D] removes C, then A, leaving [B].
            if (rstLength > 0) {
                for (int i = mAdapter.getData().size() - 1; i >= 0; i--) {
                    //本地已选中从结尾，删除掉在更新的条目中不存在的
                    boolean isExist = false;
                    for (int j = 0; j < rstLength; j++) {
                        String localPath = mAdapter.getData().get(i).getIdentifyPath();
                        if (localPath != null && localPath.equals(currentData.get(j).getIdentifyPath())) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        mAdapter.getData().remove(i);
                    }
                }
            }
            // Pass two appends new entries whose identify path is not yet present, in the
            // selector's order. Continuing the example, D is added, giving [B,D]; kept entries
            // stay in their previous order.
            for (int m = 0; m < currentData.size(); m++) {
                //更新后的从开始，添加更新后的条目中，本地已选不存在的
                boolean isExist = false;
                for (int n = 0; n < mAdapter.getData().size(); n++) {
                    if (currentData.get(m).getIdentifyPath().equals(mAdapter.getData().get(n).getIdentifyPath())) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    mAdapter.addData(currentData.get(m));
                }
            }
            // Logs how long the two-pass merge took; it does not affect the result.
            long time1 = System.currentTimeMillis();
            long totalTime = time1 - time;
            Log.d("hxin555", "执行时间：" + totalTime);
        } else {
            //如果本地已选为0，则直接加到adapter中
            mAdapter.addDatas(currentData);
        }
        // Ends holding the index of the last video entry, or -1 if there is none.
        int videoPosition = -1;
        //遍历adapter，如果发现本地已选中有视频的条目，则记录下位置
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if ("1".equals(mAdapter.getData().get(i).getType())) {
                videoPosition = i;
            }
        }
        // Keeps the video at index 1. Example: [P0,P1,P2,V] swaps 1 and 3, giving [P0,V,P2,P1]. A
        // lone video at index 0 is left alone because the size check fails.
        if (videoPosition != -1 && videoPosition != 1) {
            //只要是视频的条目发生了变化，且位置不是第二的则，将他和第二个位置的交换，保证视频条目永远第二
            if (mAdapter.getData().size() > 1){
                Collections.swap(mAdapter.getData(), 1, videoPosition);
            }
        }
        // The direct list edits above do not notify the adapter, so this full refresh redraws the
        // list and fires PicNumObserver.onChanged to update the title.
        mAdapter.notifyDataSetChanged();
        // Starts upload for only the first video still in NOT_UPLOAD; break stops the scan after
        // that one.
        for (UploadMediaBean uploadMediaBean : mAdapter.getData()) {
            if ("1".equals(uploadMediaBean.getType()) && UploadState.NOT_UPLOAD.equals(uploadMediaBean.getUploadSate())) {
                new UploadVideoHelper().startUploadVideo(uploadMediaBean);
                break;
            }
        }
        // Hands the whole current list to the picture upload helper each time the selection
        // changes.
        UploadPicHelper.getInstance().uploadPicList(mActivity.getApplication(), mAdapter.getData());
        return dataList;
    }

    /**
     * 拖拽交换位置
     *
     * @param fromPosition
     * @param toPosition
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (mAdapter != null) {
            mAdapter.moveItem(fromPosition, toPosition);
        }
    }

    /**
     * 重置封面
     *
     * @param recyclerView
     * @param oldHolder
     */
    public void resetCover(RecyclerView recyclerView, RecyclerView.ViewHolder oldHolder) {
        if (mAdapter != null) {
            mAdapter.resetCover(recyclerView, oldHolder);
        }
    }

    /**
     * 获取视频第一帧图片
     *
     * @param pUploadMediaBean
     */
    private void getFirstVideoPic(UploadMediaBean pUploadMediaBean) {
        if (pUploadMediaBean == null)
            return;
        VideoTask videoTask = new VideoTask(mAdapter, pUploadMediaBean);
        videoTask.execute();
    }

    /**
     * 静态类加弱引用，避免AsyncTask造成内存泄露
     */
    static class VideoTask extends AsyncTask<Void, Void, UploadMediaBean> {
        private WeakReference<MediaManagerAdapter> wr;
        private UploadMediaBean bean;

        public VideoTask(MediaManagerAdapter adapter, UploadMediaBean pUploadMediaBean) {
            this.wr = new WeakReference<>(adapter);
            this.bean = pUploadMediaBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected UploadMediaBean doInBackground(Void... pVoids) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(bean.getLocalPath())) {
                if (new File(bean.getLocalPath()).exists()) {
                    bitmap = VideoUtil.getLocalVideoFirstImage(bean.getLocalPath());
                }
            } else if (!TextUtils.isEmpty(bean.getNetworkPath())) {
                bitmap = VideoUtil.getNetVideoFirstImage(bean.getNetworkPath());
            }
            bean.setFirstBitmap(bitmap);
            return bean;
        }

        @Override
        protected void onPostExecute(UploadMediaBean pUploadMediaBean) {
            if (wr != null && wr.get() != null) {
                int videoIndex = wr.get().getVideoIndex();
                wr.get().updateItem(pUploadMediaBean, videoIndex);
            }
        }
    }

    /**
     * 数据监听，更新标题
     */
    private static class PicNumObserver extends RecyclerView.AdapterDataObserver {
        private WeakReference<MediaManagerPresenter> weakReference;

        public PicNumObserver(MediaManagerPresenter pMediaManagerPresenter) {
            weakReference = new WeakReference<MediaManagerPresenter>(pMediaManagerPresenter);
        }

        @Override
        public void onChanged() {
            super.onChanged();
            if (weakReference == null || weakReference.get() == null)
                return;
            refreshTitle(weakReference.get().getAdapter().getDataNum());
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            if (weakReference == null || weakReference.get() == null)
                return;
            refreshTitle(weakReference.get().getAdapter().getDataNum());
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            if (weakReference == null || weakReference.get() == null)
                return;
            refreshTitle(weakReference.get().getAdapter().getDataNum());
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            if (weakReference == null || weakReference.get() == null)
                return;
            refreshTitle(weakReference.get().getAdapter().getDataNum());
        }

        /**
         * Formats the title resource with the count. Any exception raised while building or
         * setting the title, such as the presenter having been collected after the check, is
         * caught and printed.
         */
        private void refreshTitle(int pSize) {
            try {
                weakReference.get().getView().refreshTitle(String.format(weakReference.get().getActivity().getString(R.string.medialib_manager_title), pSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * RecyclerView点击事件
     */
    private class RecyclerViewClickListener implements MediaManagerAdapter.OnRecyclerViewItemClickListener {

        @Override
        public void onItemImageClick(UploadMediaBean bean, int position) {
            if ("1".equals(bean.getType())) {
                MediaPlayerActivity.jumpToMediaPlayerActivity(mActivity, bean.getIdentifyPath());
            } else
                MediaEditorActivity.jumpToThisActivity(mActivity, bean, position, MediaManagerPresenter.RequestCode.EDIT_PICTURE);
        }

        @Override
        public void onItemAddClick(int maxPicNum, int maxVideoNum, ArrayList<UploadMediaBean> pVideoUrl) {
            MediaLocalSelectorActivity.jumpToThisActivity(mActivity, maxPicNum, maxVideoNum, mQueryBean.getIsNeedTakingPic(),
                    mQueryBean.getSelectDesc(),
                    getVideoBean(pVideoUrl), MediaManagerPresenter.RequestCode.ADD_PICTURE_VIDEO);
        }
    }

    /**
     * viewpage之外的监听事件
     */
    public class NotRecyclerViewClickListener extends OnAnalyticsClickListener {

        /**
         * Private, so getNotRecyclerViewClickListener is the only way to get an instance.
         */
        private NotRecyclerViewClickListener() {
        }

        @Override
        protected void doClick(View pView) {
            // Only the upload button is handled; clicks from any other view id are ignored.
            if (pView.getId() == R.id.bt_upload) {
                handleConfirmClick();
            }
        }
    }

    /**
     * Request codes that onActivityResult matches to choose the result handler.
     */
    public interface RequestCode {
        int EDIT_PICTURE = 354;
        int ADD_PICTURE_VIDEO = 355;
    }
}
