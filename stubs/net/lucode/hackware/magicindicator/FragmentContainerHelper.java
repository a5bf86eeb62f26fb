// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves (JitPack only):
// the tab position lookup the indicators use.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {

    /**
     * The tab at index; past either end, a tab of the end tab's size shifted by whole tab widths.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        PositionData edge = positionDataList.get(index < 0 ? 0 : positionDataList.size() - 1);
        int steps = index < 0 ? index : index - positionDataList.size() + 1;
        int shift = steps * (edge.mRight - edge.mLeft);
        PositionData result = new PositionData();
        result.mLeft = edge.mLeft + shift;
        result.mTop = edge.mTop;
        result.mRight = edge.mRight + shift;
        result.mBottom = edge.mBottom;
        result.mContentLeft = edge.mContentLeft + shift;
        result.mContentTop = edge.mContentTop;
        result.mContentRight = edge.mContentRight + shift;
        result.mContentBottom = edge.mContentBottom;
        return result;
    }
}
