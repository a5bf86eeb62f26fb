/*
 * Holds at most one pending WebView file-chooser callback between the chooser request and the host
 * fragment's result callbacks, which the fragment has to pass on here. showFileChooser stores the
 * callback and the accept type, then either asks for READ_EXTERNAL_STORAGE or opens the picker at
 * once. The permission result opens the picker or answers null, and the picker result answers with
 * the single chosen Uri.
 */
package car.wuba.saas.hybrid.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import car.wuba.saas.hybrid.fragment.HBFragmentWrapper;

/**
 * File choosing for a page's file inputs: asks for storage access if needed, opens a picker and
 * hands what was picked (or nothing, on cancel) back to the page.
 */
public class HBShowFileListener {
    public static final int REQUEST_CODE_FILE = 0x4846;
    public static final int REQUEST_CODE_PERMISSION = 0x4847;
    private final HBFragmentWrapper wrapper;
    private ValueCallback<Uri[]> pending;
    private String acceptType;

    public HBShowFileListener(HBFragmentWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public boolean showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        if (wrapper.getActivity() == null) {
            return false;
        }
        // Any chooser still waiting is answered with null first, so a new request never leaves the
        // earlier callback hanging.
        answer(null);
        pending = callback;
        String[] types = params == null ? null : params.getAcceptTypes();
        // Only the first accept type is used; no types or an empty first entry fall back to any
        // type.
        acceptType = types != null && types.length > 0 && !TextUtils.isEmpty(types[0]) ? types[0] : "*/*";
        if (ContextCompat.checkSelfPermission(wrapper.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            wrapper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
        } else {
            openPicker();
        }
        // True tells the WebView the callback will be answered; false, with no activity, leaves
        // the callback untouched.
        return true;
    }

    private void openPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType);
        try {
            wrapper.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE);
        } catch (Exception e) {
            // If no app can take the intent, the page gets null at once instead of waiting.
            answer(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE) {
            return;
        }
        // A cancelled pick or a result without data gives null; a chosen file is passed as a
        // one-element array.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        answer(uri == null ? null : new Uri[]{uri});
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // With nothing pending, for example after a newer chooser was already answered, a late
        // permission result opens no picker.
        if (requestCode != REQUEST_CODE_PERMISSION || pending == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openPicker();
        } else {
            answer(null);
        }
    }

    /**
     * Every chooser must be answered once, or the page cannot open another.
     */
    private void answer(Uri[] uris) {
        if (pending != null) {
            pending.onReceiveValue(uris);
            pending = null;
        }
    }
}
