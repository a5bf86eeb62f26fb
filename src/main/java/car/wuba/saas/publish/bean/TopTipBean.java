package car.wuba.saas.publish.bean;

import java.io.Serializable;

/**
 * The tip shown on top of a publish form.
 */
public class TopTipBean extends car.wuba.saas.baseRes.BaseResult {
    /**
     * respData starts null and the prompt inside may be null too; check both before showing the
     * tip.
     */
    private Tip respData;

    /** The tip text. */
    public static class Tip implements Serializable {
        private String prompt;

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }
    }

    public Tip getRespData() {
        return respData;
    }

    public void setRespData(Tip respData) {
        this.respData = respData;
    }
}
