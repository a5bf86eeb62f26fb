/*
 * Shared names for Intent extras, so the screen that sends data and the one that reads it use the
 * same key; MediaEditorPresenter uses PIC_DATA and ADAPTER_POSITION.
 */
package car.wuba.saas.media.video.common;

public interface IntentExtraKey {
    String MEDIA_HYBRID_VO = "media_hybrid_vo";
    String PHOTO_HYBRID_VO = "photo_hybrid_vo";

    //本地图片选择器
    String ADAPTER_POSITION = "adapterPosition";
    String MAX_PIC_NUM = "maxPicNum";
    String MAX_VIDEO_NUM = "maxVideoNum";

    String SELECT_DESC = "select_desc";
    String DATA_POSITION = "dataPosition";
    String SELECTED_PIC_DATA = "selectedPicData";
    String PREVIEW_DATA = "previewData";
    String PIC_DATA = "picData";
    String GALLERY_PROXY = "galleryProxy";
    String IS_NEED_TAKING_PIC = "is_need_taking_pic";//是否需要拍照选项

}
