/*
 * Holds one picked file with its upload progress and passes through intents as a Parcelable.
 * getIdentifyPath gives the key used to match the bean across screens, and the Parcel constructor
 * reads the fields back in exactly the order writeToParcel writes them.
 */
package car.wuba.saas.media.video.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import car.wuba.saas.media.video.common.UploadState;

/**
 * A picked picture (type "0") or video (type "1") with its upload state; the local path, or the network path
 * when there is none, identifies it across screens and upload events.
 */
public class UploadMediaBean implements Parcelable {
    private String localPath;
    private String networkPath;
    private String type;
    /**
     * Starts as NOT_UPLOAD and is parcelled as its ordinal.
     */
    private UploadState uploadSate = UploadState.NOT_UPLOAD;
    private int progress;
    private String responseMsg;
    private Bitmap firstBitmap;

    public UploadMediaBean() {
    }

    public UploadMediaBean(String localPath, String type) {
        this.localPath = localPath;
        this.type = type;
    }

    /**
     * The local path wins whenever it is non-empty. With localPath null or empty, networkPath is
     * returned, which is null if that is unset too.
     */
    public String getIdentifyPath() {
        return TextUtils.isEmpty(localPath) ? networkPath : localPath;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UploadState getUploadSate() {
        return uploadSate;
    }

    public void setUploadSate(UploadState uploadSate) {
        this.uploadSate = uploadSate;
    }

    /** Percent, 0 to 100. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    /** A video's first frame, once read. */
    public Bitmap getFirstBitmap() {
        return firstBitmap;
    }

    public void setFirstBitmap(Bitmap firstBitmap) {
        this.firstBitmap = firstBitmap;
    }

    protected UploadMediaBean(Parcel in) {
        localPath = in.readString();
        networkPath = in.readString();
        type = in.readString();
        // The ordinal is turned back into a constant through UploadState.values(), so the writing
        // and reading sides must share the same constant order.
        uploadSate = UploadState.values()[in.readInt()];
        progress = in.readInt();
        responseMsg = in.readString();
        // Read last, matching its place in writeToParcel. A null bitmap is written and read back
        // as null.
        firstBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
        dest.writeString(networkPath);
        dest.writeString(type);
        dest.writeInt(uploadSate.ordinal());
        dest.writeInt(progress);
        dest.writeString(responseMsg);
        dest.writeParcelable(firstBitmap, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires this to rebuild single beans and arrays of them.
     */
    public static final Creator<UploadMediaBean> CREATOR = new Creator<UploadMediaBean>() {
        @Override
        public UploadMediaBean createFromParcel(Parcel in) {
            return new UploadMediaBean(in);
        }

        @Override
        public UploadMediaBean[] newArray(int size) {
            return new UploadMediaBean[size];
        }
    };
}
