/*
 * Process-wide holder for the images chosen before preview. setData keeps the caller's list
 * itself, so clearData empties that same list before dropping the reference.
 */
package car.wuba.saas.media.video.bean;

import java.util.ArrayList;

/**
 * 本类用于存放用户预览之前选择的图片数据
 */

public class LocalMediaDataHolder {
    private ArrayList<LocalMediaBean> mData;

    public static LocalMediaDataHolder getInstance() {
        return Singleton.INSTANCE;
    }

    private LocalMediaDataHolder() {
    }

    public ArrayList<LocalMediaBean> getData() {
        return mData;
    }

    public void setData(ArrayList<LocalMediaBean> data) {
        mData = data;
    }

    public void clearData() {
        if (mData != null) {
            mData.clear();
        }
        mData = null;
    }

    private static class Singleton {
        private static LocalMediaDataHolder INSTANCE = new LocalMediaDataHolder();
    }
}
