/*
 * Builds a vertical stack: header bar, a ViewPager taking the remaining height, and a delete text.
 * Delete and page swipes never change the pager's own list. They hand a copy to IImageRefresh, and
 * the form is expected to answer with setImages. mStalePages records which pages must be rebuilt.
 * The adapter's getItemPosition reads it during the notifyDataSetChanged in setImages, and only
 * then is it cleared.
 */
package car.wuba.saas.publish.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import car.wuba.saas.image.GlideLoader;

import com.dortefen.android.library.utils.GlideDisplayerUtils;
import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;
import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Full-screen pages of a form's pictures with a header (back, "n/m") and a delete button. Deleting
 * or swiping tells the form through IImageRefresh.
 */
public class CarLocalImagePager extends LinearLayout {

    /**
     * The form's side of the viewer.
     */
    public interface IImageRefresh {
        /**
         * list already lacks the deleted picture, and imagePosition is the index that picture had.
         */
        void onImageDelete(List<LocalImage> list, int imagePosition);

        /**
         * list is a copy of the shown pictures, and imagePosition is the newly selected page.
         */
        void onImagePositionChanged(List<LocalImage> list, int imagePosition);

        /**
         * The viewer closes: pictures changed in it are uploaded.
         */
        void mosaicUploadImage();
    }

    private final IMHeadBar mHeadBar;
    private final ViewPager mPager;
    private final ImagesAdapter mAdapter = new ImagesAdapter();
    /**
     * setImages stores the caller's list itself, so the count the adapter reports follows that
     * list.
     */
    private List<LocalImage> mImages = new ArrayList<>();
    /**
     * Positions whose page view must be rebuilt at the next setImages. It is filled by
     * setRefreshPage and setWipePage, and emptied right after the adapter is told of the change.
     */
    private final Set<Integer> mStalePages = new HashSet<>();
    private IImageRefresh mIImageRefresh;

    public CarLocalImagePager(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mHeadBar = new IMHeadBar(context);
        addView(mHeadBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPager = new ViewPager(context);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
                if (mIImageRefresh != null) {
                    // A copy is passed so a listener that edits the list cannot change the
                    // adapter's data behind its back.
                    mIImageRefresh.onImagePositionChanged(new ArrayList<>(mImages), position);
                }
            }
        });
        // Height 0 with weight 1 lets the pager take the space left between the header and the
        // delete text.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        TextView delete = new TextView(context);
        delete.setText("删除");
        delete.setTextColor(0xffffffff);
        delete.setGravity(Gravity.CENTER);
        delete.setPadding(0, 30, 0, 30);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
        addView(delete, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void deleteCurrent() {
        // Returns early because remove(0) on an empty list would throw.
        if (mImages.isEmpty()) return;
        int position = mPager.getCurrentItem();
        List<LocalImage> rest = new ArrayList<>(mImages);
        // The copy loses the current picture while the shown pages stay as they are. With three
        // pictures on page 1, the listener gets pictures 0 and 2 and position 1.
        rest.remove(position);
        if (mIImageRefresh != null) {
            mIImageRefresh.onImageDelete(rest, position);
        }
    }

    private void updateTitle() {
        // The page number is 1-based: item 0 of 3 shows "1/3", and an empty list shows an empty
        // title.
        mHeadBar.setTitle(mImages.isEmpty() ? "" : (mPager.getCurrentItem() + 1) + "/" + mImages.size());
    }

    public void setIImageRefresh(IImageRefresh iImageRefresh) {
        mIImageRefresh = iImageRefresh;
    }

    public void setOnBackClickListener(IMHeadBar.IOnBackClickListener listener) {
        mHeadBar.setOnBackClickListener(listener);
    }

    public void setImages(List<LocalImage> images) {
        // Null becomes an empty list, so size() and get() never see null.
        mImages = images == null ? new ArrayList<LocalImage>() : images;
        mAdapter.notifyDataSetChanged();
        mStalePages.clear();
        updateTitle();
    }

    public void setImagePosition(int position) {
        // Out-of-range positions do not move the pager, but the title is refreshed anyway.
        if (position >= 0 && position < mImages.size()) {
            mPager.setCurrentItem(position, false);
        }
        updateTitle();
    }

    /**
     * The page at position is drawn again on the next setImages (its picture was edited).
     */
    public void setRefreshPage(int position) {
        mStalePages.add(position);
    }

    public void setRefreshPage(List<Integer> positions) {
        // positions must not be null, since addAll would throw.
        mStalePages.addAll(positions);
    }

    /**
     * Every page is drawn again on the next setImages (pictures were removed).
     */
    public void setWipePage() {
        // Marks indexes 0 to size-1 of the list shown now. Pages past the new size are dropped
        // anyway by getItemPosition.
        for (int i = 0; i < mImages.size(); i++) {
            mStalePages.add(i);
        }
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            // The tag keeps the position this view was built for, which getItemPosition checks
            // later.
            view.setTag(position);
            LocalImage image = mImages.get(position);
            // Uploaded pictures load from networkUrl, and any other state loads from the local
            // file path.
            if (image.uploadSate == LocalImage.UploadSate.SUCCESS_UPLOAD) {
                GlideLoader.getInstance().buildDisplayer(GlideDisplayerUtils.getDefaultDisplayer())
                        .displayImage(view, image.networkUrl);
            } else {
                GlideLoader.getInstance().buildDisplayer(GlideDisplayerUtils.getDefaultDisplayer())
                        .displayImage(view, android.net.Uri.fromFile(new java.io.File(image.path)));
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            Object tag = ((View) object).getTag();
            // Kept pages keep their old picture. Example: with 3 pages and setImages given 2
            // pictures, tag 2 is out of range and is removed, while tags 0 and 1 stay unless
            // marked stale.
            return tag instanceof Integer && !mStalePages.contains(tag) && (Integer) tag < mImages.size()
                    ? POSITION_UNCHANGED : POSITION_NONE;
        }
    }
}
