package car.wuba.saas.rn;

import static car.wuba.saas.publish.PublishTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import car.wuba.saas.baseRes.application.BaseApp;
import car.wuba.saas.middleware.annomation.Action;
import car.wuba.saas.middleware.model.PageJumpBean;
import car.wuba.saas.rn.response.RNResponse;
import car.wuba.saas.rn.rn_action.RNAction;
import car.wuba.saas.rn.rn_action.RNActionManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/** Job 45: RN pages up to the runtime: CSTRNComponent -> RNRequestManager -> RNActionManager -> the action; the bundles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CSTRNComponentTest {
    private StandInServer server;

    /** An action as the component module's are: it answers the page with the query it got. */
    @Action(key = "CSTEcho")
    public static class EchoAction extends RNAction {
        @Override
        public void onAction(Context context, PageJumpBean bean) {
            send(context, new RNResponse(bean.getProtocol(), bean.getQuery()));
            send(context, new RNResponse(bean.getProtocol(), "twice"));
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPagesRequestReachesItsActionAndTheAnswerItsCallbackOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RNActionManager.getInstance().addRNActionClass(EchoAction.class);
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        List<NativeModule> modules = new CSTReactPackage().createNativeModules(context);
        CSTRNComponent component = (CSTRNComponent) modules.get(0);
        assertEquals("CSTRNComponent", component.getName());

        final List<Object> replies = new ArrayList<>();
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                replies.add(args[0]);
            }
        };
        component.CSTRNHandler("{\"protocol\":\"CSTEcho\",\"query\":\"{\\\"a\\\":1}\"}", callback);
        // a request nobody serves is answered empty, an empty one not at all
        component.CSTRNHandler("{\"protocol\":\"CSTNobody\"}", callback);
        component.CSTRNHandler("", callback);
        assertEquals("[{\"data\":\"{\\\"a\\\":1}\",\"protocol\":\"CSTEcho\"}, {\"data\":\"\",\"protocol\":\"CSTNobody\"}]",
                replies.toString());
        RNActionManager.getInstance().clearActions(activity);
    }

    @Test
    public void aSplitBundleIsDownloadedWithTheCommonBundleOnce() throws Exception {
        VersionBean bean = ReactNativeUtils.getInstance().getRN("43").toBlocking().single();
        assertTrue(bean.isUnpacking());
        assertEquals("// bundle 43 v1\n", read(bean.localFilePath));
        assertEquals("// bundle common v1\n", read(ReactNativeUtils.getInstance().getCommonFilePath(null)));
        server.stop();
        // kept: no server needed the second time
        assertEquals(bean.localFilePath, ReactNativeUtils.getInstance().getRN("43").toBlocking().single().localFilePath);
    }

    @Test
    public void aScannedBundleIsFetchedAndTheRuntimeIsWhereItStops() throws Exception {
        Bundle args = new Bundle();
        args.putString("JUMP_PARAMS", server.url() + "/rn/bundle?id=scan&v=7");
        CSTRNScanFragment fragment = new CSTRNScanFragment();
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final File file = new File(ReactNativeUtils.getInstance().getCommonFilePath(null)).getParentFile().getParentFile();
        await(() -> new File(file, "scan/index.jsbundle").exists());
        assertEquals("// bundle scan v7\n", read(new File(file, "scan/index.jsbundle").getPath()));
        final ViewGroup root = (ViewGroup) fragment.getView();
        await(() -> texts(root).contains("页面加载失败"));
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
