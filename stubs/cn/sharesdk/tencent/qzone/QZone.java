// Stand-in for ShareSDK, which no registry serves: the name of its QZone platform.
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";
}
