/*
 * Opens a web page for React Native requests keyed "CSTLoadPageRNWeb" and passes its result back
 * when the page returns. The query is parsed into ToHBJumpParamBean. If the jump parameter
 * IS_NEW_CONTAINER equals "1", the whole request bean goes to the hybrid business service.
 * Otherwise the bean is added to the jump parameters, and an object with title, url and data goes
 * to the main provider's hybrid activity. onAction stores the bean in a field so that
 * onActivityResult can reply under its protocol.
 */
package car.wuba.saas.component.actions.rn_action.impls;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import car.wuba.saas.hybrid.business.HBActivity;
import car.wuba.saas.hybrid.business.model.ToHBJumpParamBean;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.rn.response.RNResponse;
import car.wuba.saas.rn.rn_action.RNAction;
import car.wuba.saas.router.Router;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.library.common.json.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

@Action(key = "CSTLoadPageRNWeb", requestCode = 1)
public class RNToWebPageAction extends RNAction {

    /**
     * Last request handled; each call overwrites it, so a result goes to the protocol of the most
     * recent request.
     */
    private PageJumpBean bean;

    @Override
    public void onAction(Context context, PageJumpBean bean) {
        this.bean = bean;
        String query = bean.getQuery();

        if (!TextUtils.isEmpty(query)) {
            try {
                ToHBJumpParamBean obj = JsonParser.parseToObj(query, ToHBJumpParamBean.class);
                if (obj == null) {
                    return;
                }

                HashMap<String, String> jumpParameter = obj.getJumpParameter();
                if (jumpParameter == null) {
                    // A missing map is replaced by an empty one so that the flag check and the put
                    // below can run.
                    jumpParameter = new HashMap<>();
                }

                if (jumpParameter.containsKey(HBActivity.IS_NEW_CONTAINER) && "1".equals(jumpParameter.get(HBActivity.IS_NEW_CONTAINER))) {
                    Router.get().route("CarRouter://HybridBusinessProvider/HybridBusinessService", "jumpToWebPage", JSON.toJSONString(bean));
                } else {
                    // The request bean travels as a JSON string under "reqPageJumpBean", and the
                    // map is then serialized, so "data" holds a JSON string nested inside the
                    // outer JSON object.
                    jumpParameter.put("reqPageJumpBean", JSON.toJSONString(bean));
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("title", obj.getTitle());
                    jsonObject.put("url", obj.getUrl());
                    jsonObject.put("data", JSON.toJSONString(jumpParameter));
                    Router.get().route("CarRouter://mainProvider/mainForMarket", "jump2HybridActivity", jsonObject.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final static String ToWebParam = "ToWebParam";
    public static final int RESULT_OK = 101010;

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        String param = "";
        if (data != null) {
            param = data.getStringExtra(ToWebParam);
        }
        if (bean != null) {
            RNResponse response = new RNResponse(bean.getProtocol(), param);
            send(context, response);
        }
    }
}
