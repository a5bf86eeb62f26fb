package car.wuba.saas.media.video.interfaces;

import car.wuba.saas.media.video.view.adapter.MediaViewPagerAdapter;

/**
 * View contract for the previewers: pager, page title with the page's selection, selected count.
 */
public interface IPicturePreviewer {
    void bindData(MediaViewPagerAdapter adapter, int dataPosition);

    /**
     * isSelected is the shown page's own selection state.
     */
    void updateHeader(String title, boolean isSelected);

    void updateSelectedNum(int selectedNum);
}
