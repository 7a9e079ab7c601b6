package stomp;

import java.util.TreeMap;

/**
 * Connection state change, with an optional error and STOMP headers.
 */
public class StompEvent {
    // Lưu trữ trạng thái của kết nối WebSocket
    private final ConnectionState state;

    // Lưu trữ lỗi nếu có khi có sự thay đổi trạng thái kết nối WebSocket
    private Exception error;

    // Lưu trữ headers của gói tin STOMP
    private TreeMap headers = new TreeMap();

    // Constructor với trạng thái kết nối WebSocket
    public StompEvent(ConnectionState state) {
        this.state = state;
    }

    // Constructor với trạng thái kết nối WebSocket và lỗi
    public StompEvent(ConnectionState state, Exception error) {
        this.state = state;
        this.error = error;
    }

    // Trả về lỗi nếu có khi có sự thay đổi trạng thái kết nối WebSocket
    public Exception getError() {
        return error;
    }

    // Trả về trạng thái kết nối WebSocket
    public ConnectionState getState() {
        return state;
    }

    // Đặt headers của gói tin STOMP
    public void setHeaders(TreeMap headers) {
        this.headers = headers;
    }

    // Trạng thái của kết nối WebSocket
    public static enum ConnectionState {
        OPENED, // Kết nối WebSocket đã mở
        CLOSED, // Kết nối WebSocket đã đóng
        ERROR, // Có lỗi xảy ra với kết nối WebSocket
        FAILED_SERVER_HEARTBEAT // Không nhận được phản hồi từ máy chủ khi gửi gói tin để kiểm tra kết nối
    }
}
