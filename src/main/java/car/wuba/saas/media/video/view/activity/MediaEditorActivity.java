/*
 * Loads a picture scaled to fit a size limit into a mutable bitmap and edits that bitmap in place.
 * Each rotation makes a turned copy that replaces it. With mosaic switched on, touches paint grid
 * squares. The presenter drives loading, the buttons and back, calling in through IPictureEditor
 * and taking the result from getEditBitmap.
 */
package car.wuba.saas.media.video.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.common.IntentExtraKey;
import car.wuba.saas.media.video.interfaces.IPictureEditor;
import car.wuba.saas.media.video.presenter.MediaEditorPresenter;

import java.util.Arrays;

/**
 * 图片编辑界面: turns the picture a quarter at a time and, with mosaic on, covers what the finger passes over with
 * squares of one colour; saving hands the edited copy back in place of the original.
 */
public class MediaEditorActivity extends BaseActivity<MediaEditorPresenter, IPictureEditor> implements IPictureEditor {
    /** The picture is decoded at most this wide or high. */
    private static final int MAX_SIDE = 2048;
    /** A mosaic square is this fraction of the picture's width. */
    private static final int MOSAIC_BLOCKS = 30;

    private ImageView mImageView;
    private TextView mMosaicView;
    /**
     * The working copy. It stays mutable so paintMosaic can write to it, and it is null when
     * decoding failed.
     */
    private Bitmap mBitmap;
    /**
     * Touch painting happens only while this is true.
     */
    private boolean mMosaic;

    public static void jumpToThisActivity(Activity activity, UploadMediaBean bean, int adapterPosition, int requestCode) {
        Intent intent = new Intent(activity, MediaEditorActivity.class);
        intent.putExtra(IntentExtraKey.PIC_DATA, bean);
        intent.putExtra(IntentExtraKey.ADAPTER_POSITION, adapterPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.color_000000);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medialib_activity_editor);
        mImageView = (ImageView) findViewById(R.id.iv_edit);
        mMosaicView = (TextView) findViewById(R.id.tv_mosaic);
        // One listener from the presenter serves all four buttons.
        findViewById(R.id.tv_cancel).setOnClickListener(mPresenter.getClickListener());
        findViewById(R.id.tv_rotate).setOnClickListener(mPresenter.getClickListener());
        findViewById(R.id.tv_save).setOnClickListener(mPresenter.getClickListener());
        mMosaicView.setOnClickListener(mPresenter.getClickListener());
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the ImageView handle the touch as usual while mosaic is off
                // or nothing is loaded.
                if (!mMosaic || mBitmap == null) {
                    return false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    paintMosaic(event.getX(), event.getY());
                }
                // Returning true on ACTION_DOWN is what makes the following MOVE events arrive
                // here, so a drag paints a trail of squares.
                return true;
            }
        });
        // init comes last, so every view and listener it may reach through IPictureEditor already
        // exists.
        mPresenter.init(getIntent());
    }

    @Override
    public MediaEditorPresenter createPresenter() {
        return new MediaEditorPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the presenter's cancel handling instead of just closing the screen.
        mPresenter.handleCancelClick();
    }

    @Override
    public void setImageResource(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles until the longer side divided by it is at most MAX_SIDE. For
        // example, 5000×3000 needs 4 and decodes to about 1250×750. A file that cannot be read
        // gives outWidth -1, leaving 1 and a null bitmap.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The bitmap must be mutable because setPixels in paintMosaic writes into it.
        options.inMutable = true;
        mBitmap = BitmapFactory.decodeFile(path, options);
        mImageView.setImageBitmap(mBitmap);
    }

    @Override
    public void rotatePic() {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        // Turning by 90 degrees swaps width and height, and four calls bring the picture back to
        // where it started.
        Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        // createBitmap may return an immutable bitmap, so it is copied to keep mosaic painting
        // possible after a turn.
        mBitmap = rotated.isMutable() ? rotated : rotated.copy(Bitmap.Config.ARGB_8888, true);
        mImageView.setImageBitmap(mBitmap);
    }

    @Override
    public void switchMosaic() {
        mMosaic = !mMosaic;
        mMosaicView.setSelected(mMosaic);
    }

    @Override
    public Bitmap getEditBitmap() {
        return mBitmap;
    }

    /** Fills the grid square under the view point (x, y) with the colour at its centre. */
    private void paintMosaic(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverted image matrix maps a view point to a bitmap pixel. Padding is subtracted
        // first because the image matrix works inside the padded area.
        mImageView.getImageMatrix().invert(inverse);
        float[] point = {x - mImageView.getPaddingLeft(), y - mImageView.getPaddingTop()};
        inverse.mapPoints(point);
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // Touches outside the picture, such as on letterbox bars, are ignored.
        if (point[0] < 0 || point[1] < 0 || point[0] >= width || point[1] >= height) {
            return;
        }
        // For example, a picture 1200 wide gives 40-pixel squares, and a touch at pixel (130, 95)
        // fills the square from (120, 80) with the colour at (140, 100).
        int size = Math.max(1, width / MOSAIC_BLOCKS);
        int left = (int) point[0] / size * size;
        int top = (int) point[1] / size * size;
        // Squares at the right and bottom edges are clipped. At width 1210 the last column,
        // starting at 1200, is only 10 pixels wide.
        int blockWidth = Math.min(size, width - left);
        int blockHeight = Math.min(size, height - top);
        int color = mBitmap.getPixel(left + blockWidth / 2, top + blockHeight / 2);
        int[] pixels = new int[blockWidth * blockHeight];
        Arrays.fill(pixels, color);
        mBitmap.setPixels(pixels, 0, blockWidth, left, top, blockWidth, blockHeight);
        // The bitmap changed in place, so the view has to be told to redraw it.
        mImageView.invalidate();
    }
}
