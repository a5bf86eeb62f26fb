/*
 * Grid screen for choosing pictures from the web data in a MediaCarPicBean, where
 * MediaWebPicSelectorPresenter builds the adapter and title and this activity only displays them.
 * The bean travels in the Intent under PHOTO_WEB_PIC_BEAN. The current gotoHybirdThis parses it
 * from a two-level JSON query, also carries the PageJumpBean, and uses its request code for the
 * result. Unlike the other screens here, listeners are attached by the presenter, after init.
 */
package car.wuba.saas.media.video.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.media.R;
import car.wuba.saas.media.video.bean.MediaCarPicBean;
import car.wuba.saas.media.video.interfaces.IMediaWebPicSelectorManager;
import car.wuba.saas.media.video.presenter.MediaWebPicSelectorPresenter;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.ui.headerview.HeaderView;

import com.alibaba.fastjson.JSON;

/**
 * 网络图片选择界面
 */

public class MediaWebPicSelectorActivity extends BaseActivity<MediaWebPicSelectorPresenter, IMediaWebPicSelectorManager> implements IMediaWebPicSelectorManager {

    public HeaderView mHeadBar;
    public RecyclerView mRecyclerView;

    public static String PHOTO_WEB_PIC_BEAN = "photo_web_pic_bean";
    public static int ResultCode = 111;


    /**
     * A null context or bean opens nothing; this route neither waits for a result nor carries a
     * PageJumpBean.
     */
    @Deprecated
    public static void gotoHybirdThis(Context context, MediaCarPicBean bean) {

        if(null==context || null==bean){
            return;
        }

        Intent intent = new Intent(context, MediaWebPicSelectorActivity.class);
        intent.putExtra(PHOTO_WEB_PIC_BEAN, bean);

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

        final PageJumpBean reqPageJumpBean = JSON.parseObject(query, PageJumpBean.class);
        // The inner getQuery string is itself JSON, parsed into the bean that the presenter reads
        // from the Intent.
        final MediaCarPicBean bean = JSON.parseObject(reqPageJumpBean.getQuery(), MediaCarPicBean.class);


        Intent intent = new Intent(context, MediaWebPicSelectorActivity.class);
        intent.putExtra(PHOTO_WEB_PIC_BEAN, bean);
        intent.putExtra("reqPageJumpBean", reqPageJumpBean);

        ((Activity) context).startActivityForResult(intent, reqPageJumpBean.getRequestCode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medialib_activity_webpic_manager);
        initView();
        // Listener setup is delegated to the presenter and runs after init.
        mPresenter.init(getIntent());
        mPresenter.setListener();
    }


    @Override
    public MediaWebPicSelectorPresenter createPresenter() {
        return new MediaWebPicSelectorPresenter(this);
    }

    private void initView() {
        mHeadBar = (HeaderView) findViewById(R.id.headerView);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        // Three equal columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void bindData(RecyclerView.Adapter adapter) {

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void refreshTitle(String title) {
        if (mHeadBar != null) {
            // A null or empty title is ignored, so the header keeps the title it already shows.
            if(!TextUtils.isEmpty(title)){
                mHeadBar.setTitleText(title);
            }

        }
    }

}
