/*
 * A Throwable that carries an integer code, read back through getCode.
 */
package app.error;

public class CodedException extends Throwable {

    private int code;

    public CodedException(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
