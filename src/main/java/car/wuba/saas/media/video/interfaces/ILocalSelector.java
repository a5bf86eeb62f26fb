/*
 * View contract for the local picture selector: it takes the list adapter, shows the selected
 * count, exposes its Context and switches a busy state.
 */
package car.wuba.saas.media.video.interfaces;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public interface ILocalSelector {
    void bindData(RecyclerView.Adapter adapter);

    void updateSelectedNum(int selectedNum);

    Context getViewContext();

    void setOnBusy(boolean flag);
}
