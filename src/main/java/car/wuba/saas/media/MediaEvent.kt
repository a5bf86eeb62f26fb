/*
 * Groups the analytics labels for the video capture flow into three nested objects, one for each
 * screen: the shooting page, the album page and the upload middle page. Each object pairs its own
 * EVENT_ID with SingleElementMap constants, and each constant is built from a page label and an
 * action label. All three objects use the same EVENT_ID string. The page label inside each map is
 * therefore what tells the screens apart.
 */
package car.wuba.saas.media

import car.wuba.com.analytics.analytics.model.SingleElementMap

/**
 * 视频采集统计
 */
class MediaEvent {

  /**
   * Shooting page labels. Every entry has the same page key, and only the action label varies.
   */
  object MediaEventPSY {
    const val EVENT_ID = "cst_zhencheshipin"

    //"拍摄页", "拍摄页展示"
    val MEDIA_PSYM: SingleElementMap<String, String> = SingleElementMap("拍摄页", "拍摄页展示")
    //      "拍摄页", "返回点击"
    val MEDIA_FHDJ: SingleElementMap<String, String> = SingleElementMap("拍摄页", "返回点击")
    //      "拍摄页", "返回弹窗确认"
    val MEDIA_FHQR: SingleElementMap<String, String> = SingleElementMap("拍摄页", "返回弹窗确认")
    //      "拍摄页", "修改点击"
    val MEDIA_XGDJ: SingleElementMap<String, String> = SingleElementMap("拍摄页", "修改点击")
    //      "拍摄页", "修改弹窗确认删除"
    val MEDIA_XGQR: SingleElementMap<String, String> = SingleElementMap("拍摄页", "修改弹窗确认删除")
    //      "拍摄页", "拍摄删除"       合成之后视频删除
    val MEDIA_PSSC: SingleElementMap<String, String> = SingleElementMap("拍摄页", "拍摄删除(合成之后视频删除)")
    //      "拍摄页", "闪光灯"
    val MEDIA_SGD: SingleElementMap<String, String> = SingleElementMap("拍摄页", "闪光灯")
    //      "拍摄页", "拍摄完成上传点击"   拍摄按钮对勾状态的点击
    val MEDIA_WCDJ: SingleElementMap<String, String> = SingleElementMap("拍摄页", "拍摄完成上传点击(拍摄按钮对勾状态的点击)")
    //      "拍摄页", "拍摄点击"       拍摄按钮默认状态的点击
    val MEDIA_PSDJ: SingleElementMap<String, String> = SingleElementMap("拍摄页", "拍摄点击(拍摄按钮默认状态的点击)")
    //      "拍摄页", "拍摄完成"       拍摄按钮合并状态的点击
    val MEDIA_PSWC: SingleElementMap<String, String> = SingleElementMap("拍摄页", "拍摄完成(拍摄按钮合并状态的点击)")
  }

  /**
   * Album page labels. Field names such as MEDIA_PSDJ and MEDIA_PSWC also appear in the other
   * objects with different action labels, so any reference must name its enclosing object.
   */
  object MediaEventXCY {
    const val EVENT_ID = "cst_zhencheshipin"

    //"相册页", "相册页展示"
    val MEDIA_PSYM: SingleElementMap<String, String> = SingleElementMap("相册页", "相册页展示")
    //      "相册页", "拍摄点击"
    val MEDIA_PSDJ: SingleElementMap<String, String> = SingleElementMap("相册页", "拍摄点击")
    //      "相册页", "更多相册"
    val MEDIA_PSWC: SingleElementMap<String, String> = SingleElementMap("相册页", "更多相册")
  }

  /**
   * Upload middle page labels. Its EVENT_ID has the same value as in the other two objects.
   */
  object MediaEventSCZJY {
    const val EVENT_ID = "cst_zhencheshipin"

    //['上传中间页', '上传选择页展示']
    val MEDIA_PSYM: SingleElementMap<String, String> = SingleElementMap("上传中间页", "上传选择页展示")
    //["上传中间页", "视频添加"]
    val MEDIA_PSDJ: SingleElementMap<String, String> = SingleElementMap("上传中间页", "视频添加")
    //["上传中间页", "视频删除"]
    val MEDIA_PSWC: SingleElementMap<String, String> = SingleElementMap("上传中间页", "视频删除")
    //["上传中间页", "上传确认"]
    val MEDIA_WCDJ: SingleElementMap<String, String> = SingleElementMap("上传中间页", "上传确认")
  }
}
