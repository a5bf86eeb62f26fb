/*
 * Keeps the grid's cell list mCells, which the adapter shares: the pictures in order, then one add
 * cell marked by the path ADD_TAG while there is room under mMaxPicture. Every change ends in
 * refresh. It strips any add cell, appends a new one if there is room, and gives the grid the
 * maximum and the picture count. Cell taps go through onCellClick. The add cell opens the
 * camera/album choice, a failed picture asks for re-upload, and any other picture opens the
 * viewer.
 */
package car.wuba.saas.publish.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import car.wuba.saas.publish.adapter.DragPublishPictureAdapter;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;

import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of a publish form: the pictures (draggable, the first is the cover) and, while
 * fewer than the maximum, an add cell that offers the camera or the album. Tapping a picture opens
 * it, tapping a failed one uploads it again.
 */
public class CarPublishSelectView extends LinearLayout {
    /**
     * Sentinel path of the add cell. A real picture with this path would be taken for the add
     * cell, skipped by addPictureData and dropped by getPictureData.
     */
    private static final String ADD_TAG = "DEFAULT";

    public interface ISelectPictureListener {
        void onClickTakePicture();

        void onSelectPicture();

        void onClickPicture(List<LocalImage> uploadFilePath, String filePath);

        void onFinishImageLoaderAllPictureSuccess();

        void onFinishImageLoaderAllPictureFail();

        void onClickReUpload(int position, String oldImgPath);
    }

    private final PublishDragGridView mGridView;
    private final DragPublishPictureAdapter mAdapter;
    /**
     * The same list object is given to the adapter at construction, and it is rebuilt in place
     * rather than replaced.
     */
    private final ArrayList<LocalImage> mCells = new ArrayList<>();
    /**
     * Default of 8 pictures, changed only through setMaxPicture.
     */
    private int mMaxPicture = 8;
    private ISelectPictureListener mListener;
    private FragmentManager mFragmentManager;
    private String mBusinessType;

    public CarPublishSelectView(Context context) {
        this(context, null);
    }

    public CarPublishSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mGridView = new PublishDragGridView(context);
        mGridView.setNumColumns(4);
        mAdapter = new DragPublishPictureAdapter(context, mCells);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnClickItemListener(new PublishDragGridView.OnClickItemListener() {
            @Override
            public void onClickItem(int position) {
                onCellClick(position);
            }
        });
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Run once here so an empty grid already shows the add cell.
        refresh();
    }

    private void onCellClick(int position) {
        // Ignores positions the grid reports outside the current cells.
        if (position < 0 || position >= mCells.size()) return;
        LocalImage cell = mCells.get(position);
        if (ADD_TAG.equals(cell.path)) {
            showAddChoice();
        } else if (mListener != null && cell.uploadSate == LocalImage.UploadSate.FAIL_UPLOAD) {
            mListener.onClickReUpload(position, cell.path);
        } else if (mListener != null) {
            // The viewer gets every picture, and the tapped one by networkUrl if uploaded,
            // otherwise by local path.
            mListener.onClickPicture(getPictureData(),
                    cell.uploadSate == LocalImage.UploadSate.SUCCESS_UPLOAD ? cell.networkUrl : cell.path);
        }
    }

    private void showAddChoice() {
        // No listener means no dialog, since both buttons call it.
        if (mListener == null) return;
        GeneralDialog dialog = new GeneralDialog(getContext());
        dialog.hiddenTitle();
        dialog.setContent(new SpannableString("添加图片"));
        dialog.setViewType(2);
        // Each button dismisses the dialog before calling the listener: the negative button is the
        // camera, the positive is the album.
        dialog.setNegativeButton("拍照", new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog d, View v) {
                d.dismiss();
                mListener.onClickTakePicture();
            }
        });
        dialog.setPositiveButton("从相册选择", new AlertBaseDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog d, View v) {
                d.dismiss();
                mListener.onSelectPicture();
            }
        });
        dialog.show();
    }

    /**
     * replace: the list takes the place of the pictures, otherwise it is added after them; past
     * the maximum the rest is dropped.
     */
    public void addPictureData(List<LocalImage> pictures, boolean replace) {
        // Null entries and add-cell entries are skipped, and adding stops at the maximum. Example:
        // max 8 with 6 pictures, appending 4 keeps 2; replacing with 10 keeps the first 8.
        ArrayList<LocalImage> result = replace ? new ArrayList<LocalImage>() : getPictureData();
        if (pictures != null) {
            for (LocalImage image : pictures) {
                if (image != null && !ADD_TAG.equals(image.path) && result.size() < mMaxPicture) {
                    result.add(image);
                }
            }
        }
        // Filled in place so the adapter's shared list sees the change, then refresh appends the
        // add cell.
        mCells.clear();
        mCells.addAll(result);
        refresh();
    }

    /**
     * The pictures in their order, without the add cell.
     */
    public ArrayList<LocalImage> getPictureData() {
        // The list is new on each call, but the LocalImage objects are the ones in the grid.
        ArrayList<LocalImage> pictures = new ArrayList<>();
        for (LocalImage cell : mCells) {
            if (!ADD_TAG.equals(cell.path)) {
                pictures.add(cell);
            }
        }
        return pictures;
    }

    private void refresh() {
        // Strips the add cell first so a second refresh never adds two.
        ArrayList<LocalImage> pictures = getPictureData();
        mCells.clear();
        mCells.addAll(pictures);
        // Example: with max 8, 7 pictures give 8 cells including the add cell, and 8 pictures give
        // 8 cells without it.
        if (pictures.size() < mMaxPicture) {
            LocalImage add = new LocalImage();
            add.path = ADD_TAG;
            mCells.add(add);
        }
        mGridView.setMaxCount(mMaxPicture);
        // The grid gets the picture count, which leaves out the add cell.
        mGridView.setItemCount(pictures.size());
        mAdapter.setListData(mCells);
    }

    /**
     * Marks picture index by an upload answer: its address, or "reupload_img" / "loading_img".
     */
    public void updateImageStatus(int index, String result) {
        // index goes straight to the adapter, and it matches the picture index because the add
        // cell is last.
        mAdapter.setItem(index, result);
    }

    public PublishDragGridView getmGridView() {
        return mGridView;
    }

    public void setMaxPicture(int maxPicture) {
        mMaxPicture = maxPicture;
        // Re-applying the pictures enforces the new maximum. Lowering it from 8 to 5 with 7
        // pictures keeps the first 5, and raising it brings back the add cell.
        addPictureData(getPictureData(), true);
    }

    public void setListener(ISelectPictureListener listener) {
        mListener = listener;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * The business the pictures belong to ("car"), sent along with uploads.
     */
    public void setBusinessType(String businessType) {
        mBusinessType = businessType;
    }

    public void setParentSV(ScrollView scrollView) {
        mGridView.setParentSV(scrollView);
    }
}
