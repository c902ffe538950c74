// Stand-in for the cloud-game host message SDK's WebSocketConnection: pongs go out on OkHttp's web socket.
package com.veltefen.messagesdk.socket.handler;

import okhttp3.WebSocket;
import okhttp3.internal.ws.RealWebSocket;
import okio.ByteString;

public class WebSocketConnection {
    private final RealWebSocket webSocket;

    /** The socket OkHttpClient.newWebSocket opened. */
    public WebSocketConnection(WebSocket webSocket) {
        this.webSocket = (RealWebSocket) webSocket;
    }

    public void sendPong() {
        webSocket.pong(ByteString.EMPTY);
    }

    public void sendPong(byte[] payload) {
        webSocket.pong(ByteString.of(payload));
    }
}
