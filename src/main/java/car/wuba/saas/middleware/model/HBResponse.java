package car.wuba.saas.middleware.model;

/**
 * Reply to a hybrid page: the JS function to call and the text put raw between its parentheses.
 */
public class HBResponse {
    private String callback;
    /**
     * The data is inserted as is, so it must already be valid JS argument text.
     */
    private String data;

    public HBResponse(String callback, String data) {
        this.callback = callback;
        this.data = data;
    }

    public String getCallback() {
        return callback;
    }

    public String getData() {
        return data;
    }

    /**
     * Only the data can be replaced; the callback is fixed when the response is built.
     */
    public void setData(String data) {
        this.data = data;
    }
}
