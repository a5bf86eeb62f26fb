package car.wuba.saas.share.ways.bean;

import car.wuba.saas.share.model.ShareEntity;
import car.wuba.saas.share.ways.ShareType;

import cn.sharesdk.framework.Platform;

/**
 * Builds the ShareSDK data of a share type from the entity: the fields that type uses.
 */
public class ShareDataFactory {

    public static Platform.ShareParams create(ShareType type, ShareEntity entity) {
        // Fields that a type does not use are left unset.
        Platform.ShareParams params = new Platform.ShareParams();
        switch (type) {
            case TEXT:
                params.setTitle(entity.getTitle());
                params.setText(entity.getContent());
                break;
            // Image and emoji shares carry only the image url, with no title or text.
            case IMAGE:
            case EMOJI:
                params.setImageUrl(entity.getImageUrl());
                break;
            case MINI_PROGRAM:
                // No break here: a mini program share also fills every web field below.
                params.setWxUserName(entity.getMiniProgramId());
                params.setWxPath(entity.getMiniProgramPath());
                // the web page is what older WeChat versions show instead of the mini program
            case WEB:
                params.setTitle(entity.getTitle());
                params.setText(entity.getContent());
                params.setUrl(entity.getUrl());
                params.setImageUrl(entity.getImageUrl());
                break;
        }
        return params;
    }
}
