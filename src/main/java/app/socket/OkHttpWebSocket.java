package app.socket;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import stomp.StompEvent;

public class OkHttpWebSocket extends MediaBusiness {
    private final String url;
    private final Map<String, String> headers;
    private final OkHttpClient client;
    private WebSocket socket;

    public OkHttpWebSocket(String url, Map<String, String> headers, OkHttpClient okHttpClient) {
        this.url = url;
        this.headers = headers == null ? new HashMap<>() : headers;
        this.client = okHttpClient;
    }

    private void addHeaders(Request.Builder builder, Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    private TreeMap<String, String> extractHeaders(Response response) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        Headers responseHeaders = response.headers();
        for (String name : responseHeaders.names()) {
            treeMap.put(name, responseHeaders.get(name));
        }
        return treeMap;
    }

    @Override
    protected void connect() {
        Request.Builder builder = new Request.Builder().url(this.url);
        addHeaders(builder, this.headers);
        this.socket = this.client.newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // The socket is cleared before CLOSED is emitted, so listeners reacting to CLOSED
                // see no live socket.
                OkHttpWebSocket.this.socket = null;
                OkHttpWebSocket.this.emitEvent(new StompEvent(StompEvent.ConnectionState.CLOSED));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Replies to the server's close with the same code and reason, which lets onClosed
                // fire and emit CLOSED.
                webSocket.close(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
                // ERROR is emitted before CLOSED, so subscribers see the cause first; the original
                // throwable is wrapped as the cause.
                OkHttpWebSocket.this.emitEvent(new StompEvent(StompEvent.ConnectionState.ERROR, new Exception(throwable)));
                OkHttpWebSocket.this.socket = null;
                OkHttpWebSocket.this.emitEvent(new StompEvent(StompEvent.ConnectionState.CLOSED));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                OkHttpWebSocket.this.emitMessage(text);
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                StompEvent stompEvent = new StompEvent(StompEvent.ConnectionState.OPENED);
                // Response headers are copied into a sorted map, one value per name, so repeated
                // headers keep only one value.
                stompEvent.setHeaders(OkHttpWebSocket.this.extractHeaders(response));
                OkHttpWebSocket.this.emitEvent(stompEvent);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames are converted to a string and delivered through the same message
                // stream as text frames.
                OkHttpWebSocket.this.emitMessage(bytes.I());
            }
        });
    }

    @Override
    protected Object getSocket() {
        return this.socket;
    }

    @Override
    public void close() {
        // Reads the field once, since a listener callback may set it to null meanwhile.
        WebSocket webSocket = this.socket;
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code; nothing happens if never connected or
            // already closed.
            webSocket.close(1000, "");
        }
    }

    @Override
    protected void sendMessage(String message) {
        // Assumes connect() has run and the socket is still open; throws if the socket was cleared
        // by a close or failure.
        this.socket.send(message);
    }
}
