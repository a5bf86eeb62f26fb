/*
 * Shows the user's chosen photos and videos in a three-column grid whose real items can be dragged
 * to reorder, while MediaManagerPresenter owns the list and handles moves, uploads and leaving.
 * Three static entry points build the Intent: gotoThis for native callers, and two gotoHybirdThis
 * variants that turn a JSON query or a MediaQueryBean into UploadMediaBean items typed "0" for
 * images and "1" for videos. The drag callback forwards each move, and the end of each drag, to
 * the presenter. Both the header back button and the system back key go through handleReturnClick,
 * so closing the screen is the presenter's decision.
 */
package car.wuba.saas.media.video.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.MediaQueryBean;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.common.UploadState;
import car.wuba.saas.media.video.interfaces.IMediaManager;
import car.wuba.saas.media.video.presenter.MediaManagerPresenter;
import car.wuba.saas.media.video.view.adapter.MediaManagerAdapter;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户图片管理界面,支持拖动调整顺序
 */
public class MediaManagerActivity extends BaseActivity<MediaManagerPresenter, IMediaManager> implements IMediaManager, IMHeadBar.IOnBackClickListener {

    private IMHeadBar mHeadBar;
    private RecyclerView mRecyclerView;
    private Button mUploadBtn;

    public final static int ResultCode = 111;

    /**
     * 跳转到当前界面
     *
     * @param context          启动该Activity的Activity
     * @param maxPicNum        最大可选择图片数量
     * @param selectedPicData 已选择图片数据集
     */
    public static void gotoThis(Context context, int maxPicNum, ArrayList<UploadMediaBean> selectedPicData) {

        // Limits are checked up front: maxPicNum 0 throws, a list of 5 with maxPicNum 4 throws,
        // and a null list passes and is put into the Intent as null.
        if (maxPicNum < 1) {
            throw new IllegalArgumentException("最大图片数量不能小于1");
        }

        if (selectedPicData != null && selectedPicData.size() > maxPicNum) {
            throw new IllegalArgumentException("数据量不能大于最大可选图片数");
        }

        Intent intent = new Intent(context, MediaManagerActivity.class);
        intent.putExtra("maxPicNum", maxPicNum);
        intent.putParcelableArrayListExtra("selectedPicData", selectedPicData);
        // Started without a request code, so nothing comes back to the caller.
        context.startActivity(intent);

    }

    /**
     * 跳转到当前界面
     *  by hybird 用户图片数据
     * @param context          启动该Activity的Activity
     * @param query            页面跳转参数 JSON
     *
     */
    public static void gotoHybirdThis(Context context, String query) {

        // A null or empty query opens nothing.
        if(TextUtils.isEmpty(query)){
            return;
        }


        // Two-stage parse: the outer JSON becomes a PageJumpBean, whose getQuery string is itself
        // JSON for the MediaQueryBean; unlike gotoThis, no limit checks are made on the parsed
        // numbers.
        final PageJumpBean reqPageJumpBean = JSON.parseObject(query, PageJumpBean.class);
        final MediaQueryBean bean = JSON.parseObject(reqPageJumpBean.getQuery(), MediaQueryBean.class);

        ArrayList<UploadMediaBean> picList = new ArrayList<>();
        List<MediaQueryBean.MediaData> imgarr = bean.getData().getImgarr();
        List<MediaQueryBean.MediaData> videoArr = bean.getData().getVideoArr();

        if (imgarr != null) {
            for (MediaQueryBean.MediaData mediaData : imgarr) {
                UploadMediaBean uploadMediaBean = new UploadMediaBean();
                // An image with no network path is marked FAIL_UPLOAD and one with a path
                // SUCCESS_UPLOAD, so items that never reached the server count as failed uploads.
                if(TextUtils.isEmpty(mediaData.getNetworkPath())){
                    uploadMediaBean.setUploadSate(UploadState.FAIL_UPLOAD);
                }else{
                    uploadMediaBean.setUploadSate(UploadState.SUCCESS_UPLOAD);
                }
                uploadMediaBean.setLocalPath(mediaData.getLocalPath());
                uploadMediaBean.setNetworkPath(mediaData.getNetworkPath());
                uploadMediaBean.setType("0");
                picList.add(uploadMediaBean);
            }
        }
        int maxNum = bean.getMaxNum(); //最大图片数量
        int videoNum = bean.getVideoNum();
        // Videos are spliced in after the first image rather than appended: images [a,b,c] with
        // videos [v0,v1] give add(1,v0) then add(2,v1), so [a,v0,v1,b,c]; with no images they fill
        // positions 0,1,... An empty but non-null imgarr takes the else branch, where picList is
        // still empty, so the indexes stay in range.
        if(videoArr!=null && videoArr.size()>0){
            for (int i=0;i<videoArr.size();i++) {
                MediaQueryBean.MediaData mediaData = videoArr.get(i);
                UploadMediaBean uploadMediaBean = new UploadMediaBean();
                if(TextUtils.isEmpty(mediaData.getNetworkPath())){
                    uploadMediaBean.setUploadSate(UploadState.FAIL_UPLOAD);
                }else{
                    uploadMediaBean.setUploadSate(UploadState.SUCCESS_UPLOAD);
                }
                uploadMediaBean.setLocalPath(mediaData.getLocalPath());
                uploadMediaBean.setNetworkPath(mediaData.getNetworkPath());
                uploadMediaBean.setType("1");
                if(imgarr!=null && imgarr.size()>0){
                    picList.add(i+1,uploadMediaBean);
                }else{
                    picList.add(i,uploadMediaBean);
                }
            }
        }

        Intent intent = new Intent(context, MediaManagerActivity.class);
        // Besides the lists, the parsed bean and the PageJumpBean ride along so the screen can use
        // them when it reports back.
        intent.putExtra("maxPicNum", maxNum);
        intent.putExtra("maxVideoNum", videoNum);
        intent.putParcelableArrayListExtra("selectedPicData", picList);
        intent.putExtra("media_hybrid_vo", bean);
        intent.putExtra("reqPageJumpBean", reqPageJumpBean);

        ((Activity) context).startActivityForResult(intent, reqPageJumpBean.getRequestCode());
    }

    /**
     * 跳转到当前界面
     *  by hybird 用户图片数据
     * @param context          启动该Activity的Activity
     *
     */
    @Deprecated
    public static void gotoHybirdThis(Context context, MediaQueryBean bean) {

        // A null context or bean opens nothing.
        if(null==context || null==bean){
            return;
        }

        ArrayList<UploadMediaBean> picList = new ArrayList<>();
        List<MediaQueryBean.MediaData> imgarr = bean.getData().getImgarr();
        List<MediaQueryBean.MediaData> videoArr = bean.getData().getVideoArr();

        if (imgarr != null) {
            for (MediaQueryBean.MediaData mediaData : imgarr) {
                UploadMediaBean uploadMediaBean = new UploadMediaBean();
                // Here every image is marked SUCCESS_UPLOAD whether or not it has a network path.
                uploadMediaBean.setUploadSate(UploadState.SUCCESS_UPLOAD);
                uploadMediaBean.setLocalPath(mediaData.getLocalPath());
                uploadMediaBean.setNetworkPath(mediaData.getNetworkPath());
                uploadMediaBean.setType("0");
                picList.add(uploadMediaBean);
            }
        }
        int maxNum = bean.getMaxNum(); //最大图片数量

        // The limits are checked before any video is merged, so only images count against maxNum;
        // maxNum below 1, more images than maxNum, or a videoNum above 1 each throw.
        if (maxNum < 1) {
            throw new IllegalArgumentException("最大图片数量不能小于1");
        }

        if (picList.size() > maxNum) {
            throw new IllegalArgumentException("数据量不能大于最大可选图片数");
        }

        int videoNum = bean.getVideoNum();
        if(videoNum>1){
            throw new IllegalArgumentException("最多上传一个视频");
        }
        if(videoArr!=null && videoArr.size()>0){
            for (MediaQueryBean.MediaData mediaData : videoArr) {
                for (int i=0;i<videoArr.size();i++) {
                    UploadMediaBean uploadMediaBean = new UploadMediaBean();
                    uploadMediaBean.setUploadSate(UploadState.SUCCESS_UPLOAD);
                    uploadMediaBean.setLocalPath(mediaData.getLocalPath());
                    uploadMediaBean.setNetworkPath(mediaData.getNetworkPath());
                    uploadMediaBean.setType("1");
                    if(imgarr!=null && imgarr.size()>0){
                        picList.add(i+1,uploadMediaBean);
                    }else{
                        picList.add(i,uploadMediaBean);
                    }
                }
            }
        }

        Intent intent = new Intent(context, MediaManagerActivity.class);
        intent.putExtra("maxPicNum", maxNum);
        intent.putExtra("maxVideoNum", videoNum);
        intent.putParcelableArrayListExtra("selectedPicData", picList);
        intent.putExtra("media_hybrid_vo", bean);

        ((Activity) context).startActivityForResult(intent, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.color_F5F5F5); //恢复默认背景色
        // The presenter is used right after super.onCreate, so it must already exist by then; init
        // runs after the views and listeners are set up so that the adapter and title it pushes
        // land on real views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medialib_activity_manager);
        initView();
        setListener();
        mPresenter.init(getIntent());
    }

    private void initView() {
        mHeadBar = (IMHeadBar) findViewById(R.id.headbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mUploadBtn = (Button)findViewById(R.id.bt_upload);
        initRecyclerView();
    }


    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Drag-to-reorder is built into the grid with ItemTouchHelper; swiping is not offered.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only RealDataViewHolder items get drag flags in all four directions; every other
                // holder gets none, so ItemTouchHelper never starts a drag on it, and the swipe
                // flags are always 0, so onSwiped is never reached.
                if (viewHolder instanceof MediaManagerAdapter.RealDataViewHolder) { //真实数据viewHolder,可拖动
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                } else { //非真实数据,不可拖动
                    return makeMovementFlags(0, 0);
                }

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Passes the adapter positions of the dragged item and the item it is over;
                // returning true tells ItemTouchHelper the move was accepted, so dragging
                // continues from the new position.
                mPresenter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Runs once the drag ends and super has restored the item view, letting the
                // presenter recompute the cover from the final order.
                mPresenter.resetCover(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });

        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }


    private void setListener() {

        // The header bar's back button is routed to onBackClick below instead of its default
        // handling.
        mHeadBar.setOnBackClickListener(this); //设置返回按钮事件
        mUploadBtn.setOnClickListener(mPresenter.getNotRecyclerViewClickListener()); //设置上传按钮事件
    }


    @Override
    public void onBackClick(View view) {
        mPresenter.handleReturnClick(); //处理返回按钮事件
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the system back key finishes the screen only if
        // the presenter does so.
        mPresenter.handleReturnClick(); //处理返回按钮事件
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public MediaManagerPresenter createPresenter() {
        return new MediaManagerPresenter(this);
    }


    @Override
    public void bindData(RecyclerView.Adapter adapter) {

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void refreshTitle(String title) {
        // The null check covers a title pushed before initView has run.
        if (mHeadBar != null) {
            mHeadBar.setTitle(title);
        }
    }

}
