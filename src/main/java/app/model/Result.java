package app.model;

/**
 * Reply of the key server: a code and its data.
 */
public class Result<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
