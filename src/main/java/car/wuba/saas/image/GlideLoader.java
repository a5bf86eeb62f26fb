package car.wuba.saas.image;

import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures into ImageViews through Glide. getInstance() shows them plainly;
 * buildDisplayer(displayer) gives a loader that also shows the displayer's placeholder and error
 * pictures (the shared instance is not changed).
 */
public class GlideLoader {

    /**
     * Shared loader without a displayer; never changed.
     */
    private static final GlideLoader DEFAULT = new GlideLoader(null);

    private final GlideDisplayer displayer;

    private GlideLoader(GlideDisplayer displayer) {
        this.displayer = displayer;
    }

    public static GlideLoader getInstance() {
        return DEFAULT;
    }

    public GlideLoader buildDisplayer(GlideDisplayer displayer) {
        // A new loader each call; this one is left as it is.
        return new GlideLoader(displayer);
    }

    /** A network address or a local path. */
    public void displayImage(ImageView view, String url) {
        // The request follows the lifecycle of the view's context.
        into(Glide.with(view.getContext()).load(url), view);
    }

    public void displayImage(ImageView view, Uri uri) {
        into(Glide.with(view.getContext()).load(uri), view);
    }

    public void displayImage(ImageView view, @DrawableRes int resId) {
        into(Glide.with(view.getContext()).load(resId), view);
    }

    private void into(RequestBuilder<?> request, ImageView view) {
        // With no displayer, plain options: no placeholder or error picture.
        request.apply(displayer == null ? new RequestOptions() : displayer.toOptions()).into(view);
    }
}
