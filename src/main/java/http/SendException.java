package http;

/**
 * A DataSender could not deliver its data: the server answered with an HTTP error code, or
 * (code 0) gave no answer.
 */
public class SendException extends Exception {
    private final int code;

    public SendException(int code, Throwable cause) {
        super("Send failed, HTTP code " + code, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
