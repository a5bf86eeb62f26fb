/*
 * Backs a media picker screen: it builds a grid of device images and, when allowed, short videos,
 * lets the user tick items within picture and video limits, take new photos with the camera and
 * preview items, then returns the chosen list to the caller. init reads the limits and any earlier
 * selection from the launching Intent, wires the adapter, and then either queries MediaStore on a
 * background task or, in shoot-first mode, shows only earlier pictures. The selection lives in
 * mSelectedData as UploadMediaBean entries typed "0" for picture and "1" for video, and each grid
 * row's selected flag mirrors it. The hosting activity must forward onActivityResult and
 * onRequestPermissionsResult here, so that camera and preview results update both lists.
 */
package car.wuba.saas.media.video.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.com.analytics.analytics.view.OnAnalyticsClickListener;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.media.MediaEvent;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.LocalMediaBean;
import car.wuba.saas.media.video.bean.LocalMediaBean.LocalSource;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.interfaces.ILocalSelector;
import car.wuba.saas.media.video.utils.PermissionUtil;
import car.wuba.saas.media.video.view.activity.MediaLocalSelectorActivity;
import car.wuba.saas.media.video.view.activity.MediaPreviewerActivity;
import car.wuba.saas.media.video.view.adapter.MediaLocalSelectorAdapter;
import car.wuba.saas.router.Router;
import car.wuba.saas.tools.FileUtil;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.dortefen.bangbang.uicomponents.crouton.Crouton;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaLocalSelectorPresenter extends BasePresenter<ILocalSelector> {

    /**
     * Both listeners are created lazily by their getters, so each presenter hands out one instance
     * of each.
     */
    private NotRecyclerViewClickListener mNotRecyclerViewClickListener;
    private RecyclerViewClickListener mRecyclerViewClickListener;

    private int mMaxPicNum;
    private int mMaxVideoNum;
    /**
     * The adapter is built on this same list in init, so adding to it and then calling
     * notifyDataSetChanged refreshes the grid until setDataList swaps in another list.
     */
    private ArrayList<LocalMediaBean> mData = new ArrayList<>();
    /**
     * Holds the running selection in pick order; its size is what the view shows as the selected
     * count, and it is what is handed back to the caller.
     */
    private ArrayList<UploadMediaBean> mSelectedData = new ArrayList<>();
    private MediaLocalSelectorAdapter mAdapter;

    /**
     * Matched against the request code in onRequestPermissionsResult for the camera permission
     * request.
     */
    private final int REQUEST_CODE = 4;
    /**
     * Set by openSystemCamera before the camera starts and read again in handleTakePhotoResult, so
     * it must outlive the trip to the camera app.
     */
    private File takePhotoFile;
    private Uri imageUri;
    private MediaLocalSelectorActivity mActivity;
    private int isNeedTakingPic;//是否需要先拍照 (1:是,0:默认模块图片)
    private String selectDesc;//显示选图流程的desc

    public MediaLocalSelectorPresenter(MediaLocalSelectorActivity activity) {
        mActivity = activity;
    }

    /**
     * The order matters: parseIntent must fill the limits and the earlier selection before the
     * count is shown, and mAdapter must exist before getLocalData or requestTakingData, because
     * both use it.
     */
    public void init(Intent intent) {
        parseIntent(intent);
        getView().updateSelectedNum(mSelectedData.size());
        mAdapter = new MediaLocalSelectorAdapter(mData);
        mAdapter.setOnItemClickListener(getRecyclerViewClickListener());
        getView().bindData(mAdapter);
        // Mode 0 loads the whole gallery; any other value starts the shoot-first flow, which lists
        // only pictures the caller already had.
        if (isNeedTakingPic == 0) {
            getLocalData();
            mActivity.desc.setVisibility(View.GONE);
        } else {
            mActivity.mHeaderView.setTitle(mActivity.getString(R.string.medialib_shoot_title));
            requestTakingData();
            // 不为空就显示
            if (!TextUtils.isEmpty(selectDesc)) {
              mActivity.desc.setVisibility(View.VISIBLE);
              mActivity.desc.setText(selectDesc);
            }
        }
        AnalyticsAgent.getInstance().onEvent(mActivity, "cst_zhencheshipin", MediaEvent.MediaEventXCY.INSTANCE.getMEDIA_PSYM());
    }

    private void requestTakingData() {
        // Rebuilds grid rows only from earlier picture entries ("0") that have a local path, and
        // marks each one selected, so videos and path-less entries are left out of the grid but
        // stay in mSelectedData.
        for(UploadMediaBean bean : mSelectedData){
            if(!TextUtils.isEmpty(bean.getLocalPath()) && "0".equals(bean.getType())){
                LocalMediaBean localBean = new LocalMediaBean();
                localBean.setSelected(true);
                localBean.setPath(bean.getLocalPath());
                mData.add(localBean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void parseIntent(Intent intent) {
        // Defaults when the caller passes nothing: one picture, no videos, and gallery mode.
        mMaxPicNum = intent.getIntExtra("maxPicNum", 1);
        mMaxVideoNum = intent.getIntExtra("maxVideoNum", 0);
        isNeedTakingPic = intent.getIntExtra("is_need_taking_pic", 0);
        selectDesc = intent.getStringExtra("select_desc");

        // A missing or empty list leaves mSelectedData empty, so the screen starts with nothing
        // selected.
        List<UploadMediaBean> uploadMediaBeans = intent.getParcelableArrayListExtra("selectedPicData");
      if (uploadMediaBeans != null && uploadMediaBeans.size() > 0) {
        mSelectedData.addAll(uploadMediaBeans);
      }
    }

    private void getLocalData() {
        // The task gets the current selection list and adapter; rows whose path matches a selected
        // entry come back already ticked.
        new MediaAsyncTask(this, mSelectedData, mAdapter).execute();
    }

    /**
     * Runs the MediaStore queries off the main thread, then pushes the resulting rows into the
     * adapter on the main thread.
     */
    static class MediaAsyncTask extends AsyncTask<Void, Void, ArrayList<LocalMediaBean>> {

        private ArrayList<UploadMediaBean> mSelectedData;
        private MediaLocalSelectorAdapter mAdapter;
        /**
         * Held weakly, so a pending task does not keep the presenter reachable; each callback
         * checks for null and stops if the presenter or its view is gone.
         */
        private WeakReference<MediaLocalSelectorPresenter> presenter;

        public MediaAsyncTask(MediaLocalSelectorPresenter presenter, ArrayList<UploadMediaBean> selectedData, MediaLocalSelectorAdapter adapter) {
            this.mSelectedData = selectedData;
            this.mAdapter = adapter;
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MediaLocalSelectorPresenter p = presenter.get();
            if (p != null && p.getView() != null) {
                p.getView().setOnBusy(true);
            }
        }

        @Override
        protected ArrayList<LocalMediaBean> doInBackground(Void... params) {
            MediaLocalSelectorPresenter p = presenter.get();
            if (p != null && p.getView() != null) {
                Context context = p.getView().getViewContext();
                List<LocalSource> totals = new ArrayList<>();
                try {
                    List<LocalSource> photos = getImageCursor(context);
                    totals.addAll(photos);
                    // Videos are only queried when the caller allows at least one; with the
                    // default of 0, only images are listed.
                    if (p.mMaxVideoNum != 0) {
                        List<LocalSource> videos = getVideoCursor(context);
                        totals.addAll(videos);
                    }

                    Collections.sort(totals, new Comparator<LocalSource>() {

                        @Override
                        public int compare(LocalSource o1, LocalSource o2) {
                            // Null entries sort to the end and compare equal to each other, so the
                            // comparator never dereferences null.
                            if (o1 == null || o2 == null) return o1 == o2 ? 0 : (o1 == null ? 1 : -1);
                            // The comparator puts newer DATE_ADDED values first across images and
                            // videos together, by comparing in reverse order. Each query already
                            // sorts its own rows, but the two lists still have to be merged by
                            // time.
                            if (o1.addedTime == o2.addedTime) return 0;
                            return o1.addedTime > o2.addedTime ? -1 : 1;
                        }
                    });

                } catch (Exception e) {
                    // A failure is logged and the rows gathered so far are kept; for example, if
                    // the video query throws after the photos were added, the photos are still
                    // shown in their query order.
                    e.printStackTrace();
                }

                ArrayList<LocalMediaBean> data = new ArrayList<>();
                for (LocalSource localSource : totals) {
                    // Drops rows with a negative source type, and files that are empty or absent,
                    // since File.length() returns 0 for a missing file.
                    if (localSource.sourceType >= 0 && new File(localSource.path).length() > 0) {
                        LocalMediaBean localMediaBean = new LocalMediaBean(localSource.path);
                        localMediaBean.setSourceType(localSource.sourceType);
                        localMediaBean.setDuration(localSource.duration);
                        // A row is ticked when its path equals the local path of any earlier
                        // selected entry, so earlier picks stay checked in the rebuilt grid.
                        if (mSelectedData.size() > 0) {
                            for (UploadMediaBean uploadMediaBean : mSelectedData) {
                                if (localSource.path.equals(uploadMediaBean.getLocalPath())) {
                                    localMediaBean.setSelected(true);
                                }
                            }
                        }
                        data.add(localMediaBean);
                    }
                }
                return data;
            }
            // Returning null when the presenter or view is gone is handled in onPostExecute, which
            // then leaves the adapter as it was.
            return null;
        }


        /**
         * Returns image rows with column 0 as the file path and column 1 as DATE_ADDED, following
         * the projection order.
         */
        private List<LocalSource> getImageCursor(Context context) throws Exception {
            List<LocalSource> photos = new ArrayList<>();
            final String[] IMAGE_PROJECTION = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED
            };

            // Keeps only JPEG and PNG rows and skips files whose name starts with a dot, folders
            // named cache, and folders whose name starts with a dot.
            final String SELECTION = "mime_type IN ('image/jpeg','image/png','image/jpg') AND _display_name NOT LIKE '.%' AND " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " != 'cache' AND " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " NOT LIKE '.%'";
            final String ORDER_BY = MediaStore.Images.Media.DATE_MODIFIED + " DESC, " + MediaStore.Images.Media.DATE_ADDED + " DESC";
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, SELECTION, null, ORDER_BY);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LocalSource localSource = new LocalSource();
                    localSource.path = cursor.getString(0);
                    localSource.addedTime = cursor.getLong(1);
                    localSource.sourceType = LocalMediaBean.PICTURE;
                    photos.add(localSource);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return photos;
        }

        private List<LocalSource> getVideoCursor(Context context) throws Exception {

            final String[] VIDEO_PROJECTION = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.DURATION
            };
            final String SELECTION = "mime_type IN ('video/mp4') AND " + MediaStore.Video.Media.DISPLAY_NAME + " NOT LIKE '.%' AND " + MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " != 'cache' AND " + MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " NOT LIKE '.%'";
            final String ORDER_BY = MediaStore.Video.Media.DATE_MODIFIED + " DESC, " + MediaStore.Video.Media.DATE_ADDED + " DESC";
            List<LocalSource> totals = new ArrayList<>();
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, SELECTION, null, ORDER_BY);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long duration = cursor.getLong(2);
                    // MediaStore reports DURATION in milliseconds, so only clips from 5000 to
                    // 300000 ms are kept: a 3000 ms clip is skipped, and a 300000 ms clip is kept.
                    if (duration > 5 * 60 * 1000 || duration < 5 * 1000) continue;
                    LocalSource localSource = new LocalSource();
                    localSource.path = cursor.getString(0);
                    localSource.addedTime = cursor.getLong(1);
                    localSource.duration = duration;
                    localSource.sourceType = LocalMediaBean.VIDEO;
                    totals.add(localSource);
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            return totals;
        }

        @Override
        protected void onPostExecute(ArrayList<LocalMediaBean> data) {
            super.onPostExecute(data);
            MediaLocalSelectorPresenter p = presenter.get();
            if (p != null && p.getView() != null) {
                p.getView().setOnBusy(false);
                // An empty or null result leaves the adapter on its current list, so an empty
                // gallery shows no rows, and a new list is filled from the result before it is
                // handed to the adapter.
                if (data != null && data.size() != 0) {
                    ArrayList<LocalMediaBean> localMediaPics = new ArrayList<LocalMediaBean>();
                    localMediaPics.addAll(data);
                    mAdapter.setDataList(localMediaPics);
                }
            }
        }
    }

    /**
     * Used by the activity for plain view clicks; only the next-step button is acted on.
     */
    public NotRecyclerViewClickListener getNotRecyclerViewClickListener() {
        if (mNotRecyclerViewClickListener == null) {
            mNotRecyclerViewClickListener = new NotRecyclerViewClickListener();
        }
        return mNotRecyclerViewClickListener;
    }

    private RecyclerViewClickListener getRecyclerViewClickListener() {
        if (mRecyclerViewClickListener == null) {
            mRecyclerViewClickListener = new RecyclerViewClickListener();
        }
        return mRecyclerViewClickListener;
    }

    /**
     * Extends the analytics click listener, so clicks pass through doClick; the constructor is
     * private, so the getter above is the only way to get one.
     */
    public class NotRecyclerViewClickListener extends OnAnalyticsClickListener {
        private NotRecyclerViewClickListener() {
        }

        @Override
        protected void doClick(View v) {
            switch (v.getId()) {
                case R.id.tv_next_step:
                    handleNextStepClick();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Only picture entries count toward the minimum, so a selection of two videos and no pictures
     * is still rejected with an alert.
     */
    private void handleNextStepClick() {
        if (MediaLocalSelectorPresenter.getSelectedPicSize(mSelectedData) == 0) {
            WBToast.make(mActivity, "请至少选择一张车辆图片", Style.ALERT).show();
        } else {
            Intent intent = new Intent();
            // The full selection, pictures and videos, goes back to the caller under the same key
            // it was read from.
            intent.putParcelableArrayListExtra("selectedPicData", mSelectedData);
            for (UploadMediaBean uploadMediaBean : mSelectedData) {

            }
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }

    private class RecyclerViewClickListener implements MediaLocalSelectorAdapter.OnRecyclerViewItemClickListener {

        @Override
        public void onItemTakePhotoClick(View v) {
            handleTakePhotoClick();
        }

        @Override
        public void onItemImageClick(LocalMediaBean localMediaPic, int position) {
            // Opens the previewer on the adapter's current rows at the tapped position, with both
            // limits; its result comes back under request code 455 and is handled in
            // handlePreviewResult.
            MediaPreviewerActivity.jumpToThisActivity(
                    mActivity,
                    mAdapter.getDataList(),
                    mSelectedData,
                    mMaxPicNum,
                    position, 455,
                    mMaxVideoNum);
        }

        @Override
        public void onItemCheckedChanged(CheckBox view, LocalMediaBean localMediaPic,
                                         boolean isShow) {
            // A true flag means the checkbox was ticked and the item goes through the limit
            // checks; a false flag removes it from the selection.
            if (isShow)
                handleItemChecked(view, localMediaPic);
            else
                handleItemUnChecked(localMediaPic);
        }

    }

    private void handleTakePhotoClick() {
        // Stops before the camera opens once the picture limit is reached; for example, with
        // mMaxPicNum 1 and one picture already selected, only the limit alert is shown.
        if (MediaLocalSelectorPresenter.getSelectedPicSize(mSelectedData) >= mMaxPicNum) {
            Crouton.makeText(mActivity, String.format(mActivity.getString(R.string.medialib_local_selector_max_data_tip), mMaxPicNum), com.dortefen.bangbang.uicomponents.crouton.Style.ALERT)
                    .show();
            return;
        }

        PermissionUtil.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE,
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onCheckedPermission(boolean success) {
                        if (success) {
                            if (!PermissionUtil.sdcardAvailable()) {
                                WBToast.make(mActivity, "SD卡不存在", Style.FAIL).show();
                            } else {
                                openSystemCamera();
                            }
                        } else {
                            String errorMsg = "未开放相机权限，打开相机失败";
                            WBToast.make(mActivity, errorMsg, Style.FAIL).show();
                            Router.get().route("CarRouter://mainProvider/mainForWechat", "jumpToAppSystemSetting", "");
                        }
                    }
                });
    }

    private void openSystemCamera() {
        // Each shot gets a new file under a subfolder of the public DCIM directory, named from the
        // current time in milliseconds, so shots do not overwrite each other.
        String picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/58cheshangtong";
        FileUtil.createDirectory(picDir);
        String filename = System.currentTimeMillis() + ".jpg";
        takePhotoFile = new File(picDir, filename);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // fileProvider 兼容Android7.0 SD卡无权限问题 判断Android版本7.0做适配
            imageUri = FileProvider.getUriForFile(mActivity, PermissionUtil.getFileProviderAuthority(mActivity), takePhotoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(takePhotoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The photo comes back through onActivityResult with request code 454 and is written to
        // the EXTRA_OUTPUT location, not returned in the Intent.
        mActivity.startActivityForResult(intent, 454);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the permission request was interrupted, so nothing is done.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:
                // Only the camera permission is requested under this code, so the first result is
                // the one that decides.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openSystemCamera();
                } else {
                    String errorMsg = "未开放相机权限，请前往设置页面打开权限";
                    WBToast.make(mActivity, errorMsg, Style.FAIL).show();
                    //跳转到系统权限设置页
                    Router.get().route("CarRouter://mainProvider/mainForWechat", "jumpToAppSystemSetting", "");
                }
                break;
            default:
                break;
        }
    }

    private void handleItemChecked(CheckBox view, LocalMediaBean localMediaBean) {

        // Counting from mSelectedData, not from grid flags, keeps the limits correct for earlier
        // picks that are not on screen.
        int selectedVideoSize = getSelectedVideoSize(mSelectedData);

        // When over a limit, the checkbox is set back to unchecked and nothing is added; with
        // mMaxVideoNum at 0, every video tick is rejected this way.
        if (localMediaBean.getSourceType() == LocalMediaBean.VIDEO &&
                selectedVideoSize >= mMaxVideoNum) {
            view.setChecked(false);
            Crouton.makeText(mActivity, String.format(mActivity.getString(R.string.medialib_local_selector_max_data_video), mMaxVideoNum), com.dortefen.bangbang.uicomponents.crouton.Style.ALERT)
                    .show();
        } else if (localMediaBean.getSourceType() == LocalMediaBean.PICTURE &&
                getSelectedPicSize(mSelectedData) >= mMaxPicNum) {
            view.setChecked(false);
            Crouton.makeText(mActivity, String.format(mActivity.getString(R.string.medialib_local_selector_max_data_tip), mMaxPicNum), com.dortefen.bangbang.uicomponents.crouton.Style.ALERT)
                    .show();
        } else {
            localMediaBean.setSelected(true);
            // The type string records the kind of media, "1" for video and "0" for picture, and is
            // what getSelectedPicSize and getSelectedVideoSize count.
            mSelectedData.add(new UploadMediaBean(localMediaBean.getPath(), localMediaBean.getSourceType() == LocalMediaBean.VIDEO ? "1" : "0"));

            getView().updateSelectedNum(mSelectedData.size());
        }
    }

    /**
     * Counts entries typed "0"; a null or empty list gives 0.
     */
    public static int getSelectedPicSize(ArrayList<UploadMediaBean> localMediaPics) {
        int selectedPictureSize = 0;
        if (localMediaPics != null && localMediaPics.size() > 0) {
            for (UploadMediaBean localMediaPic : localMediaPics) {
                if ("0".equals(localMediaPic.getType())) {
                    selectedPictureSize++;
                }
            }
        }
        return selectedPictureSize;
    }

    /**
     * Counts entries typed "1"; a null or empty list gives 0.
     */
    public static int getSelectedVideoSize(ArrayList<UploadMediaBean> mSelectedData) {
        int selectedVideoSize = 0;
        if (mSelectedData != null && mSelectedData.size() > 0) {
            for (UploadMediaBean localMediaPic : mSelectedData) {
                if ("1".equals(localMediaPic.getType())) {
                    selectedVideoSize++;
                }
            }
        }
        return selectedVideoSize;
    }

    private void handleItemUnChecked(LocalMediaBean localMediaPic) {
        localMediaPic.setSelected(false);
        // Removes only the first entry with a matching path; the break also ends the loop right
        // after the removal, because going on with the for-each after changing the list would
        // throw ConcurrentModificationException.
        for (UploadMediaBean loopMedia : mSelectedData) {
            if (localMediaPic.getPath().equals(loopMedia.getLocalPath())) {
                mSelectedData.remove(loopMedia);
                break;
            }
        }
        getView().updateSelectedNum(mSelectedData.size());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // 454 is the camera request from openSystemCamera, and 455 is the previewer request
            // from onItemImageClick.
            case 454:
                handleTakePhotoResult(resultCode);
                break;
            case 455:
                handlePreviewResult(resultCode, intent);
                break;
            default:
                break;
        }
    }

    private void handleTakePhotoResult(int resultCode) {
        // A cancelled capture, or a missing takePhotoFile, leaves everything unchanged.
        if (resultCode == Activity.RESULT_OK && takePhotoFile != null) {
            // At the limit, the new photo is still put first in the grid, but unselected, and the
            // limit alert is shown.
            if (getSelectedPicSize(mSelectedData) >= mMaxPicNum) {
                LocalMediaBean localPic = new LocalMediaBean(takePhotoFile.getPath());
                // Reads the adapter's current list, because after setDataList from the task the
                // adapter may no longer hold the same list object as mData.
                mData = mAdapter.getDataList();
                mData.add(0, localPic);
                mAdapter.setDataList(mData);
                Crouton.makeText(mActivity, String.format(mActivity.getString(R.string.medialib_local_selector_max_data_tip), mMaxPicNum), com.dortefen.bangbang.uicomponents.crouton.Style.ALERT)
                        .show();
                return;
            }
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = String.valueOf(takePhotoFile);
            } else {
                // Below Android 7.0 the grid path is taken from the file URI's encoded path, while
                // the selection entry below always uses the file's own path.
                path = imageUri.getEncodedPath();
            }
            LocalMediaBean localMediaPic = new LocalMediaBean(path);
            localMediaPic.setSelected(true);
            mData = mAdapter.getDataList();
            mData.add(0, localMediaPic);
            mAdapter.setDataList(mData);

            // The new photo is recorded as a picture ("0") and is shown first in the grid already
            // ticked.
            mSelectedData.add(new UploadMediaBean(takePhotoFile.getPath(), "0"));
            getView().updateSelectedNum(mSelectedData.size());
        }
    }

    private void handlePreviewResult(int resultCode, Intent intent) {
        switch (resultCode) {
            case 200:
                // The previewer's list replaces the selection; result 200 then goes straight to
                // the same next-step check as the button.
                mSelectedData = intent.getParcelableArrayListExtra("selectedPicData");
                getView().updateSelectedNum(mSelectedData.size());
                handleNextStepClick();
                break;
            case 100:
                // Result 100 takes the previewer's selection and redraws the grid and count
                // without closing the screen.
                mSelectedData = intent.getParcelableArrayListExtra("selectedPicData");
                mAdapter.notifyDataSetChanged();
                getView().updateSelectedNum(mSelectedData.size());
                break;
            default:
                break;
        }
    }

}
