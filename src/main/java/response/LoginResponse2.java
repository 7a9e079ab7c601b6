package response;

/**
 * The outcome of a request to the messaging server (login, registration, group changes): a
 * response code (200 is success), a message to show on failure, and the object the request made,
 * if any (such as the new thread).
 */
public class LoginResponse2 {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getResponseCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LoginResponse2{code=" + code + ", message=" + message + "}";
    }
}
