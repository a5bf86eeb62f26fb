package com.dortefen.android.library.viewcomponents.imselectpicture;

import java.io.Serializable;

/** A picture picked for a post: its local file, its address once uploaded, and how far the upload got. */
public class LocalImage implements Serializable {

    public enum UploadSate {NOT_UPLOAD, UPLOADING, SUCCESS_UPLOAD, FAIL_UPLOAD}

    /**
     * ImageGallery groups pictures by this file's parent folder.
     */
    public String path;
    public String networkUrl;
    /** The upload progress as shown, e.g. "45%". */
    public String progress;
    /**
     * Every new picture starts as NOT_UPLOAD.
     */
    public UploadSate uploadSate = UploadSate.NOT_UPLOAD;

    public String getPath() {
        return path;
    }
}
