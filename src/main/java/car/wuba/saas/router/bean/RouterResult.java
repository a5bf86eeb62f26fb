package car.wuba.saas.router.bean;

/**
 * Answer of a route: a code and the service's result text.
 */
public class RouterResult {
    /**
     * 1 is success; an async callback treats every other code as failure.
     */
    public static final int CODE_SUCCESS = 1;
    /** the uri is not of the form CarRouter://&lt;provider&gt;/&lt;service&gt; with a method */
    public static final int CODE_BAD_URI = 2;
    /** no registered provider, service or action answers the route */
    public static final int CODE_NOT_FOUND = 3;
    /**
     * Comes with the thrown error's message as its result.
     */
    public static final int CODE_FAIL = 4;
    /** the answer comes later, through the callback */
    public static final int CODE_PENDING = 8;

    /**
     * The no-argument constructor leaves code 0, which is none of the codes above.
     */
    private int code;
    private String result;

    public RouterResult() {
    }

    public RouterResult(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }
}
