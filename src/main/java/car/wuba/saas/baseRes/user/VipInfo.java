package car.wuba.saas.baseRes.user;

import java.io.Serializable;
import java.util.List;

/** One membership of the user, as the VIP info reply sends it: the product and the categories and cities it covers. */
public class VipInfo implements Serializable {

    /** The membership (网邻通) id; 0 when the user has none of this kind. */
    private long wltId;
    private int productTypeid;
    private int productId;
    /** Category ids the membership covers (two-digit prefixes of info ids). */
    private List<String> dispcateList;
    /** City ids, in step with dispcityNameList. */
    List<String> dispcityList;
    private List<String> dispcityNameList;

    public long getWltId() {
        return wltId;
    }

    public void setWltId(long wltId) {
        this.wltId = wltId;
    }

    public int getProductTypeid() {
        return productTypeid;
    }

    public void setProductTypeid(int productTypeid) {
        this.productTypeid = productTypeid;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public List<String> getDispcateList() {
        return dispcateList;
    }

    public void setDispcateList(List<String> dispcateList) {
        this.dispcateList = dispcateList;
    }

    public List<String> getDispcityList() {
        return dispcityList;
    }

    public void setDispcityList(List<String> dispcityList) {
        this.dispcityList = dispcityList;
    }

    public List<String> getDispcityNameList() {
        return dispcityNameList;
    }

    public void setDispcityNameList(List<String> dispcityNameList) {
        this.dispcityNameList = dispcityNameList;
    }
}
