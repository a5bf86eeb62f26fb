package car.wuba.saas.rn;

/**
 * One RN bundle as the server lists it (id, version, address, whether it is split from the common
 * bundle) and where its file is on the device.
 */
public class VersionBean {
    private String bundleId;
    private String version;
    private String url;
    private boolean unpacking;
    /**
     * Set on the device by getRN or getReactNativeByScan. It is not part of the server's list.
     */
    public String localFilePath;

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * True for a business bundle that runs after common.bundle.
     */
    public boolean isUnpacking() {
        return unpacking;
    }

    public void setUnpacking(boolean unpacking) {
        this.unpacking = unpacking;
    }
}
