package car.wuba.saas.media.video.interfaces;

import android.graphics.Bitmap;

/**
 * View contract for the picture editor: show a picture, turn it, toggle mosaic painting, hand back the result.
 */
public interface IPictureEditor {
    void setImageResource(String path);

    void rotatePic();

    void switchMosaic();

    /**
     * Returns the edited picture, or null when none could be decoded.
     */
    Bitmap getEditBitmap();
}
