/*
 * View contract for the media manager screen: it receives the list adapter and a title to show.
 */
package car.wuba.saas.media.video.interfaces;

import android.support.v7.widget.RecyclerView;

public interface IMediaManager {
    void bindData(RecyclerView.Adapter adapter);

    void refreshTitle(String adapterTitle);
}
