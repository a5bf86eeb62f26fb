package car.wuba.saas.media.video.bean;

import java.util.List;

/**
 * Upload progress of the recorder's shot as a page receives it: state -1 failed, 0 uploading, 1 done; the count
 * of finished uploads, the fraction sent, the video and image paths and the first frame's address.
 */
public class VideoBean {
    private int state;
    private int sucNum;
    /**
     * A fraction, so 0.5 means half sent, not 50.
     */
    private float uploadPercent;
    /**
     * Same MediaData shape as MediaQueryBean: localPath and networkPath for each item.
     */
    private List<MediaQueryBean.MediaData> videoArr;
    private List<MediaQueryBean.MediaData> imgarr;
    /**
     * An address, unlike UploadMediaBean's first frame, which is a Bitmap.
     */
    private String firstFrame;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSucNum() {
        return sucNum;
    }

    public void setSucNum(int sucNum) {
        this.sucNum = sucNum;
    }

    public float getUploadPercent() {
        return uploadPercent;
    }

    public void setUploadPercent(float uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    public List<MediaQueryBean.MediaData> getVideoArr() {
        return videoArr;
    }

    public void setVideoArr(List<MediaQueryBean.MediaData> videoArr) {
        this.videoArr = videoArr;
    }

    public List<MediaQueryBean.MediaData> getImgarr() {
        return imgarr;
    }

    public void setImgarr(List<MediaQueryBean.MediaData> imgarr) {
        this.imgarr = imgarr;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }
}
