package car.wuba.saas.media.video.bean;

import car.wuba.saas.media.router.bean.MediaRouterBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A page's request to pick among its own network pictures: the jump parameters carry "images" (a JSON list of
 * Pic), "maxSelectedNum" and "title"; the answer is the list with each picture's selected flag.
 */
public class MediaCarPicBean extends MediaRouterBean {
    /**
     * Holds the jump parameters that carry the images, the limit and the title.
     */
    private Data data;
    private String callback;
    /**
     * The answer: the same pictures with isSelected set, whether chosen or not.
     */
    private List<Pic> returnDataList;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public List<Pic> getReturnDataList() {
        return returnDataList;
    }

    public void setReturnDataList(List<Pic> returnDataList) {
        this.returnDataList = returnDataList;
    }

    public static class Data implements Serializable {
        /**
         * Values are Objects, so each key must be cast or converted; "images" holds JSON text for
         * a list of Pic.
         */
        private Map<String, Object> jumpParameter;

        public Map<String, Object> getJumpParameter() {
            return jumpParameter;
        }

        public void setJumpParameter(Map<String, Object> jumpParameter) {
            this.jumpParameter = jumpParameter;
        }
    }

    /** A network picture; isSelected is 1 when chosen. */
    public static class Pic implements Serializable {
        private String imgUrl;
        /**
         * The selector adapter counts only the value 1 as chosen; any other value counts as not
         * chosen.
         */
        private int isSelected;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }
    }
}
