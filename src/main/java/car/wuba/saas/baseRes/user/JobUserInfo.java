/*
 * Recruiter profile built from a JSON object, with every value kept as a String. The parsing
 * constructor first applies the defaults from init and then overwrites only the keys that are
 * present. Several keys differ from the field names: jobtype, isvip and hasPost fill jobType,
 * userType and createdJob.
 */
package car.wuba.saas.baseRes.user;

import org.json.JSONException;
import org.json.JSONObject;

public class JobUserInfo {
    /**
     * 企业名称
     */
    private String companyname;
    /**
     * 我的招聘状态
     */
    private String jobType;
    /**
     * 联系电话
     */
    private String phone;
    /**
     * 联系人
     */
    private String contact;
    /**
     * 头像地址
     */
    private String imageUrl;
    /**
     * 已发布招聘
     */
    private String createdJob;
    /**
     * 未发招聘
     */
    private String createqy;
    /**
     * 有 logo
     */
    private String islogo;
    /**
     * 百分比
     */
    private String companyper;
    /**
     * 是否是VIP
     */
    private String userType = "-1";

    public JobUserInfo() {
        init();
    }

    /**
     * A null json also skips init, which leaves every field null except userType at "-1";
     * getCompanyper then returns "0".
     */
    public JobUserInfo(JSONObject json) {
        if (json != null) {
            try {
                init();
                if (json.has("companyname")) companyname = json.getString("companyname");
                if (json.has("jobtype")) jobType = json.getString("jobtype");
                if (json.has("isvip")) userType = json.getString("isvip");
                if (json.has("phone")) phone = json.getString("phone");
                if (json.has("contact")) contact = json.getString("contact");
                if (json.has("createqy")) createqy = json.getString("createqy");
                if (json.has("hasPost")) createdJob = json.getString("hasPost");
                if (json.has("imageUrl"))
                    imageUrl = json.getString("imageUrl").replace("/big/", "/small/").replace("/tiny/", "/small/");
                if (json.has("islogo")) islogo = json.getString("islogo");
            } catch (JSONException e) {
                // A failed read throws away the values parsed so far by restoring the defaults.
                // userType is not reset by init, so it keeps "-1" or whatever isvip had already
                // set.
                init();
                e.printStackTrace();
            }
        }
    }

    private void init() {
        // 我的招聘状态
        jobType = "0";
        // 头像地址
        imageUrl = "";
        // 企业名称
        companyname = "";
        // 联系电话
        phone = "";
        // 联系人
        contact = "";
        // 已发布招聘
        createdJob = "" + 0;
        // 未发招聘
        createqy = "" + 0;
        //有 logo
        islogo = "" + 0;
        // No JSON key sets companyper, so parsed objects keep "100" unless setCompanyper changes
        // it.
        companyper = "" + 100;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCreateqy() {
        return createqy;
    }

    public void setCreateqy(String createqy) {
        this.createqy = createqy;
    }

    public String getCreatedJob() {
        return createdJob;
    }

    public void setCreatedJob(String createdJob) {
        this.createdJob = createdJob;
    }

    public boolean getLogo() {
        // Only the exact string "1" counts as having a logo; the default "0", null or any other
        // value gives false.
        return "1".equals(islogo);
    }

    public String getCompanyper() {
        return companyper == null ? "0" : companyper;
    }

    public void setCompanyper(String companyper) {
        this.companyper = companyper;
    }
}
