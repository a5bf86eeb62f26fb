package com.dortefen.android.library.viewcomponents.imselectpicture;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local pictures grouped by the folder they lie in, folders in the order they were first met.
 */
public class ImageGallery {

    /**
     * A LinkedHashMap keeps the folders in first-met order; a plain HashMap would lose that order.
     */
    private final Map<String, List<LocalImage>> mFolders = new LinkedHashMap<>();

    /** Files the picture under the folder it lies in. */
    public void addImage(LocalImage image) {
        // A path with no parent gives null, and such images are filed under the null key.
        String folder = new File(image.getPath()).getParent();
        List<LocalImage> images = mFolders.get(folder);
        // A folder's list is made when its first image arrives.
        if (images == null) mFolders.put(folder, images = new ArrayList<>());
        images.add(image);
    }

    public List<String> getAllFoldersPath() {
        // A copy, so changing it leaves the gallery as it was.
        return new ArrayList<>(mFolders.keySet());
    }

    public List<LocalImage> getImagesByFolderPath(String folderPath) {
        // Null for an unknown folder. Otherwise it is the gallery's own list.
        return mFolders.get(folderPath);
    }

    /** The folder's own name, the last part of its path. */
    public static String getFolderNameByPath(Context context, String folderPath) {
        // For example, /sdcard/DCIM/Camera gives Camera.
        return new File(folderPath).getName();
    }
}
