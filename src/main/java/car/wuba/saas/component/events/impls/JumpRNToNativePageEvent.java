package car.wuba.saas.component.events.impls;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import car.wuba.saas.component.events.BasicEvent;
import car.wuba.saas.component.view.activity.JumpPageHelper;
import car.wuba.saas.component.view.protocol.react.RNToNativePageProtocol;
import car.wuba.saas.router.Router;
import car.wuba.saas.router.bean.RouterResult;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * 描述：统一关键页面跳转原生页面
 */
public class JumpRNToNativePageEvent extends BasicEvent {

    private final static String PRE_RELATION = "CarRouter://";

    @Override
    public void doEvent(final Context context, String jsonStr) {

        // Empty input returns before parsing, so no route is fired.
        if (TextUtils.isEmpty(jsonStr)) return;


        final RNToNativePageProtocol protocol = JSON.parseObject(jsonStr, RNToNativePageProtocol.class);

        if ("content_nativepage_cluePage".equals(protocol.getPagePath())) {

            Router.get().route(PRE_RELATION + "clueProvider/clueForMain", "getClueFragment", "").subscribe(new Action1<RouterResult>() {
                @Override
                public void call(RouterResult result) {
                    // The route result carries the fragment name that JumpPageHelper opens with
                    // the Bundle below.
                    String fragment = result.getResult();
                    Bundle bd = new Bundle();
                    // Tab 0 opens the sell view; any other index, negative ones included, opens
                    // the buy view.
                    if (protocol.getSubTabIndex() == 0) {
                        bd.putString("showType", "clueSell");
                        JumpPageHelper.showSimplePage(context, fragment, bd);
                    } else {
                        bd.putString("showType", "clueBuy");
                        JumpPageHelper.showSimplePage(context, fragment, bd);
                    }
                }
            });

        } else if ("content_nativepage_crmPage".equals(protocol.getPagePath())) {
            Map<String, String> map = new HashMap<>();
            // The request code travels as the string "11011" inside the JSON argument, not as an
            // int.
            map.put("requestCode", "11011");
            // Only indexes 0 and 1 set a showType, e.g. index 2 sends just the request code.
            if (protocol.getSubTabIndex() == 0) {
                map.put("showType", "failLink");
            } else if (1 == protocol.getSubTabIndex()) {
                map.put("showType", "customer");
            }
            Router.get().route(PRE_RELATION + "crmProvider/crmService", "startCRMMainPageForResult", JSON.toJSONString(map));
        } else if ("content_nativepage_marketingPage".equals(protocol.getPagePath())) {
            Router.get().route(PRE_RELATION + "market/marketForMain", "getMarketFragment", "").subscribe(new Action1<RouterResult>() {
                @Override
                public void call(RouterResult result) {
                    String fragment = result.getResult();
                    Bundle bd = new Bundle();
                    bd.putString("showType", "marketing");
                    // This branch passes 11011 as an extra argument to showSimplePage, unlike the
                    // clue and stock branches.
                    JumpPageHelper.showSimplePage(context, fragment, bd, 11011);
                }
            });
        } else if ("content_nativepage_stockManagerPage".equals(protocol.getPagePath())) {
            Router.get().route(PRE_RELATION + "stock/stockForMain", "getStockFragment", "").subscribe(new Action1<RouterResult>() {
                @Override
                public void call(RouterResult result) {
                    String fragment = result.getResult();
                    Bundle bd = new Bundle();
                    bd.putString("enterType", "icon");
                    JumpPageHelper.showSimplePage(context, fragment, bd);
                }
            });

        } else if ("mkt_nativepage_priorityPushPage".equals(protocol.getPagePath())) {
            // Exceptions from the parameter handling or the routing are printed and swallowed, so
            // a failed jump gives the caller no signal.
            try {
                // The caller's jumpParameter map is changed in place, and the request code is
                // added only when the map exists.
                Map<String, String> hashMap = protocol.getJumpParameter();
                if (hashMap != null) {
                    hashMap.put("requestCode", "11011");
                }
                Router.get().route(PRE_RELATION + "market/marketForOLPostService", "startBizCommonByProtocol", JSON.toJSONString(hashMap));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("mkt_nativepage_zDPushPage".equals(protocol.getPagePath())) {
            // Unlike the priority push branch, this map is forwarded without a request code.
            try {
                Map<String, String> hashMap = protocol.getJumpParameter();
                Router.get().route(PRE_RELATION + "market/marketForOLPostService", "startBizCommonByProtocol", JSON.toJSONString(hashMap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("mkt_nativepage_pRPushPage".equals(protocol.getPagePath())) {
            try {
                Map<String, String> hashMap = protocol.getJumpParameter();
                // Same provider as the other push pages, but a different method name.
                Router.get().route(PRE_RELATION + "market/marketForOLPostService", "startBizPRActivityByProtocol", JSON.toJSONString(hashMap));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if ("stockcarhome_nativepage".equals(protocol.getPagePath())) {
            Router.get().route(PRE_RELATION + "stock/stockForMain", "jumpESCStockHomePage", "");
        } else if ("stockcarlist_nativepage".equals(protocol.getPagePath())) {
            // As in the priority push branch, the request code is added only to a non-null map.
            Map<String, String> map = protocol.getJumpParameter();
            if (map != null) {
                map.put("requestCode", "11011");
            }
            Router.get().route(PRE_RELATION + "stock/stockForMain", "jumpStockListForResult", JSON.toJSONString(map));
        } else if ("allfunction_nativepage".equals(protocol.getPagePath())) {
            Router.get().route(PRE_RELATION + "mainProvider/mainForMarket", "jumpAllFunctionPage", "");
        } else if ("coupon_nativepage".equals(protocol.getPagePath())) {
            Router.get().route(PRE_RELATION + "clueProvider/clueForMain", "startCoupon", "");
        } else if ("message_nativepage".equals(protocol.getPagePath())) {
            // A fresh map is built here, so nothing from the protocol's jumpParameter reaches this
            // route.
            Map<String, String> map = new HashMap<>();
            map.put("requestCode", "11011");
            Router.get().route(PRE_RELATION + "wechatProvider/wechatForMain", "startWechat", JSON.toJSONString(map));
        } else if ("homepage_nativepage".equals(protocol.getPagePath())) {
            Router.get().route(PRE_RELATION + "mainProvider/mainForMarket", "jumpMainPage", "");
        } else if ("visitor_nativepage".equals(protocol.getPagePath())) {
        }

    }
}
