/*
 * Upload failure event keyed by identify path that may carry the failed upload bean; with the
 * one-argument constructor the bean stays null until setBean is called.
 */
package car.wuba.saas.media.video.event;

import car.wuba.saas.media.video.bean.UploadMediaBean;

/**
 * 上传失败事件
 */
public class UploadFailEvent extends UploadBaseEvent {
    UploadMediaBean bean;

    public UploadMediaBean getBean() {
        return bean;
    }

    public void setBean(UploadMediaBean bean) {
        this.bean = bean;
    }

    public UploadFailEvent(String identifyPath, UploadMediaBean bean) {
        super(identifyPath);
        this.bean = bean;
    }

    public UploadFailEvent(String identifyPath) {
        super(identifyPath);
    }
}
