/*
 * Plain holder for a picture's target width and height as floats and an integer quality, with
 * getters and setters only; fields left unset read as zero.
 */
package car.wuba.saas.media.video.bean;

/**
 * 图片参数bean
 */
public class PicParamsBean {
    private float pictureWidth;
    private float pictureHeight;
    private int quality;

    public float getPictureWidth() {
        return pictureWidth;
    }

    public void setPictureWidth(float pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public float getPictureHeight() {
        return pictureHeight;
    }

    public void setPictureHeight(float pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
