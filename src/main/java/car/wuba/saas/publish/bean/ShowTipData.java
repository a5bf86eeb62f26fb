/*
 * Holds a posting-restriction message as the server sends it. An ErrMsg carries a flag saying
 * whether posting is blocked, a title and a list of Msg lines, each holding one text. Every class
 * is Serializable, so the whole tree can travel in a Bundle or Intent.
 */
package car.wuba.saas.publish.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Why the user may not (or may only with care) post: a title, the lines and whether posting is blocked.
 */
public class ShowTipData implements Serializable {
    private ErrMsg errMsg;

    /** The message itself. */
    public static class ErrMsg implements Serializable {
        /**
         * True means posting is blocked; false, which is also the value when the field is never
         * set, leaves posting allowed.
         */
        private boolean unablePost;
        private String title;
        /**
         * Stays null until setMsg is called, so readers must check it before iterating.
         */
        private ArrayList<Msg> msg;

        public boolean isUnablePost() {
            return unablePost;
        }

        public void setUnablePost(boolean unablePost) {
            this.unablePost = unablePost;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<Msg> getMsg() {
            return msg;
        }

        public void setMsg(ArrayList<Msg> msg) {
            this.msg = msg;
        }
    }

    /** One line. */
    public static class Msg implements Serializable {
        private String txt;

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }

    public ErrMsg getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(ErrMsg errMsg) {
        this.errMsg = errMsg;
    }
}
