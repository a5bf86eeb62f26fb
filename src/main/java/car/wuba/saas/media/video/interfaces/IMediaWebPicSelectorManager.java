/*
 * View contract for the web picture selector screen: it receives its list adapter and a title to
 * show.
 */
package car.wuba.saas.media.video.interfaces;

import android.support.v7.widget.RecyclerView;

public interface IMediaWebPicSelectorManager {
    void bindData(RecyclerView.Adapter adapter);

    void refreshTitle(String title);
}
