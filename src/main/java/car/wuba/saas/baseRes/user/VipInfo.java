/*
 * Serializable record of one VIP product: its ids, plus three string lists of display categories,
 * city ids and city names.
 */
package car.wuba.saas.baseRes.user;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One VIP (wlt) product of the user: the product, and the categories and cities it may publish in.
 */
public class VipInfo implements Serializable {
    /**
     * The numeric fields default to 0 until a setter or deserialization fills them.
     */
    private long wltId;
    private int productTypeid;
    private int productId;
    /**
     * The lists start empty, so the getters return an empty list rather than null unless a setter
     * passes null. Setters keep the list they are given, not a copy, so later changes the caller
     * makes to that list show through here.
     */
    private ArrayList<String> dispcateList = new ArrayList<>();
    /** City ids; User reads the first one as the default city. */
    public ArrayList<String> dispcityList = new ArrayList<>();
    private ArrayList<String> dispcityNameList = new ArrayList<>();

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

    public ArrayList<String> getDispcateList() {
        return dispcateList;
    }

    public void setDispcateList(ArrayList<String> dispcateList) {
        this.dispcateList = dispcateList;
    }

    public ArrayList<String> getDispcityList() {
        return dispcityList;
    }

    /**
     * An empty list leaves User no first element to read as the default city.
     */
    public void setDispcityList(ArrayList<String> dispcityList) {
        this.dispcityList = dispcityList;
    }

    public ArrayList<String> getDispcityNameList() {
        return dispcityNameList;
    }

    public void setDispcityNameList(ArrayList<String> dispcityNameList) {
        this.dispcityNameList = dispcityNameList;
    }
}
