/*
 * Describes one post in two layers. The outer bean adds respData to BaseResult. PramsBean holds
 * the form itself: fields picked from option lists use TextValueObj or IVTextObj, and typed fields
 * are plain Strings. Every type here is Serializable, so a whole form, nested options included,
 * can be written out and read back in one piece. Each getter returns the stored reference, so an
 * edit made through a returned option object changes the form in place.
 */
package car.wuba.saas.publish.bean;

import java.io.Serializable;

/**
 * A post's fields as the modify server sends them (respData), and as the forms keep them for drafts.
 */
public class PublishParamBean extends car.wuba.saas.baseRes.BaseResult {
    /**
     * null until set, so check it before reading any field of the form.
     */
    private PramsBean respData;

    /** An option: the text shown and the value sent. */
    public static class TextValueObj implements Serializable {
        private String text;
        private String value;

        /**
         * Leaves text and value null, so the object can be built empty and filled later through
         * the setters.
         */
        public TextValueObj() {
        }

        /**
         * Sets both parts at once. text is what a form row shows and value is what a request
         * carries, so two options with the same text can still differ by value.
         */
        public TextValueObj(String text, String value) {
            this.text = text;
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /** An option of a server list: its id, the value sent and the text shown. */
    public static class IVTextObj implements Serializable {
        /**
         * The three strings are stored as given, with no checks or defaults.
         */
        private String i;
        private String v;
        private String text;

        /**
         * Empty constructor; all three fields stay null until set.
         */
        public IVTextObj() {
        }

        /**
         * Fills i, v and text in that argument order. Swapping the first two arguments compiles
         * without error, because all three are Strings.
         */
        public IVTextObj(String i, String v, String text) {
            this.i = i;
            this.v = v;
            this.text = text;
        }

        public String getI() {
            return i;
        }

        public void setI(String i) {
            this.i = i;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /** The form: draft id, title and date, category fields and contact. */
    public static class PramsBean implements Serializable {
        private String draftId;
        private String title;
        /**
         * The only long field. Its unit is not fixed by this class, and a form whose date was
         * never set holds 0.
         */
        private long date;
        private String infoid;
        private String source;
        private String displocalid;
        private String displocalname;
        /**
         * The picked-option fields keep text and value together, so a saved form can be shown
         * again without looking the option up.
         */
        private TextValueObj brand;
        private TextValueObj chexi;
        private TextValueObj carchexing;
        private TextValueObj cheshenyanse;
        /**
         * buytime is a plain String, unlike its neighbour shangpaiyuefen, so its format is
         * whatever the code that fills it writes.
         */
        private String buytime;
        private TextValueObj shangpaiyuefen;
        /**
         * These three are plain strings as well; this class applies no format or order to them.
         */
        private String cjshijian;
        private String qxshijian;
        private String syshijian;
        /**
         * Option fields again: each holds the shown text and the sent value, and is null until
         * picked.
         */
        private TextValueObj annualSurvey;
        private TextValueObj SALI;
        private TextValueObj businessInsurance;
        private String baoyang;
        private String shiguqk;
        /**
         * Numbers kept as text. An empty or non-numeric entry is stored as it is, so convert and
         * check these values before any arithmetic.
         */
        private String rundistance;
        private String minprice;
        private String advertisement;
        private String content;
        /**
         * Same names and types as the three fields of ContactBean.Contact.
         */
        private String goblianxiren;
        private String phone;
        private String isbiz;
        private String pic;
        private TextValueObj leibie;
        /**
         * Fields that come from server lists use IVTextObj, keeping that list's i and v beside the
         * text shown.
         */
        private IVTextObj baoyangjixing;
        private String baoyangxiangmu;
        private String dizhishuru;
        private String shifougenghuan;
        /**
         * Both of these are IVTextObj, so each keeps its own i, v and text and is null until set.
         */
        private IVTextObj peijianjixing;
        private IVTextObj peijianmingcheng;
        /**
         * Primitive boolean, so it reads false on any form where it was never set.
         */
        private boolean partsnameflag;
        /**
         * Plain strings; no value set is enforced here.
         */
        private String shiyongcheliang;
        private String shifouyouji;

        public String getDraftId() {
            return draftId;
        }

        public void setDraftId(String draftId) {
            this.draftId = draftId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public String getInfoid() {
            return infoid;
        }

        public void setInfoid(String infoid) {
            this.infoid = infoid;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getDisplocalid() {
            return displocalid;
        }

        public void setDisplocalid(String displocalid) {
            this.displocalid = displocalid;
        }

        public String getDisplocalname() {
            return displocalname;
        }

        public void setDisplocalname(String displocalname) {
            this.displocalname = displocalname;
        }

        public TextValueObj getBrand() {
            return brand;
        }

        public void setBrand(TextValueObj brand) {
            this.brand = brand;
        }

        public TextValueObj getChexi() {
            return chexi;
        }

        public void setChexi(TextValueObj chexi) {
            this.chexi = chexi;
        }

        public TextValueObj getCarchexing() {
            return carchexing;
        }

        public void setCarchexing(TextValueObj carchexing) {
            this.carchexing = carchexing;
        }

        public TextValueObj getCheshenyanse() {
            return cheshenyanse;
        }

        public void setCheshenyanse(TextValueObj cheshenyanse) {
            this.cheshenyanse = cheshenyanse;
        }

        public String getBuytime() {
            return buytime;
        }

        public void setBuytime(String buytime) {
            this.buytime = buytime;
        }

        public TextValueObj getShangpaiyuefen() {
            return shangpaiyuefen;
        }

        public void setShangpaiyuefen(TextValueObj shangpaiyuefen) {
            this.shangpaiyuefen = shangpaiyuefen;
        }

        public String getCjshijian() {
            return cjshijian;
        }

        public void setCjshijian(String cjshijian) {
            this.cjshijian = cjshijian;
        }

        public String getQxshijian() {
            return qxshijian;
        }

        public void setQxshijian(String qxshijian) {
            this.qxshijian = qxshijian;
        }

        public String getSyshijian() {
            return syshijian;
        }

        public void setSyshijian(String syshijian) {
            this.syshijian = syshijian;
        }

        public TextValueObj getAnnualSurvey() {
            return annualSurvey;
        }

        public void setAnnualSurvey(TextValueObj annualSurvey) {
            this.annualSurvey = annualSurvey;
        }

        public TextValueObj getSALI() {
            return SALI;
        }

        public void setSALI(TextValueObj SALI) {
            this.SALI = SALI;
        }

        public TextValueObj getBusinessInsurance() {
            return businessInsurance;
        }

        public void setBusinessInsurance(TextValueObj businessInsurance) {
            this.businessInsurance = businessInsurance;
        }

        public String getBaoyang() {
            return baoyang;
        }

        public void setBaoyang(String baoyang) {
            this.baoyang = baoyang;
        }

        public String getShiguqk() {
            return shiguqk;
        }

        public void setShiguqk(String shiguqk) {
            this.shiguqk = shiguqk;
        }

        public String getRundistance() {
            return rundistance;
        }

        public void setRundistance(String rundistance) {
            this.rundistance = rundistance;
        }

        public String getMinprice() {
            return minprice;
        }

        public void setMinprice(String minprice) {
            this.minprice = minprice;
        }

        public String getAdvertisement() {
            return advertisement;
        }

        public void setAdvertisement(String advertisement) {
            this.advertisement = advertisement;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGoblianxiren() {
            return goblianxiren;
        }

        public void setGoblianxiren(String goblianxiren) {
            this.goblianxiren = goblianxiren;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIsbiz() {
            return isbiz;
        }

        public void setIsbiz(String isbiz) {
            this.isbiz = isbiz;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public TextValueObj getLeibie() {
            return leibie;
        }

        public void setLeibie(TextValueObj leibie) {
            this.leibie = leibie;
        }

        public IVTextObj getBaoyangjixing() {
            return baoyangjixing;
        }

        public void setBaoyangjixing(IVTextObj baoyangjixing) {
            this.baoyangjixing = baoyangjixing;
        }

        public String getBaoyangxiangmu() {
            return baoyangxiangmu;
        }

        public void setBaoyangxiangmu(String baoyangxiangmu) {
            this.baoyangxiangmu = baoyangxiangmu;
        }

        public String getDizhishuru() {
            return dizhishuru;
        }

        public void setDizhishuru(String dizhishuru) {
            this.dizhishuru = dizhishuru;
        }

        public String getShifougenghuan() {
            return shifougenghuan;
        }

        public void setShifougenghuan(String shifougenghuan) {
            this.shifougenghuan = shifougenghuan;
        }

        public IVTextObj getPeijianjixing() {
            return peijianjixing;
        }

        public void setPeijianjixing(IVTextObj peijianjixing) {
            this.peijianjixing = peijianjixing;
        }

        public IVTextObj getPeijianmingcheng() {
            return peijianmingcheng;
        }

        public void setPeijianmingcheng(IVTextObj peijianmingcheng) {
            this.peijianmingcheng = peijianmingcheng;
        }

        public boolean isPartsnameflag() {
            return partsnameflag;
        }

        public void setPartsnameflag(boolean partsnameflag) {
            this.partsnameflag = partsnameflag;
        }

        public String getShiyongcheliang() {
            return shiyongcheliang;
        }

        public void setShiyongcheliang(String shiyongcheliang) {
            this.shiyongcheliang = shiyongcheliang;
        }

        public String getShifouyouji() {
            return shifouyouji;
        }

        public void setShifouyouji(String shifouyouji) {
            this.shifouyouji = shifouyouji;
        }
    }

    public PramsBean getRespData() {
        return respData;
    }

    public void setRespData(PramsBean respData) {
        this.respData = respData;
    }
}
