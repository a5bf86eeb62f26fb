/*
 * Feeds a list view with one row per image folder held by an ImageGallery, showing the folder
 * name, its image count, a thumbnail of its first image and a mark on the selected folder. getView
 * takes folder paths from the list copied from the gallery and asks the gallery for each folder's
 * images. setSelected and getSelected keep one selected index, which getView compares with each
 * row's position.
 */
package com.dortefen.android.library.viewcomponents.imselectpicture;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import car.wuba.saas.image.GlideLoader;

import com.dortefen.android.library.utils.GlideDisplayerUtils;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IMSelectFolderAdapter extends BaseAdapter {
    private Context mContext;
    private ImageGallery mImageGallery;
    private List<String> mFolderPathList;
    /**
     * Index into mFolderPathList of the marked row; starts at the first folder.
     */
    private int mPositionSelected = 0;
    
    /**
     * Starts with an empty gallery and an empty path list, so getCount returns 0 until setData
     * supplies folders.
     */
    public IMSelectFolderAdapter(Context context) {
        this.mContext = context;
        this.mImageGallery = new ImageGallery();
        mFolderPathList = new ArrayList<String>();
    }
    
    /**
     * Leaves mContext null; getView later takes it from the parent view.
     */
    public IMSelectFolderAdapter(ImageGallery imageGallery) {
        this.mImageGallery = imageGallery;
        mFolderPathList = mImageGallery.getAllFoldersPath();
    }
    
    /**
     * Replaces the gallery and its folder path list but keeps mPositionSelected as it was; it does
     * not call notifyDataSetChanged itself.
     */
    public void setData(ImageGallery imageGallery) {
        this.mImageGallery = imageGallery;
        mFolderPathList = mImageGallery.getAllFoldersPath();
    }
    
    @Override
    public int getCount() {
        return mFolderPathList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFolderPathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Either constructor path may leave the context unset, and the parent's context is then
        // used for inflating and for string lookup.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // Inflates only when no recycled view is offered; a recycled row carries its ViewHolder in
        // its tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_picture_folder, null);
            holder = new ViewHolder();
            holder.tvFolderName = (IMTextView)convertView.findViewById(R.id.tv_folder_name);
            holder.tvFolderImagesCount = (IMTextView)convertView.findViewById(R.id.tv_folder_images_count);
            holder.ivFolder = (IMImageView)convertView.findViewById(R.id.iv_folder);
            holder.ivFolderSelected = (IMImageView)convertView.findViewById(R.id.iv_folder_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        String folderPath = mFolderPathList.get(position);
        String folderName = ImageGallery.getFolderNameByPath(mContext, folderPath);
        holder.tvFolderName.setText(folderName);
        List<LocalImage> images = mImageGallery.getImagesByFolderPath(folderPath);
        int imagesCount = 0;
        String imagePath = null;
        // When the gallery returns no list for the folder, the count shown is 0 and no thumbnail
        // load is started.
        if (images != null) {
            imagesCount = images.size();
            imagePath = images.get(0).getPath();
        }
        holder.tvFolderImagesCount.setText(mContext.getString(R.string.select_picture_images_count, imagesCount));
        
        // Setup holder.ivFolder
        if (imagePath != null) {
            GlideLoader.getInstance().buildDisplayer(GlideDisplayerUtils.getDefaultDisplayer()).displayImage(holder.ivFolder,Uri.fromFile(new File(imagePath)));
        }
        
        // Both branches set visibility, because a recycled row may still carry the mark from
        // another position.
        if (mPositionSelected == position) {
            holder.ivFolderSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivFolderSelected.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    /**
     * Desc:Set selected item
     */
    public void setSelected(int position) {
        // Out-of-range positions are ignored and keep the old selection, e.g. 5 when there are 5
        // folders; no redraw is triggered here.
        if (position>=0 && position<getCount()) {
            mPositionSelected = position;
        }
    }
    
    /**
     * Desc:get selected position
     */
    public int getSelected() {
        return mPositionSelected;
    }
    
    private static class ViewHolder {
        private IMTextView tvFolderName;
        private IMTextView tvFolderImagesCount;
        private IMImageView ivFolder;
        private IMImageView ivFolderSelected;
    }
}
