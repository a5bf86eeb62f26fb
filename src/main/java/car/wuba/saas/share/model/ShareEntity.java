package car.wuba.saas.share.model;

import java.io.Serializable;
import java.util.List;

/**
 * One thing to share: its way (type: text, web, minipro, image, emoji), content, and the platforms offered for it.
 */
public class ShareEntity implements Serializable {

    /**
     * Passed unchanged to the platform factory, and it decides which ShareSDK fields are filled.
     * Must be one of text, web, minipro, image or emoji.
     */
    private String type;
    /**
     * Title and content are sent with text, web and minipro shares.
     */
    private String title;
    private String content;
    /**
     * The link for web and minipro shares. It is also what CopyUrl puts on the clipboard.
     */
    private String url;
    /**
     * Sent with image and emoji shares, and with web and minipro shares.
     */
    private String imageUrl;
    /** The WeChat mini program's user name and page path, for the minipro type. */
    private String miniProgramId;
    private String miniProgramPath;
    /**
     * The share dialog's cells. These are part of the serialized form, so PlatformItem stays
     * Serializable.
     */
    private List<PlatformItem> platforms;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public List<PlatformItem> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(List<PlatformItem> platforms) {
        this.platforms = platforms;
    }

    /**
     * One cell of the share panel: pName a PlatformType value ("Wechat", "QQ", "CopyUrl" ...), pTitle its label.
     */
    public static class PlatformItem implements Serializable {
        private String pName;
        private String pTitle;

        public String getpName() {
            return pName;
        }

        public void setpName(String pName) {
            this.pName = pName;
        }

        public String getpTitle() {
            return pTitle;
        }

        public void setpTitle(String pTitle) {
            this.pTitle = pTitle;
        }
    }
}
