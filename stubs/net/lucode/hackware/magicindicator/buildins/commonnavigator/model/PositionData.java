// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves (JitPack only):
// a tab's bounds and its content's bounds, in pixels of the tab bar.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft, mTop, mRight, mBottom;
    public int mContentLeft, mContentTop, mContentRight, mContentBottom;
}
