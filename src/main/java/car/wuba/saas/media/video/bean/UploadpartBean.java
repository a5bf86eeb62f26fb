package car.wuba.saas.media.video.bean;

/**
 * One part of a file being uploaded: where it starts, how many bytes and their SHA-1 (hex).
 */
public class UploadpartBean {
    /**
     * Offset and length are ints, so parts lie within the first 2 GiB of a file; UploadVideoHelper
     * casts its long offset down.
     */
    private int offset;
    private int datalen;
    private String datasha;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getDatalen() {
        return datalen;
    }

    public void setDatalen(int datalen) {
        this.datalen = datalen;
    }

    public String getDatasha() {
        return datasha;
    }

    public void setDatasha(String datasha) {
        this.datasha = datasha;
    }
}
