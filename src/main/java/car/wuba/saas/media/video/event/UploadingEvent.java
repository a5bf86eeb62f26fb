/*
 * In-progress upload event whose identify path is read from the bean at construction, so a null
 * bean throws there; setBean afterwards replaces only the bean field.
 */
package car.wuba.saas.media.video.event;

import car.wuba.saas.media.video.bean.UploadMediaBean;

/**
 * 上传进行中
 */

public class UploadingEvent extends UploadBaseEvent {
    private UploadMediaBean bean;

    public UploadingEvent(UploadMediaBean bean) {
        super(bean.getIdentifyPath());
        this.bean = bean;
    }

    public UploadMediaBean getBean() {
        return bean;
    }

    public void setBean(UploadMediaBean bean) {
        this.bean = bean;
    }
}
