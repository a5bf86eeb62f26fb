package car.wuba.saas.rn.response;

/**
 * Reply to an RN page's request: the protocol (the JS side's name of the request) and the data.
 */
public class RNResponse {
    /**
     * fastjson writes this through its getters, so the JS side reads "protocol" and "data".
     */
    private String protocol;
    private String data;

    public RNResponse(String protocol, String data) {
        this.protocol = protocol;
        this.data = data;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
