// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves (JitPack only):
// a tab's title view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
}
