/*
 * Carries two drawable ids, fixed once the Builder builds it, and turns them into Glide
 * RequestOptions for GlideLoader. Each toOptions call makes new options, so one displayer can
 * serve many loads.
 */
package car.wuba.saas.image;

import android.support.annotation.DrawableRes;

import com.bumptech.glide.request.RequestOptions;

/** How GlideLoader shows an image: the picture while it loads and the one when it fails (0: none). */
public class GlideDisplayer {

    private final int placeHolder;
    private final int errorRes;

    private GlideDisplayer(Builder builder) {
        placeHolder = builder.placeHolder;
        errorRes = builder.errorRes;
    }

    RequestOptions toOptions() {
        RequestOptions options = new RequestOptions();
        // Zero means unset, since the Builder's fields start at 0. For example, calling only
        // setErrorRes(x) gives options with an error picture and no placeholder. Glide's returned
        // options are kept.
        if (placeHolder != 0) options = options.placeholder(placeHolder);
        if (errorRes != 0) options = options.error(errorRes);
        return options;
    }

    public static class Builder {
        private int placeHolder;
        private int errorRes;

        public Builder setPlaceHolder(@DrawableRes int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public Builder setErrorRes(@DrawableRes int errorRes) {
            this.errorRes = errorRes;
            return this;
        }

        public GlideDisplayer build() {
            return new GlideDisplayer(this);
        }
    }
}
