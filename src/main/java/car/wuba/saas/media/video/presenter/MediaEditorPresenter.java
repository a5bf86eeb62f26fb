/*
 * Drives the picture editing screen. init must be called first: it reads the picture bean and its
 * list position from the starting Intent and has the view show the image at the bean's identify
 * path. Clicks come through one lazily created listener and are routed by view id to the cancel,
 * rotate, mosaic and save handlers. Saving writes the edited bitmap to a new JPEG in the image
 * cache directory and returns it with the original position as the activity result before
 * finishing.
 */
package car.wuba.saas.media.video.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.SpannableString;
import android.view.View;

import car.wuba.com.analytics.analytics.view.OnAnalyticsClickListener;
import car.wuba.saas.baseRes.BasePresenter;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.common.IntentExtraKey;
import car.wuba.saas.media.video.interfaces.IPictureEditor;
import car.wuba.saas.tools.CompressUtils;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;

import com.dortefen.android.library.cache.FileConstantManager;

import java.io.File;

/**
 * 图片编辑界面业务层
 */
public class MediaEditorPresenter extends BasePresenter<IPictureEditor> {
    private Activity mActivity;
    private MyClickListener mClickListener;
    private UploadMediaBean data;
    private int adapterPosition;

    public MediaEditorPresenter(Activity activity) {
        mActivity = activity;
    }

    public void init(Intent intent) {
        parseIntent(intent);
        getView().setImageResource(data.getIdentifyPath());
    }

    private void parseIntent(Intent intent) {
        // The Intent must carry PIC_DATA; without it data is null and init throws when reading its
        // path.
        data = (UploadMediaBean) intent.getParcelableExtra(IntentExtraKey.PIC_DATA);
        // -1 stands in when the caller gave no position, and it is passed back unchanged on save.
        adapterPosition = intent.getIntExtra(IntentExtraKey.ADAPTER_POSITION, -1);
    }

    /**
     * One listener is shared by every button, and its private constructor leaves this method as
     * the only place that creates it.
     */
    public MyClickListener getClickListener() {
        if (mClickListener == null) {
            mClickListener = new MyClickListener();
        }
        return mClickListener;
    }

    public class MyClickListener extends OnAnalyticsClickListener {

        private MyClickListener() {
        }

        @Override
        protected void doClick(View view) {
            // Ids that match none of the four buttons are ignored.
            int id = view.getId();
            if (id == R.id.tv_cancel) {
                handleCancelClick();
            } else if (id == R.id.tv_rotate) {
                handleRotateClick();
            } else if (id == R.id.tv_mosaic) {
                handleMosaicClick();
            } else if (id == R.id.tv_save) {
                handleSaveClick();
            }
        }
    }

    //处理取消事件
    public void handleCancelClick() {
        // Asks before leaving: the negative button only closes the dialog, while the positive one
        // finishes without calling setResult, so the caller gets Android's default canceled
        // result.
        GeneralDialog generalDialog = new GeneralDialog(mActivity);
        generalDialog.setTitle(mActivity.getString(R.string.medialib_dialog_alert));
        generalDialog.setContent(new SpannableString(mActivity.getString(R.string.medialib_dialog_abandon_edit)));
        generalDialog.setNegativeButton(mActivity.getString(R.string.medialib_dialog_cancel), new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
        generalDialog.setPositiveButton(mActivity.getString(R.string.medialib_dialog_confirm), new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View view) {
                mActivity.finish();
            }
        });
        generalDialog.setPositiveButtonTextColor(Color.parseColor("#FF552E"));
        generalDialog.show();
    }

    //处理旋转事件
    private void handleRotateClick() {
        try {
            // A failure while rotating is printed and swallowed, so the editor stays open.
            getView().rotatePic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleMosaicClick() {
        getView().switchMosaic();
    }

    //处理保存事件
    private void handleSaveClick() {
        // Any exception while saving is printed, and the editor then stays open with no result
        // set.
        try {
            Bitmap editBitmap = getView().getEditBitmap();
            // A null bitmap means nothing is written and the editor stays open.
            if (editBitmap != null) {
                // The file name is the current time in milliseconds, so each save creates a new
                // file instead of overwriting the source picture.
                File file = new File(Environment.getExternalStorageDirectory() + FileConstantManager.IMAGE_CACHE_DIR + File.separator + System.currentTimeMillis() + ".jpg");
                CompressUtils.compressAndSaveBitmap(editBitmap, 100, file);
                Intent intent = new Intent();
                // The result carries a new bean for the saved file, not the incoming bean.
                intent.putExtra(IntentExtraKey.PIC_DATA, new UploadMediaBean(file.getPath(), "0"));
                intent.putExtra(IntentExtraKey.ADAPTER_POSITION, adapterPosition);

                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
