/*
 * Carries one request and its answer between a page and the media screens as a serializable bean.
 * The recorder reads selectDesc as its tip and, on delivery, fills data with the shot and sets
 * state before returning the same bean to the page.
 */
package car.wuba.saas.media.video.bean;

import car.wuba.saas.media.router.bean.MediaRouterBean;

import java.io.Serializable;
import java.util.List;

/**
 * What a page asks the media screens for (limits, recorder times in seconds, description) and what they answer
 * (the images and videos with their local and network paths, the upload state, the first frame).
 */
public class MediaQueryBean extends MediaRouterBean {
    /**
     * The recorder fills this with a one-item list in videoArr or imgarr and null in the other. An
     * existing GalleryData is kept, so its paramname and paramid survive.
     */
    private GalleryData data;
    private int maxNum;
    private int videoNum;
    private int isNeedTakingPic;
    /**
     * The recorder shows this as its tip, but only when it is not empty.
     */
    private String selectDesc;
    private int maxTime;
    private int minTime;
    private String state;
    private String firstFrame;
    private String callback;

    public GalleryData getData() {
        return data;
    }

    public void setData(GalleryData data) {
        this.data = data;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    /** 1: start with taking a photo; 0: pick from the device. */
    public int getIsNeedTakingPic() {
        return isNeedTakingPic;
    }

    public void setIsNeedTakingPic(int isNeedTakingPic) {
        this.isNeedTakingPic = isNeedTakingPic;
    }

    public String getSelectDesc() {
        return selectDesc;
    }

    public void setSelectDesc(String selectDesc) {
        this.selectDesc = selectDesc;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    /** "-1": the recorder's shot is not uploaded yet. */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    /** The images and videos, with the page's parameter name and id they belong to. */
    public static class GalleryData implements Serializable {
        /**
         * The recorder sets this to null when it delivers a video.
         */
        private List<MediaData> imgarr;
        /**
         * The recorder sets this to null when it delivers a photo.
         */
        private List<MediaData> videoArr;
        private String paramname;
        private String paramid;

        public List<MediaData> getImgarr() {
            return imgarr;
        }

        public void setImgarr(List<MediaData> imgarr) {
            this.imgarr = imgarr;
        }

        public List<MediaData> getVideoArr() {
            return videoArr;
        }

        public void setVideoArr(List<MediaData> videoArr) {
            this.videoArr = videoArr;
        }

        public String getParamname() {
            return paramname;
        }

        public void setParamname(String paramname) {
            this.paramname = paramname;
        }

        public String getParamid() {
            return paramid;
        }

        public void setParamid(String paramid) {
            this.paramid = paramid;
        }
    }

    /**
     * One file. The recorder's delivery sets only localPath and leaves networkPath null.
     */
    public static class MediaData implements Serializable {
        private String localPath;
        private String networkPath;

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getNetworkPath() {
            return networkPath;
        }

        public void setNetworkPath(String networkPath) {
            this.networkPath = networkPath;
        }
    }
}
