/*
 * Handles the /picselectNew action. It opens a media screen for picking images and, when that
 * screen returns, reports the selection to the page and uploads each image that has no network
 * path yet. onAction stores the context and callback name in fields that onActivityResult later
 * reuses, so both calls must run on the same instance in that order. If the query already lists
 * images, the manager screen opens; otherwise the local selector opens. Progress is kept in the
 * shared uploadData and resent to the page after the first report and after every upload answers.
 */
package car.wuba.saas.component.actions.hb_action.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import car.wuba.saas.hybrid.action.HBAction;
import car.wuba.saas.media.video.bean.MediaQueryBean;
import car.wuba.saas.media.video.bean.UploadMediaBean;
import car.wuba.saas.media.video.utils.ConfigUrl;
import car.wuba.saas.media.video.utils.UploadPicHelper;
import car.wuba.saas.media.video.view.activity.MediaLocalSelectorActivity;
import car.wuba.saas.media.video.view.activity.MediaManagerActivity;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.HBResponse;
import car.wuba.saas.middleware.model.PageJumpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.android.library.network.http.callback.JsonCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Action(key = "/picselectNew", requestCode = HybridImageUploadAction.requestCode)
public class HybridImageUploadAction extends HBAction {
    public static final int requestCode = 122;
    private Context context;
    private String callback;
    /**
     * Counts and image list reported to the page; replaced by a fresh instance on each result, so
     * the counts restart at zero.
     */
    private HybridImageUploadAction.UploadData uploadData = new HybridImageUploadAction.UploadData();

    public HybridImageUploadAction() {
    }

    @Override
    public void onAction(Context context, PageJumpBean pageJumpBean) {
        this.context = context;

        // An empty query does nothing: no screen opens and the callback field keeps whatever it
        // held before.
        if (!TextUtils.isEmpty(pageJumpBean.getQuery())) {
            JSONObject jsonObject = JSON.parseObject(pageJumpBean.getQuery());
            if (jsonObject != null && jsonObject.containsKey("callback")) {
                this.callback = jsonObject.getString("callback");
            } else {
                this.callback = "";
            }
            String query = pageJumpBean.getQuery();
            pageJumpBean.setRequestCode(requestCode);
            MediaQueryBean mediaQueryBean = JSON.parseObject(query, MediaQueryBean.class);
            ArrayList<UploadMediaBean> selectList = new ArrayList<>();
            boolean hasPicture = false;
            // Each entry of data.imgarr becomes an UploadMediaBean of type "0" carrying its local
            // and network paths; a single entry is enough to set hasPicture.
            if (null != mediaQueryBean) {
                if (null != mediaQueryBean.getData()) {
                    List<MediaQueryBean.MediaData> imgarr = mediaQueryBean.getData().getImgarr();
                    if (null != imgarr) {
                        for (MediaQueryBean.MediaData data : imgarr) {
                            UploadMediaBean uploadMediaBean = new UploadMediaBean();
                            uploadMediaBean.setType("0");
                            uploadMediaBean.setLocalPath(data.getLocalPath());
                            uploadMediaBean.setNetworkPath(data.getNetworkPath());
                            selectList.add(uploadMediaBean);
                            hasPicture = true;
                        }
                    }
                }
            }

            if (hasPicture) {
                pageJumpBean.setRequestCode(requestCode);
                // The manager screen receives the whole jump bean as JSON, including the request
                // code, rather than the converted selectList.
                MediaManagerActivity.gotoHybirdThis(context, JSON.toJSONString(pageJumpBean));
            } else {
                // A max count of 0, as when the query omits it, falls back to 8. selectList is
                // empty here, because no images came in with the query.
                MediaLocalSelectorActivity.jumpToThisActivity((Activity) context, mediaQueryBean.getMaxNum() == 0 ?
                        8 : mediaQueryBean.getMaxNum(), mediaQueryBean.getVideoNum(), mediaQueryBean.getIsNeedTakingPic(), mediaQueryBean.getSelectDesc(), selectList, requestCode);
            }
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        // Cancelled or empty results send nothing back.
        if (resultCode == Activity.RESULT_OK && null != data) {
            // The picked items come back as UploadMediaBeans in the selectedPicData extra.
            List<UploadMediaBean> selectedData = data.getParcelableArrayListExtra("selectedPicData");
            uploadData = new UploadData();
            List<MediaQueryBean.MediaData> imgarr = new ArrayList<>();
            for (UploadMediaBean bean : selectedData) {
                MediaQueryBean.MediaData data1 = new MediaQueryBean.MediaData();
                data1.setLocalPath(bean.getLocalPath());
                data1.setNetworkPath(bean.getNetworkPath());
                // Items that already have a network path count as both handled and succeeded. For
                // example, 3 picked items with 2 already online give operateNum 2 and sucNum 2
                // before any upload starts.
                if (!TextUtils.isEmpty(bean.getNetworkPath())) {
                    uploadData.setOperateNum(uploadData.getOperateNum() + 1);
                    uploadData.setSucNum(uploadData.getSucNum() + 1);
                }
                imgarr.add(data1);
            }
            uploadData.setImgarr(imgarr);

            // The first report goes out before any upload begins, so the page sees the full list,
            // with counts only for the items already online.
            HBResponse response = new HBResponse(callback, JSON.toJSONString(uploadData));
            this.send(context, response);
            for (MediaQueryBean.MediaData uploadMediaBean : imgarr) {
                // Only items without a network path are uploaded; each upload gets its own
                // callback, and all of them update the same uploadData.
                if (TextUtils.isEmpty(uploadMediaBean.getNetworkPath())) {
                    UploadPicHelper.getInstance().uploadFile(new File(uploadMediaBean.getLocalPath()), null, new JsonCallback<String>() {
                        @Override
                        public void onError(int error, Exception e) {
                            // A failed upload counts as handled but not succeeded, and the whole
                            // report is sent again; the item's network path stays empty.
                            uploadData.setOperateNum(uploadData.getOperateNum() + 1);
                            HBResponse response = new HBResponse(callback, JSON.toJSONString(uploadData));
                            HybridImageUploadAction.this.send(context, response);
                        }

                        @Override
                        public void onResponse(String response) {
                            // The server's response is appended to the download server base and
                            // "/p1/big/" to form the image URL. The URL is written into the same
                            // MediaData held in imgarr, so every later report includes it.
                            String imageUrl = ConfigUrl.DOWNLOAD_SERVER_URL() + "/p1/big/" + response;
                            uploadMediaBean.setNetworkPath(imageUrl);
                            // Continuing the example, the one remaining upload raises operateNum
                            // to 3, the picked count, once it has answered; success also raises
                            // sucNum to 3.
                            uploadData.setOperateNum(uploadData.getOperateNum() + 1);
                            uploadData.setSucNum(uploadData.getSucNum() + 1);
                            HBResponse response1 = new HBResponse(callback, JSON.toJSONString(uploadData));
                            HybridImageUploadAction.this.send(context, response1);
                        }
                    });
                }
            }
        }
    }

    /**
     * JSON shape of each report: operateNum counts items finished either way, sucNum counts those
     * that ended with a network path, and imgarr holds the current items; paramname is never set
     * in this class.
     */
    public static class UploadData {
        private int operateNum;
        private int sucNum;
        private String paramname;
        private List<MediaQueryBean.MediaData> imgarr;

        public int getOperateNum() {
            return operateNum;
        }

        public void setOperateNum(int operateNum) {
            this.operateNum = operateNum;
        }

        public int getSucNum() {
            return sucNum;
        }

        public void setSucNum(int sucNum) {
            this.sucNum = sucNum;
        }

        public String getParamname() {
            return paramname;
        }

        public void setParamname(String paramname) {
            this.paramname = paramname;
        }

        public List<MediaQueryBean.MediaData> getImgarr() {
            return imgarr;
        }

        public void setImgarr(List<MediaQueryBean.MediaData> imgarr) {
            this.imgarr = imgarr;
        }
    }
}
