/*
 * Feeds a draggable picture grid for publishing, where each LocalImage becomes a square tile whose
 * picture and progress text follow its upload state. A path equal to DEFAULT marks the add-picture
 * tile. setItem turns an upload result string into a new state and redraws. reorderItems and
 * setHideItem are the drag hooks from DragGridBaseAdapter: one moves an element within the list,
 * the other hides the tile being dragged. The list given to the constructor is held by reference,
 * so reordering also changes the caller's list.
 */
package car.wuba.saas.publish.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import car.wuba.saas.image.GlideDisplayer;
import car.wuba.saas.image.GlideLoader;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.interfaces.DragGridBaseAdapter;
import car.wuba.saas.tools.Logger;

import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DragPublishPictureAdapter extends BaseAdapter implements DragGridBaseAdapter {

    private Context mContext;
    private ArrayList<LocalImage> mPics;
    private int picW;
    /**
     * Position of the tile currently being dragged, which is drawn invisible; -1 hides nothing.
     */
    private int mHidePosition = -1;

    //标示符
    private static final String DEFAULT_TAG = "DEFAULT";
    //是否需要在第一张显示头像标示
    private boolean mShowHeadIcon = true;
    private static String TAG = "DragPublishPictureAdapter";


    public DragPublishPictureAdapter(Context mContext, ArrayList<LocalImage> mPics, int col, int space) {
        this.mContext = mContext;
        this.mPics = mPics;
        int left = dip2px(space);
        // Tile side is (screen width - two outer margins - (col - 1) gaps) / col. With the
        // defaults col 4 and space 8 on a 1080px screen at density 3, left = 24 and picW = (1080 -
        // 48 - 72) / 4 = 240.
        picW = (this.mContext.getResources().getDisplayMetrics().widthPixels - left * 2 - left * (col - 1)) / col;
    }

    public DragPublishPictureAdapter(Context mContex, ArrayList<LocalImage> mPics) {
        this(mContex, mPics, 4, 8);
    }

    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 5dp at
        // density 1.5 is 7.5px and becomes 8, not 7.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public int getCount() {
        return mPics.size();
    }

    @Override
    public Object getItem(int position) {
        return mPics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 根据url更新指定位置图片的上传状态
     *
     * @param position 图片位置
     * @param url 网络地址或状态标记
     */
    public void setItem(int position,String url){
        Log.d("hhhxxx","position:"+position+"  mPics.size"+mPics.size()+" url:"+url);
        // Positions at or past the end are ignored, but the grid is still redrawn.
        if(mPics!=null && mPics.size()>0 && position < mPics.size()){
            LocalImage info = mPics.get(position);
            // Any string containing http: or https: counts as an uploaded address. The three
            // marker strings set the uploading, waiting or failed state, and any other non-null
            // string leaves the image unchanged.
            if(url != null && (url.indexOf("http:")!=-1 || url.indexOf("https:")!=-1)){
                info.networkUrl = url;
                info.uploadSate = LocalImage.UploadSate.SUCCESS_UPLOAD;
            }else if("loading_img".equals(url)){
                info.networkUrl = "loading_img";
                info.uploadSate = LocalImage.UploadSate.UPLOADING;
            }else if("waiting_img".equals(url)){
                info.networkUrl = "waiting_img";
                info.uploadSate = LocalImage.UploadSate.NOT_UPLOAD;
            }else if("reupload_img".equals(url)){
                info.networkUrl = "reupload_img";
                info.uploadSate = LocalImage.UploadSate.FAIL_UPLOAD;
            }else if(url == null){
                Logger.d(TAG,"url为null");
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.publish_car_item_select_picture_view, null);
            holder = new Holder();

            holder.mHeadIcon = (TextView) convertView.findViewById(R.id.head_image);
            holder.mPic = (ImageView) convertView.findViewById(R.id.select_picture);
            holder.upload_progress = (TextView) convertView.findViewById(R.id.upload_progress);
            ViewGroup.LayoutParams ps = holder.mPic.getLayoutParams();
            // Setting both sides to picW makes every tile square. This runs only on inflate, since
            // recycled views keep these params.
            ps.height = ps.width = picW;
            holder.mPic.setLayoutParams(ps);
        } else {
            holder = (Holder) convertView.getTag();
        }

        LocalImage info = mPics.get(position);
        //显示头像标示
        if (mShowHeadIcon) {
            // The head badge marks the first real picture, so the add tile at position 0 gets
            // none. When mShowHeadIcon is false the badge keeps whatever visibility the recycled
            // view had.
            if (position == 0 && !DEFAULT_TAG.equals(info.path)) {
                holder.mHeadIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mHeadIcon.setVisibility(View.GONE);
            }
        }

        // The path is checked first, then the state. The add tile shows a fixed drawable and a
        // failed upload shows a re-upload drawable. A success loads networkUrl, while uploading
        // and not-yet-uploaded images load the local file, the latter with 0% shown.
        if(DEFAULT_TAG.equals(info.path)){
            holder.upload_progress.setVisibility(View.INVISIBLE);
            GlideLoader.getInstance().buildDisplayer(getDefaultDisplayer())
                    .displayImage(holder.mPic, R.drawable.publish_add_new_picture);
        }else if(info.uploadSate == LocalImage.UploadSate.FAIL_UPLOAD){
            GlideLoader.getInstance().buildDisplayer(getDefaultDisplayer())
                    .displayImage(holder.mPic, R.drawable.publish_re_upload);
        }else if(info.uploadSate == LocalImage.UploadSate.SUCCESS_UPLOAD){
            holder.upload_progress.setVisibility(View.INVISIBLE);
            GlideLoader.getInstance().buildDisplayer(getDefaultDisplayer())
                    .displayImage(holder.mPic, info.networkUrl);
        }else if(info.uploadSate == LocalImage.UploadSate.UPLOADING){
            holder.upload_progress.setText(String.valueOf(info.progress));
            GlideLoader.getInstance().buildDisplayer(getDefaultDisplayer())
                    .displayImage(holder.mPic, Uri.fromFile(new File(info.path)));
        }else{
            holder.upload_progress.setVisibility(View.VISIBLE);
            holder.upload_progress.setText("0%");
            GlideLoader.getInstance().buildDisplayer(getDefaultDisplayer())
                    .displayImage(holder.mPic, Uri.fromFile(new File(info.path)));
        }
        // Set here for both branches so a freshly inflated view carries its holder when it is
        // later reused.
        convertView.setTag(holder);

        // Visibility is reset on every bind because a recycled view may have been the hidden one.
        if (position == mHidePosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private static class Holder {
        private ImageView mPic;
        private TextView mHeadIcon;
        private TextView upload_progress;
    }

    public void showHeadIcon(boolean isShow) {
        this.mShowHeadIcon = isShow;
    }

    /**
     * Replaces the held list by reference; null is ignored and keeps the old data.
     */
    public void setListData(ArrayList<LocalImage> list) {
        if (list == null) {
            return;
        }
        this.mPics = list;
        notifyDataSetChanged();
    }

    @Override
    public void reorderItems(int like, int target) {
        Logger.d("jon", "DragPublicPictureAdapter: recordItems " + like + " :" + target);
        LocalImage item = mPics.get(like);
        if (like < target) {
            for (int i = like; i < target; i++) {
                Collections.swap(mPics, i, i + 1);
            }
        } else if (like > target) {
            for (int i = like; i > target; i--) {
                Collections.swap(mPics, i, i - 1);
            }
        }
        mPics.set(target, item);
    }

    @Override
    public void setHideItem(int hidePosition) {
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    public GlideDisplayer getDefaultDisplayer() {
        // Builds a new displayer on every call, showing default_picture both while loading and on
        // error.
        GlideDisplayer displayer = new GlideDisplayer.Builder()
                .setErrorRes(R.drawable.default_picture)
                .setPlaceHolder(R.drawable.default_picture)
                .build();
        return displayer;
    }
}
