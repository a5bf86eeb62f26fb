/*
 * Opens whatever activity handles a URL given in the event JSON. doEvent parses the JSON into a
 * StartActivityModel, and openUri checks that some activity can take an ACTION_VIEW intent for
 * that URL. It then packs the params map into a Bundle extra and starts the activity, asking for a
 * result unless the request code is the -333 marker.
 */
package car.wuba.saas.component.events.impls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import car.wuba.saas.component.events.BasicEvent;
import car.wuba.saas.component.events.model.StartActivityModel;

import com.dortefen.android.library.common.json.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImplicitStartActivityEvent extends BasicEvent {
    @Override
    public void doEvent(Context context, String jsonStr) {

        StartActivityModel model = JsonParser.parseToObj(jsonStr, StartActivityModel.class);
        openUri(context, model.getUrl(), model.getParams(), model.getRequestCode());

    }

    private void openUri(Context context, String url, Map<String, String> params, int requestCode) {
        PackageManager pkManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // MATCH_DEFAULT_ONLY limits the match to activities that accept the default category. When
        // there are none, the method returns silently instead of letting the start throw
        // ActivityNotFoundException.
        List activities = pkManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = activities.size() > 0;

        if (!isIntentSafe) {
            return;
        }
        Bundle bundle = map2Bundle(params);
        // map2Bundle never returns null, so the "params" extra is always set, as an empty Bundle
        // when no params were sent.
        if (bundle != null) {
            intent.putExtra("params", bundle);
        }

        // -333 means no request code, e.g. requestCode 5 starts for a result while -333 does a
        // plain start.
        if (requestCode != -333) {
            startActivityForResult(context, requestCode, intent);
        } else {
            startActivity(context, intent);
        }

    }


    private void startActivity(Context context, Intent intent) {
        // The context must be an Activity, because any other Context makes this cast throw
        // ClassCastException.
        ActivityCompat.startActivity((Activity) context, intent, null);
    }

    private void startActivityForResult(Context context, int requestCode, Intent intent) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, null);
    }


    private Bundle map2Bundle(Map<String, String> hashMap) {
        Bundle bundle = new Bundle();
        if (hashMap == null) {
            return bundle;
        }
        Set<String> keySet = hashMap.keySet();
        for (String key : keySet) {
            bundle.putString(key, hashMap.get(key));
        }
        return bundle;
    }


}
