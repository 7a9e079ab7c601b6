package stomp;

/**
 * Immutable name and value pair, with no checks on either.
 */
public class StompHeader {
    private final String name;
    private final String value;

    /**
     * Khởi tạo một đối tượng StompHeader với tên và giá trị.
     *
     * @param name tên của Stomp header
     * @param value giá trị của Stomp header
     */
    public StompHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Trả về tên của Stomp header
     *
     * @return tên của Stomp header
     */
    public String getName() {
        return name;
    }

    /**
     * Trả về giá trị của Stomp header
     *
     * @return giá trị của Stomp header
     */
    public String getValue() {
        return value;
    }

    /**
     * Trả về chuỗi biểu diễn của Stomp header
     *
     * @return chuỗi biểu diễn của Stomp header
     */
    @Override
    public String toString() {
        // Formats as StompHeader{name=value}, and null parts print as "null".
        return "StompHeader{" + name + '=' + value + '}';
    }
}
