/*
 * Backs a RecyclerView grid of upload items, pictures with type "0" and videos with type "1", with
 * a trailing add cell shown while the list holds fewer than mMaxDataNum + maxVideoNum items. The
 * single list mData is the shared state: the add, set and update methods cap it at that combined
 * capacity, getItemCount and getItemViewType work out the add cell from its size, and view holders
 * read it by position at bind time. Delete, retry and image clicks on each UploadView call back
 * into the adapter or into the registered OnRecyclerViewItemClickListener. Uploads start through
 * UploadVideoHelper for videos and UploadPicHelper for pictures. The first picture in the list is
 * drawn as the cover.
 */
package car.wuba.saas.media.video.view.adapter;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.saas.image.GlideLoader;
import car.wuba.saas.media.MediaEvent;
import car.wuba.saas.media.MediaLibApplication;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.common.UploadState;
import car.wuba.saas.media.video.utils.UploadPicHelper;
import car.wuba.saas.media.video.utils.UploadVideoHelper;
import car.wuba.saas.media.video.utils.VideoUtil;
import car.wuba.saas.media.video.view.ui.SameHByWImageView;
import car.wuba.saas.media.video.view.ui.UploadView;
import car.wuba.saas.tools.DensityUtil;
import car.wuba.saas.tools.StringUtils;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.dialogs.parts.GeneralDialog;

import com.dortefen.android.library.utils.GlideDisplayerUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MediaManagerAdapter extends RecyclerView.Adapter<MediaManagerAdapter.GalleryManagerViewHolder> {
    /**
     * View type for the trailing add cell; getItemViewType returns it for position mData.size()
     * while below capacity.
     */
    private static final int ITEM_TYPE_ADD_DATA = 0;
    private static final int ITEM_TYPE_REAL_DATA = 1;
    /**
     * Items in display order. getData hands out this same list, so callers that change it bypass
     * the capacity checks and the change notifications.
     */
    private List<UploadMediaBean> mData = new ArrayList<>();
    /**
     * Picture capacity; it is summed with maxVideoNum to give the capacity used by every add and
     * count method.
     */
    private int mMaxDataNum;
    private OnRecyclerViewItemClickListener mClickListener;
    private int maxVideoNum = 0;

    /**
     * Rejects a picture capacity below 1 with a RuntimeException, while maxVideoNum is not checked
     * and may be 0. For example (9, 1) gives a combined capacity of 10.
     */
    public MediaManagerAdapter(int maxDataNum, int maxVideoNum) {
        if (maxDataNum < 1) {
            throw new RuntimeException("最大图片数不能小于1");
        }
        mMaxDataNum = maxDataNum;
        this.maxVideoNum = maxVideoNum;
    }

    /**
     * A null listener is ignored, so the previous listener stays and cannot be cleared this way.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        if (listener != null) {
            mClickListener = listener;
        }
    }

    /**
     * Drops the item when the list is already full: with capacity 10 and 10 items, 11 > 10
     * returns. Sends no notification, so the caller must refresh the view.
     */
    public void addData(UploadMediaBean data) {
        if (data == null) {
            return;
        }

        if ((mData.size() + 1) > (mMaxDataNum + maxVideoNum)) {
            return;
        }

        mData.add(data);
    }

    /**
     * Appends as many items as still fit and sends no notification.
     */
    public void addDatas(List<UploadMediaBean> datas) {
        if (datas == null) {
            return;
        }

        if ((mData.size() + datas.size()) > (mMaxDataNum + maxVideoNum)) {
            // 只取剩余容量内的前几项
            datas = datas.subList(0, Math.max(0, (mMaxDataNum + maxVideoNum) - this.mData.size()));
        }

        mData.addAll(datas);
    }

    /**
     * Replaces the contents, keeping only the first capacity-many items, without notifying;
     * updateData does the same and then refreshes.
     */
    public void setData(List<UploadMediaBean> datas) {
        if (datas == null) {
            return;
        }

        if (datas.size() > (mMaxDataNum + maxVideoNum)) {
            datas = datas.subList(0, (mMaxDataNum + maxVideoNum));
        }

        mData.clear();
        mData.addAll(datas);
    }

    /**
     * Same truncation and replacement as setData, followed by a full refresh.
     */
    public void updateData(List<UploadMediaBean> datas) {
        if (datas == null) {
            return;
        }

        if (datas.size() > (mMaxDataNum + maxVideoNum)) {
            datas = datas.subList(0, (mMaxDataNum + maxVideoNum));
        }
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public List<UploadMediaBean> getData() {
        return mData;
    }

    /**
     * 替换指定位置的数据，未上传或上传失败时重新上传
     */
    public void updateItem(UploadMediaBean data, int position) {
        if (null == data || position >= mData.size() || position < 0) {
            return;
        }
        mData.set(position, data);
        notifyItemChanged(position);
        // Upload restarts only for NOT_UPLOAD and FAIL_UPLOAD; items that are uploading or done
        // are just redrawn.
        switch (data.getUploadSate()) {
            case NOT_UPLOAD:
            case FAIL_UPLOAD:
                // Videos get a new UploadVideoHelper on each call, while pictures go through the
                // shared UploadPicHelper instance with MediaLibApplication.mApp.
                if ("1".equals(data.getType())) {
                    UploadVideoHelper uploadVideoHelper = new UploadVideoHelper();
                    uploadVideoHelper.startUploadVideo(data);
                } else {
                    UploadPicHelper.getInstance().uploadPic(MediaLibApplication.mApp, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves one item in place. fromPosition is not range-checked, but toPosition is clamped to the
     * last real item so that a drop onto the add cell lands at the end.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (toPosition >= mData.size()) {
            toPosition = mData.size() - 1;
        }
        // Moving toward the front: inserting the copy at toPosition shifts the original one place
        // right, so it is removed at fromPosition + 1. Example: [a,b,c,d] moving 3 to 1 gives
        // [a,d,b,c,d], then removing index 4 gives [a,d,b,c].
        if (fromPosition > toPosition) {
            mData.add(toPosition, mData.get(fromPosition));
            mData.remove(fromPosition + 1);
        } else {
            // Moving toward the back: inserting after the target first and then removing the
            // original shifts everything back by one. Example: [a,b,c,d] moving 1 to 3 gives
            // [a,b,c,d,b], then removing index 1 gives [a,c,d,b].
            mData.add(toPosition + 1, mData.get(fromPosition));
            mData.remove(fromPosition);
        }
        // Notifies with the clamped target, so the animation matches the list.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * 重置封面：第一项可见时将第一张图片设为封面
     */
    public void resetCover(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
        // Works on attached child views, not on mData. If the child at index 0 is not adapter
        // position 0, the head of the list is scrolled away and every visible UploadView loses its
        // cover mark.
        int curChildAdapterPosition = rv.getChildAdapterPosition(rv.getChildAt(0));
        if (curChildAdapterPosition != 0) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                View childAt = rv.getChildAt(i);
                if (childAt instanceof UploadView) {
                    UploadView cover = (UploadView) childAt;
                    cover.setCover(false);
                }
            }
        } else {
            // 10000 marks "no picture found yet". Example: visible children [video, picture,
            // picture] leave firstPicIndex at 1, so only child 1 gets the cover.
            int firstPicIndex = 10000;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View childAt = rv.getChildAt(i);
                if (childAt instanceof UploadView) {
                    UploadView cover = (UploadView) childAt;
                    String type = cover.getData().getType();
                    if (firstPicIndex == 10000 && "0".equals(type)) {
                        firstPicIndex = i;
                    }
                    cover.setCover(false);
                }
            }
            if (firstPicIndex != 10000) {
                ((UploadView) rv.getChildAt(firstPicIndex)).setCover(true);
            }
        }
    }

    /**
     * 获得图片数
     */
    public int getPicNum() {
        int picNum = 0;
        // Counts only type "0" entries; videos and the add cell are excluded.
        if (mData == null || mData.size() <= 0) {
            return picNum;
        }
        //图片实际资源个数
        for (int i = 0, len = mData.size(); i < len; i++) {
            if ("0".equals(mData.get(i).getType())) {
                picNum++;
            }
        }
        return picNum;
    }

    /**
     * Size of the list without the add cell.
     */
    public int getDataNum() {
        int dataNum = 0;
        if (mData == null) {
            return dataNum;
        }
        dataNum = mData.size();
        return dataNum;
    }

    /**
     * 是否有未上传或上传中的数据
     */
    public boolean hasUploadingPic() {
        // Returns on the first item of any type that is NOT_UPLOAD or UPLOADING; failed and
        // finished items do not count.
        for (UploadMediaBean uploadMediaBean : mData) {
            switch (uploadMediaBean.getUploadSate()) {
                case NOT_UPLOAD:
                case UPLOADING:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 获取上传失败数量
     */
    public int getUploadFailPicNum() {
        // Counts failed items of every type, pictures and videos alike.
        int showNum = 0;
        for (UploadMediaBean uploadMediaBean : mData) {
            if (uploadMediaBean.getUploadSate() == UploadState.FAIL_UPLOAD) {
                showNum++;
            }
        }
        return showNum;
    }

    /**
     * 获取上传成功的图片数量
     */
    public int getUploadSuccessPicNum() {
        int successUploadNum = 0;
        for (UploadMediaBean uploadMediaBean : mData) {
            // Unlike getUploadFailPicNum, this filters on type "0" as well as SUCCESS_UPLOAD.
            if (uploadMediaBean.getUploadSate() == UploadState.SUCCESS_UPLOAD && "0".endsWith(uploadMediaBean.getType())) {
                successUploadNum++;
            }
        }
        return successUploadNum;
    }

    /**
     * 获得视频数
     */
    public int getVideNum() {
        int videoNum = 0;
        for (UploadMediaBean uploadMediaBean : mData) {
            if ("1".equals(uploadMediaBean.getType())) {
                videoNum++;
            }
        }
        return videoNum;
    }

    /**
     * 获得视频index
     */
    public int getVideoIndex() {
        // Index of the first video, or -1; deleteItem uses it to decide which neighbour to redraw.
        for (int i = 0; i < mData.size(); i++) {
            if ("1".equals(mData.get(i).getType())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获得第一张图片的index
     */
    public int getFirstPicIndex() {
        // Index of the first picture, or -1; RealDataViewHolder compares it with its position to
        // decide the cover at bind time.
        for (int i = 0; i < mData.size(); i++) {
            if ("0".equals(mData.get(i).getType())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据指定位置获得数据
     */
    public UploadMediaBean getItem(int position) {
        // Only -1 is mapped to null; any other out-of-range position throws
        // IndexOutOfBoundsException from List.get.
        if (mData == null || position == -1) {
            return null;
        }
        return mData.get(position);
    }

    /**
     * 重传上传失败的数据
     */
    public void reuploadFailPic(Application app) {
        // Resets every failed item to NOT_UPLOAD and collects it. If several failed items are
        // videos, videoBean ends up holding the last one.
        boolean hasFailVideo = false;
        List<UploadMediaBean> list = new ArrayList<>();
        UploadMediaBean videoBean = null;
        for (UploadMediaBean uploadMediaBean : mData) {
            if (uploadMediaBean.getUploadSate() == UploadState.FAIL_UPLOAD) {
                uploadMediaBean.setUploadSate(UploadState.NOT_UPLOAD); // uploadPicList takes only NOT_UPLOAD
                list.add(uploadMediaBean);
                if ("1".equals(uploadMediaBean.getType())) {
                    hasFailVideo = true;
                    videoBean = uploadMediaBean;
                }
            }
        }
        // The failed video also stays in list, so it is handed to uploadPicList as well.
        if (hasFailVideo) {
            UploadVideoHelper uploadVideoHelper = new UploadVideoHelper();
            uploadVideoHelper.startUploadVideo(videoBean);
        }
        if (list.size() > 0) {
            UploadPicHelper.getInstance().uploadPicList(app, list);
        }
    }

    public ArrayList<UploadMediaBean> getUploadSuccessData() {
        // Copies all items without filtering by state. The list is new but the beans are shared,
        // so changing them affects the adapter.
        ArrayList<UploadMediaBean> picList = new ArrayList<>();
        for (UploadMediaBean uploadMediaBean : mData) {
            picList.add(uploadMediaBean);
        }
        return picList;
    }

    /**
     * 删除指定的数据
     */
    private void deleteItem(UploadMediaBean data) {
        // Finds the item by indexOf, so List equality decides which entry goes; an absent item is
        // a no-op.
        int i = mData.indexOf(data);
        if (i == -1) {
            return;
        }
        mData.remove(i);
        notifyItemRemoved(i);
        // From full capacity, the add cell comes back at the end.
        if (mData.size() == mMaxDataNum + maxVideoNum - 1) {
            notifyItemInserted(mData.size());
        }

        // The cover is chosen at bind time, so the first picture may change after a delete.
        // Example: deleting the picture from [picture, video, picture] leaves [video, picture],
        // and position 1 is redrawn to gain the cover.
        int videoIndex = getVideoIndex();
        if (videoIndex == 0 && mData.size() > 1) {
            notifyItemChanged(1);
        } else if (videoIndex == 1) {
            notifyItemChanged(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mData == null) {
            return ITEM_TYPE_ADD_DATA;
        }

        // Below capacity the add cell sits right after the last item; at capacity there is none.
        if (mData.size() < (mMaxDataNum + maxVideoNum)) {
            if (position == mData.size()) {
                return ITEM_TYPE_ADD_DATA;//最后一项
            } else {
                return ITEM_TYPE_REAL_DATA;
            }
        } else if (mData.size() == (mMaxDataNum + maxVideoNum)) {
            return ITEM_TYPE_REAL_DATA;
        } else { //mData.size() > mMaxDataNum + maxVideoNum
            return ITEM_TYPE_ADD_DATA;
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 1;
        }

        // Example: capacity 10 with 4 items gives 5 cells, with the add cell at position 4.
        if (mData.size() < (mMaxDataNum + maxVideoNum)) {//比最大数小
            return mData.size() + 1;
        } else if (mData.size() == (mMaxDataNum + maxVideoNum)) {//等于最大数
            return mData.size();
        } else { //mData.size() > mMaxDataNum + maxVideoNum
            return 1;
        }
    }

    @Override
    public GalleryManagerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The view type picks the holder: a square image view for the add cell, an UploadView for
        // a real item.
        switch (viewType) {
            case ITEM_TYPE_ADD_DATA:
                SameHByWImageView imageView = new SameHByWImageView(parent
                        .getContext());
                return new AddDataViewHolder(imageView);
            case ITEM_TYPE_REAL_DATA:
                UploadView uploadView = new UploadView(parent.getContext());
                return new RealDataViewHolder(uploadView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(GalleryManagerViewHolder holder,
                                 final int position) {
        // Each holder fills its views and then attaches its listeners, both by adapter position.
        holder.updateData(position);
        holder.setListener(position);
    }

    /**
     * Base holder with the two hooks onBindViewHolder calls in order for each bind.
     */
    abstract static class GalleryManagerViewHolder extends RecyclerView.ViewHolder {

        GalleryManagerViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void updateData(int position);

        protected abstract void setListener(int position);

    }

    class AddDataViewHolder extends GalleryManagerViewHolder {
        private ImageView mImageView;

        AddDataViewHolder(ImageView itemView) {
            super(itemView);
            mImageView = itemView;
        }

        @Override
        protected void updateData(int position) {

            // Padding of 5dp, match-parent size and FIT_XY are applied again on every bind.
            int padding = DensityUtil.dip2px(mImageView.getContext(), 5);
            mImageView.setPadding(padding, padding, padding, padding);
            mImageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            mImageView.setImageResource(R.drawable.medialib_add_pic);

        }

        @Override
        protected void setListener(int position) {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (mClickListener != null) {
                        // Passes both capacities and the live mData list. The cast holds because
                        // mData is only ever assigned the ArrayList from its field initializer.
                        mClickListener.onItemAddClick(mMaxDataNum, maxVideoNum, (ArrayList<UploadMediaBean>) mData);
                    }
                }
            });
        }
    }

    public class RealDataViewHolder extends GalleryManagerViewHolder {
        private UploadView mUploadView;

        RealDataViewHolder(UploadView itemView) {
            super(itemView);
            mUploadView = itemView;
        }

        /**
         * 初始化图片显示样式
         */
        @Override
        protected void updateData(int position) {
            // Video cells need a thumbnail: from the local file when it exists, otherwise from the
            // first frame of the network video.
            final UploadMediaBean data = mData.get(position);
            mUploadView.bindData(data);
            if ("1".equals(data.getType())) {
                final ImageView picImageView = mUploadView.getPicImageView();
                final String localPath = data.getLocalPath();
                // With no usable local file, the frame is fetched on the io scheduler and set on
                // the main thread. onError does nothing, so a failure leaves the image as it was.
                if (StringUtils.isEmpty(localPath) || !new File(localPath).exists()) {
                    Observable.just(data.getNetworkPath())
                            .flatMap(new Func1<String, Observable<Bitmap>>() {
                                @Override
                                public Observable<Bitmap> call(String s) {
                                    return Observable.just(VideoUtil.getNetVideoFirstImage(data.getNetworkPath()));
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Bitmap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    picImageView.setImageBitmap(bitmap);
                                }
                            });
                } else {
                    GlideLoader.getInstance().buildDisplayer(GlideDisplayerUtils.getGalleryDisplayer()).displayImage(mUploadView.getPicImageView(), localPath);
                }
            } else {
                // Pictures are loaded from their identify path rather than their local path.
                GlideLoader.getInstance().buildDisplayer(GlideDisplayerUtils.getGalleryDisplayer()).displayImage(mUploadView.getPicImageView(), data.getIdentifyPath());
            }
            // Only the cell at the first picture index shows the cover, and every other cell
            // clears it, because views are reused.
            int firstPicIndex = getFirstPicIndex();
            if (firstPicIndex != -1 && firstPicIndex == position) {
                mUploadView.setCover(true);
            } else {
                mUploadView.setCover(false);
            }
        }

        @Override
        protected void setListener(final int position) {
            // The bean is captured at bind time, so delete and retry act on that bean even if it
            // later moves; the image click looks up its current index instead.
            final UploadMediaBean data = mData.get(position);
            mUploadView.setDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if ("1".equals(data.getType())) {
                        AnalyticsAgent.getInstance().onEvent(v.getContext(), "cst_zhencheshipin", MediaEvent.MediaEventSCZJY.INSTANCE.getMEDIA_PSWC());
                    }
                    final Context context = v.getContext();
                    GeneralDialog dialog = new GeneralDialog(context);
                    dialog.setTitle(context.getString(R.string.medialib_dialog_alert));
                    // The confirmation text differs for video and picture; only the positive
                    // button deletes.
                    String alertStr = context.getString("1".equals(data.getType()) ? R.string.medialib_dialog_video_del : R.string.medialib_dialog_pic_del);
                    dialog.setContent(new SpannableString(alertStr));
                    dialog.setNegativeButton(
                            context.getString(R.string.medialib_dialog_cancel),
                            new AlertBaseDialog.OnDialogClickListener() {
                                @Override
                                public void onDialogClick(Dialog dlg, View view) {
                                    dlg.dismiss();
                                }
                            });
                    dialog.setPositiveButton(
                            context.getString(R.string.medialib_dialog_del),
                            new AlertBaseDialog.OnDialogClickListener() {
                                @Override
                                public void onDialogClick(Dialog dlg, View view) {
                                    dlg.dismiss();
                                    deleteItem(data);
                                }
                            });
                    dialog.setPositiveButtonTextColor(Color.parseColor("#FF552E"));
                    dialog.show();

                }
            });
            mUploadView.setImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (mClickListener != null) {
                        int i = MediaManagerAdapter.this.mData.indexOf(data);
                        // A bean that has already been removed from the list ignores the click.
                        if (i == -1) {
                            return;
                        }
                        mClickListener.onItemImageClick(data, i);
                    }
                }
            });
            mUploadView.setFailClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // Shows the uploading state at once, then restarts the upload with the same
                    // helpers updateItem uses.
                    mUploadView.uploadingState();
                    if ("1".equals(data.getType())) {
                        UploadVideoHelper uploadVideoHelper = new UploadVideoHelper();
                        uploadVideoHelper.startUploadVideo(data);
                    } else {
                        UploadPicHelper.getInstance().uploadPic(MediaLibApplication.mApp, data);
                    }
                }
            });
        }
    }


    /**
     * onItemAddClick receives the picture capacity, the video capacity and the live list;
     * onItemImageClick receives the bean and its current index in the list.
     */
    @SuppressWarnings("WeakerAccess")
    public interface OnRecyclerViewItemClickListener {
        /**
         * 添加按钮点击事件
         */
        void onItemAddClick(int picNum, int vedioNum, ArrayList<UploadMediaBean> data);

        /**
         * 某项点击事件
         */
        void onItemImageClick(UploadMediaBean data, int position);
    }
}
