/*
 * Manages the pictures on a publish form: it wires a CarPublishSelectView grid to the system
 * camera, a gallery picker, a full-screen viewer and a mosaic editor, then uploads the grid's
 * images in order. For camera shots, handleTakePhotoClick checks the camera permission and
 * openSystemCamera writes to picFile. onTakePictureResult then compresses that file on a worker
 * thread and posts to handler, which appends it to the grid and starts an upload. Gallery, mosaic
 * and permission results reach onSelectPictureResult, onMosaicResult and
 * onRequestPermissionsResult, which the hosting activity must call. Each upload pass sends files
 * one at a time: UploadCallback.uploadOnResult starts the next index until every file has a
 * result.
 */
package car.wuba.saas.publish.actions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.image.GlideLoader;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.fragment.CarLocalImageView;
import car.wuba.saas.publish.fragment.LocalImageView;
import car.wuba.saas.publish.router.PublishRouterJumpHelper;
import car.wuba.saas.publish.utils.PermissionUtil;
import car.wuba.saas.publish.utils.UploadUtils;
import car.wuba.saas.publish.view.CarLocalImagePager;
import car.wuba.saas.publish.view.CarPublishSelectView;
import car.wuba.saas.router.Router;
import car.wuba.saas.tools.CompressUtils;
import car.wuba.saas.ui.widgets.toast.Style;
import car.wuba.saas.ui.widgets.toast.WBToast;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.android.library.cache.FileConstantManager;
import com.dortefen.android.library.common.json.JsonParser;
import com.dortefen.android.library.utils.GlideDisplayerUtils;
import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IImageRefresh so the viewer opened from the grid can report deletions, swipes and
 * mosaic edits back here, which keeps the grid in step.
 */
public class PublishPicAction implements CarLocalImagePager.IImageRefresh {
    private CarPublishSelectView mCarPublishSelectView;
    private BaseActivity mActivity;
    /**
     * The default is 16; init passes it to the view, the gallery picker receives it, and
     * setMaxPicture can replace it.
     */
    private int mMaxPictureCount = 16;
    /**
     * Shared between steps: openSystemCamera sets it, the worker thread replaces it with the
     * compressed file, and handler reads it.
     */
    private File picFile;
    /**
     * Request code for the camera permission, matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE=4;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object. The
     * message carries no data; it only signals that compression has finished.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The compressed photo is appended as NOT_UPLOAD, so the upload pass below compresses
            // and sends it instead of treating it as already on the server.
            ArrayList<LocalImage>datalist=mCarPublishSelectView.getPictureData();
            if (picFile!=null){
                LocalImage localImage = new LocalImage();
                String imgPath = picFile.getPath();
                localImage.path =imgPath;
                localImage.uploadSate= LocalImage.UploadSate.NOT_UPLOAD;
                datalist.add(localImage);
            }
            if (mCarPublishSelectView!=null){
                // Uploads the whole grid, not just the new photo; SUCCESS_UPLOAD entries are
                // resolved from their networkUrl without being sent again.
                mCarPublishSelectView.addPictureData(datalist, true);
                uploadCarPic(
                        mCarPublishSelectView.getPictureData(),
                        mCarPublishSelectView);
            }
            // Clears the busy state set in onTakePictureResult before the worker thread started.
            mActivity.setOnBusy(false);
        }
    };

    public PublishPicAction(BaseActivity activity, CarPublishSelectView carPublishSelectView) {
        mActivity = activity;
        mCarPublishSelectView = carPublishSelectView;
    }

    /**
     * Held weakly so this action does not keep a closed viewer alive; every use checks get() for
     * null first.
     */
    private WeakReference<CarLocalImageView> mCarImageViewReference;

    /**
     * Must run before the user touches the grid, because it installs the listener that drives the
     * camera, picker, viewer and retry paths.
     */
    public void init(ScrollView sv) {
        mCarPublishSelectView.setBusinessType("car");
        mCarPublishSelectView.setParentSV(sv);
        mCarPublishSelectView.setFragmentManager(mActivity.getSupportFragmentManager());
        mCarPublishSelectView.setMaxPicture(mMaxPictureCount);
        mCarPublishSelectView.setListener(new CarPublishSelectView.ISelectPictureListener() {
            @Override
            public void onClickTakePicture() {
                handleTakePhotoClick();
            }

            @Override
            public void onSelectPicture() {
                // Hands the picker the current list and the limit.
                PublishRouterJumpHelper.startSelectPic(
                        mCarPublishSelectView.getPictureData(),
                        mMaxPictureCount);
            }

            @Override
            public void onClickPicture(List<LocalImage> uploadFilePath, String filePath) {
                // getPosition falls back to 0, so an unmatched path opens the viewer on the first
                // image.
                int index = getPosition(filePath, uploadFilePath);
                CarLocalImageView carLocalImageView = new CarLocalImageView();
                // Kept so later mosaic results, deletions and swipes can refresh this viewer.
                mCarImageViewReference = new WeakReference<>(carLocalImageView);
                carLocalImageView.setIImageRefresh(PublishPicAction.this);
                carLocalImageView.setImages(uploadFilePath);
                carLocalImageView.setInitPosition(index);
                carLocalImageView.show(mActivity.getSupportFragmentManager());
            }

            @Override
            public void onFinishImageLoaderAllPictureSuccess() {

            }

            @Override
            public void onFinishImageLoaderAllPictureFail() {

            }

            @Override
            public void onClickReUpload(int position, String oldImgPath) {
                // A retry runs the upload over the entire grid, not only the tapped position.
                uploadCarPic(
                        mCarPublishSelectView.getPictureData(),
                        mCarPublishSelectView);
            }
        });
    }

    //拍照按钮响应
    private void handleTakePhotoClick() {
        // If the permission must still be asked, the system's answer arrives in
        // onRequestPermissionsResult under the same REQUEST_CODE.
        PermissionUtil.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE, new PermissionUtil.PermissionCallBack() {
            @Override
            public void onCheckedPermission(boolean hasPermission) {
                if (hasPermission) {
                    // 外部存储有效
                    if (!PermissionUtil.sdcardAvailable()) {
                        WBToast.make(mActivity, "SD卡不存在",Style.FAIL).show();
                        return;
                    }
                    openSystemCamera();
                } else {
                    WBToast.make(mActivity, "未开放相机权限，打开相机失败",Style.FAIL).show();
                    // Routes to the app's system settings page so the user can grant the camera
                    // permission there.
                    Router.get().route("CarRouter://mainProvider/mainForWechat", "jumpToAppSystemSetting", "");
                }
            }
        });
    }

    private void openSystemCamera() {
        // The file is named after the current time in milliseconds plus ".jpg". This code does not
        // create the directory.
        File picDirectory = new File(Environment.getExternalStorageDirectory() + FileConstantManager.IMAGE_CACHE_DIR);
        String stamper = System.currentTimeMillis() + ".jpg";
        picFile = new File(picDirectory, stamper);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri cameraUri;
        if (Build.VERSION.SDK_INT >= 24) {
            //系统版本高于等于24时使用FileProvider
            cameraUri = FileProvider.getUriForFile(mActivity,
                    PermissionUtil.getFileProviderAuthority(mActivity), picFile);
        } else {
            cameraUri = Uri.fromFile(picFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The activity's result for code 990 is expected to come back through onTakePictureResult.
        mActivity.startActivityForResult(intent, PublishPicAction.RequestCode.TAKE_PICTURE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array means the request was cancelled, so nothing happens.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == REQUEST_CODE) {
            // Only the first entry is checked, because only CAMERA was requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSystemCamera();
            } else {
                WBToast.make(mActivity,"未开放相机权限，打开相机失败",Style.FAIL).show();
                Router.get().route("CarRouter://mainProvider/mainForWechat", "jumpToAppSystemSetting", "");
            }
        }
    }

    public void onTakePictureResult(int resultCode) {
        if(resultCode==Activity.RESULT_OK){
            if (picFile != null) {
                mActivity.setOnBusy(true);
                // Compression runs off the calling thread while the activity shows busy, and the
                // handler brings control back to its looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same arguments as uploadPictureNew (1024f, 1024f, 80); picFile
                        // then points to the compressed result that handler adds.
                        picFile = CompressUtils.getCompressedBitmapFileSyc(picFile.getPath(), 1024f, 1024f, 80);
                        Message msg = Message.obtain();
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        }
    }

    public void onSelectPictureResult(int resultCode, Intent data) {
        // Only result code 51201 counts as a selection; any other code leaves the grid unchanged.
        if (resultCode == 51201) {
            //相册选择的图片，需要上传得到地址
            if (data != null && data.hasExtra("dataList")) {
                Object dataList = data.getExtras().getSerializable("dataList");
                // The extra is turned into JSON and parsed back as a list of fastjson JSONObject
                // elements; each element is then reparsed into a LocalImage.
                List list = JsonParser.parseToObj(JsonParser.parseToJson(dataList), ArrayList.class);
                List<LocalImage> localImages = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    LocalImage obj = JsonParser.parseToObj(((JSONObject) list.get(i)).toJSONString(), LocalImage.class);
                    localImages.add(obj);
                }
                if (mCarPublishSelectView != null) {
                    // The picked images are added and the whole grid is uploaded.
                    mCarPublishSelectView.addPictureData(localImages, true);
                    uploadCarPic(
                            mCarPublishSelectView.getPictureData(),
                            mCarPublishSelectView);
                }
            }
        }
    }

    /**
     * The editor returns srcPath, the image it edited, and dstPath, the edited file.
     */
    public void onMosaicResult(int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK && mCarPublishSelectView != null && data != null) {
            String sourcePath = data.getStringExtra("srcPath");
            String resultPath = data.getStringExtra("dstPath");
            if (sourcePath != null && resultPath != null) {
                ArrayList<LocalImage> imageStates = mCarPublishSelectView.getPictureData();
                if (imageStates != null) {
                    // A web source is rewritten to its "/small/" form so it can match uploaded
                    // entries, whose networkUrl getIndexImage rewrites the same way. For example
                    // ".../big/a.jpg" becomes ".../small/a.jpg".
                    if(sourcePath.startsWith("http://") || sourcePath.startsWith("https://")){
                        sourcePath = sourcePath.replace("/big/", "/small/");
                    }
                    int result = getIndexImage(imageStates, sourcePath);
                    // Every entry matching the source is reset; a reset entry holds resultPath, so
                    // the next search moves on to any duplicate.
                    while (result >= 0) {
                        LocalImage image = imageStates.get(result);
                        image.path = resultPath;
                        image.uploadSate = LocalImage.UploadSate.NOT_UPLOAD;
                        // Clearing networkUrl and marking NOT_UPLOAD makes the next upload pass
                        // compress and send the edited local file.
                        image.networkUrl = null;
                        result = getIndexImage(imageStates, sourcePath);
                    }
                }
                mCarPublishSelectView.addPictureData(imageStates, true);
                // The open viewer is refreshed and set to the position of the edited image.
                if(mCarImageViewReference != null && mCarImageViewReference.get() != null){
                    mCarImageViewReference.get().onImageRefresh(mCarPublishSelectView.getPictureData()
                            , getPosition(resultPath, mCarPublishSelectView.getPictureData()));
                }
            }
        }
    }

    /**
     * Returns the first index whose image matches path, or -1. NOT_UPLOAD and FAIL_UPLOAD entries
     * compare their local path, while SUCCESS_UPLOAD entries compare networkUrl after "/big/"
     * becomes "/small/". UPLOADING entries never match.
     */
    private int getIndexImage(ArrayList<LocalImage> imageStates, String path) {
        int result = -1;
        for (int i = 0; i < imageStates.size(); ++i) {
            switch (imageStates.get(i).uploadSate) {
                case NOT_UPLOAD:
                    if(path.equals(imageStates.get(i).path)){
                        result = i;
                    }
                    break;
                case FAIL_UPLOAD:
                    if(path.equals(imageStates.get(i).path)){
                        result = i;
                    }
                    break;
                case SUCCESS_UPLOAD:
                    if(imageStates.get(i).networkUrl.replace("/big/","/small/").equals(path)){
                        result = i;
                    }
                    break;
            }
            // Stops at the first match so duplicates are handled one per call.
            if (result >= 0) {
                break;
            }
        }
        return result;
    }
    /**
     * 配置最大上传图片的张数
     *
     * @param maxPicture 上传的最大图片张数
     */
    public void setMaxPicture(int maxPicture) {
        // Updates the stored limit, which later picker launches use, and the view.
        mMaxPictureCount = maxPicture;
        if (mCarPublishSelectView != null) {
            mCarPublishSelectView.setMaxPicture(mMaxPictureCount);
        }
    }

    /**
     * 根据业务需求配置初始化的图片数据，对应为本地图片地址，网络图片地址以及上传的状态
     */
    public void setPictureData(ArrayList<LocalImage> selectPostData) {
        // Only SUCCESS_UPLOAD entries with a non-null networkUrl reach the grid. Removals happen
        // in place on the caller's list, so the argument is changed too.
        ArrayList<LocalImage> selectPost = new ArrayList<LocalImage>();
        if (selectPostData != null) {
            for(int i = 0; i<selectPostData.size(); ++i){
                LocalImage uploadFile = selectPostData.get(i);
                if(uploadFile != null){
                    if(uploadFile.uploadSate == LocalImage.UploadSate.UPLOADING
                            || uploadFile.uploadSate == LocalImage.UploadSate.FAIL_UPLOAD
                            || uploadFile.uploadSate == LocalImage.UploadSate.NOT_UPLOAD
                            || uploadFile.networkUrl == null){
                        // Stepping back after a removal makes the element that shifted into index
                        // i get checked instead of skipped.
                        selectPostData.remove(i);
                        i--;
                    }else if (LocalImage.UploadSate.SUCCESS_UPLOAD == selectPostData.get(i).uploadSate) {
                        uploadFile.networkUrl = selectPostData.get(i).networkUrl;
                        selectPost.add(uploadFile);
                    } else {
                        // An entry in any other state stays in the caller's list only if its local
                        // file exists, and it is still not added to the grid.
                        File file = new File(selectPostData.get(i).path);
                        if(!file.exists()){
                            selectPostData.remove(i);
                            i--;
                        }
                    }
                }else{
                    selectPostData.remove(i);
                    i--;
                }
            }

            // A null argument changes nothing, and the grid receives only the kept uploaded
            // entries.
            if (mCarPublishSelectView != null) {
                mCarPublishSelectView.addPictureData(selectPost, true);
            }
        }
    }

    /**
     * 获取文件path在当前列表中的序号
     */
    private int getPosition(String path, List<LocalImage> list) {
        // The last match wins and 0 is the default. URLs compare the full networkUrl, while local
        // paths compare only the final segment. For example "/a/123.jpg" matches "/b/123.jpg".
        int selectPosition = 0;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(path, list.get(i).networkUrl)) {
                    selectPosition = i;
                }
            }
        } else {
            String[] tokens = path.split("/");
            String cutPath = tokens[tokens.length - 1];
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).path)) {
                    String[] header = list.get(i).path.split("/");
                    String cutHeader = header[header.length - 1];
                    if (TextUtils.equals(cutPath, cutHeader)) {
                        selectPosition = i;
                    }
                }
            }
        }
        return selectPosition;
    }

    /**
     * 图片删除之后数据同步到发布页选图列表
     *
     * @param list          删除之后的图片数据列表
     * @param imagePosition 返回当前选中图片的位置
     */
    @Override
    public void onImageDelete(List<LocalImage> list, int imagePosition) {
        // Assumes the viewer passes an ArrayList.
        ArrayList<LocalImage> selectdata = (ArrayList<LocalImage>) list;
        Reference tmpCarLocalImageView = mCarImageViewReference;
        // Positions below 0 or above size() become 0; a value equal to size() is passed through.
        if (imagePosition < 0 || imagePosition > list.size()) {
            imagePosition = 0;
        }
        if (mCarPublishSelectView != null) {
            mCarPublishSelectView.addPictureData(selectdata, true);
        }

        if (tmpCarLocalImageView != null && tmpCarLocalImageView.get() != null) {
            // Once the last image is deleted the viewer is dismissed; otherwise it is told about
            // the deletion.
            if (selectdata.size() <= 0) {
                if(tmpCarLocalImageView.get() instanceof CarLocalImageView){
                    ((CarLocalImageView)tmpCarLocalImageView.get()).dismiss();
                }else if(tmpCarLocalImageView.get() instanceof LocalImageView){
                    ((LocalImageView)tmpCarLocalImageView.get()).dismiss();
                }
            } else {
                if(tmpCarLocalImageView.get() instanceof CarLocalImageView){
                    ((CarLocalImageView)tmpCarLocalImageView.get()).onImageDelete(list, imagePosition);
                }else if(tmpCarLocalImageView.get() instanceof LocalImageView){
                    ((LocalImageView)tmpCarLocalImageView.get()).onImageDelete(list, imagePosition);
                }
            }
        }
    }

    /**
     * 当左右滑动图片后数据同步到发布页选图列表
     */
    @Override
    public void onImagePositionChanged(List<LocalImage> list, int imagePosition) {
        // Copies into a new list so the grid does not share the viewer's list object; a null list
        // clears the grid.
        List<LocalImage> tmplist = new ArrayList<>();
        if (list != null) {
            tmplist.addAll(list);
        }
        ArrayList<LocalImage> imageStates =(ArrayList<LocalImage>) tmplist;
        if (mCarPublishSelectView != null) {
            mCarPublishSelectView.addPictureData(imageStates, true);
        }
        if (mCarImageViewReference != null && mCarImageViewReference.get() != null) {
            // The viewer is given the grid's data back along with the new position.
            mCarImageViewReference.get().onImagePositionChanged(mCarPublishSelectView.getPictureData(), imagePosition);
        }
    }

    /**
     * 发布编辑mosaicActivity完后上传图片
     */
    @Override
    public void mosaicUploadImage() {
        Log.d("picupload", "发布编辑图片后的返回，开始上传：");
        // After an edit the whole grid is uploaded again.
        uploadCarPic(mCarPublishSelectView.getPictureData(), mCarPublishSelectView);
    }

    private void uploadCarPic(ArrayList<LocalImage> imageList, CarPublishSelectView carPublishSelectView) {
        // Each pass gets a new callback bound to this same list, so results are written into its
        // LocalImage objects by index.
        UploadCallback uploadCallback = new UploadCallback(imageList, carPublishSelectView);
        uploadPictureNew(imageList, uploadCallback);
    }

    // 页面请求码
    public static interface RequestCode {
        /**
         * Codes the hosting activity uses to route results; this class launches the camera with
         * TAKE_PICTURE.
         */
        int TAKE_PICTURE = 990;
        int SELECT_PICTURE = 991;
    }

    /**
     * Builds the files in list order. Uploaded entries become a File wrapping their networkUrl so
     * they are not sent again, and the rest are compressed synchronously on the calling thread.
     * Entries with an empty path or URL are left out.
     */
    public void uploadPictureNew(ArrayList<LocalImage> picPath, UploadCallback uploadCallback) {
        ArrayList<File> filelist = new ArrayList<File>();
        for (int i = 0; i < picPath.size(); ++i) {
            File file = null;
            if (LocalImage.UploadSate.SUCCESS_UPLOAD == picPath.get(i).uploadSate) {
                if (!TextUtils.isEmpty(picPath.get(i).networkUrl)) {
                    file = new File(picPath.get(i).networkUrl);
                }
            } else {
                if (!TextUtils.isEmpty(picPath.get(i).path)) {
                    file = CompressUtils.getCompressedBitmapFileSyc(picPath.get(i).path, 1024f, 1024f, 80);
                }

            }
            if (file != null) {
                filelist.add(file);
            }
        }
        uploadCallback.setFilelist(filelist);
        // With no files the callback is never invoked and nothing is uploaded.
        if (filelist.size() > 0) {
            uploadPictureProcessNew(filelist, uploadCallback, 0);
        }
    }

    // 递归上传 每一张图片的过程
    private void uploadPictureProcessNew(ArrayList<File> files, UploadUtils.Callback callback, int index) {
        // Starts one step of the chain; the callback's result for this index triggers the next.
        callback.uploadOnstart(index, "loading_img");
        File file = files.get(index);
        if (isHttpFile(file.getPath())) {
            callback.uploadOnResult(index, file.getPath().replace("http:/", "http://").replace("https:/", "https://"));
        } else {
            // Local files are sent to the image server, and progress and the result come back
            // through callback.
            UploadUtils.syncUploadPicFileNew(file, index, UploadUtils.getImageServerURL(), new UploadUtils.UploadProcess(), callback);
        }
    }

    /**
     * True only for paths longer than 7 characters that start with "http".
     */
    private boolean isHttpFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.length() > 7) {
            if (path.startsWith("http") || path.startsWith("https:")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Per-pass upload state: imageList is updated by index, filelist must be set before the first
     * step, and resultList counts finished files.
     */
    private class UploadCallback implements UploadUtils.Callback {
        private ArrayList<LocalImage> imageList;
        private CarPublishSelectView mCarSelectView;
        /**
         * Holds one entry per finished file, either the returned URL or "reupload_img".
         */
        private ArrayList<String> resultList = new ArrayList<>();

        public void setFilelist(ArrayList<File> filelist) {
            this.filelist = filelist;
        }

        private ArrayList<File> filelist = new ArrayList<File>();

        public UploadCallback(ArrayList<LocalImage> imageList, CarPublishSelectView carPublishSelectView) {
            this.imageList = imageList;
            this.mCarSelectView = carPublishSelectView;
        }

        @Override
        public void uploadOnstart(int index, String onResult) {
        }

        @Override
        public void uploading(int index, String onResult, String progress) {
            // Marks the entry as UPLOADING and shows its progress on the grid cell at the same
            // index.
            LocalImage image = imageList.get(index);
            image.uploadSate = LocalImage.UploadSate.UPLOADING;
            image.progress = progress;
            TextView progressText = (TextView) (mCarSelectView.getmGridView().getChildAt(index).findViewById(R.id.upload_progress));
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(progress);
        }

        @Override
        public void uploadOnResult(int index, String onResult) {
            LocalImage image = imageList.get(index);
            // A result counts as success only if it contains an http or https URL; anything else,
            // including null, is a failure.
            if (onResult != null && (onResult.contains("https://") || onResult.contains("http://"))) {
                resultList.add(onResult);
                image.networkUrl = onResult;
                image.uploadSate = LocalImage.UploadSate.SUCCESS_UPLOAD;
                View imageView = mCarSelectView.getmGridView().getChildAt(index);
                ImageView picture = (ImageView) imageView.findViewById(R.id.select_picture);
                TextView progressText = (TextView) (imageView.findViewById(R.id.upload_progress));
                progressText.setVisibility(View.INVISIBLE);
                GlideLoader.getInstance().buildDisplayer(GlideDisplayerUtils.getDefaultDisplayer()).displayImage(picture, image.networkUrl);
            } else {
                // The failure marker is stored in networkUrl and reported to the view, and the
                // cell shows the re-upload drawable.
                onResult = "reupload_img";
                resultList.add(onResult);
                image.networkUrl = onResult;
                image.uploadSate = LocalImage.UploadSate.FAIL_UPLOAD;
                View imageView = mCarSelectView.getmGridView().getChildAt(index);
                ImageView picture = (ImageView) imageView.findViewById(R.id.select_picture);
                TextView progressText = (TextView) (imageView.findViewById(R.id.upload_progress));
                progressText.setVisibility(View.INVISIBLE);
                GlideLoader.getInstance().buildDisplayer(GlideDisplayerUtils.getDefaultDisplayer())
                        .displayImage(picture, R.drawable.publish_re_upload);
            }
            // Tells the view the outcome for this index.
            mCarSelectView.updateImageStatus(index, onResult);
            // Chains the next file. With 3 files, a result for index 0 gives 1<3 and starts 1;
            // index 1 gives 2<3 and starts 2; index 2 gives 3, ending the pass.
            if (resultList.size() < filelist.size()) {
                uploadPictureProcessNew(filelist, this, index + 1);
            }
        }

        @Override
        public void callBack(int index, boolean isSuccess) {
        }
    }


}
