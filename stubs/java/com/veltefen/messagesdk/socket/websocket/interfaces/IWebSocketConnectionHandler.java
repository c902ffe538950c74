// Stand-in for the cloud-game host message SDK's IWebSocketConnectionHandler (a socket's frame callbacks).
package com.veltefen.messagesdk.socket.websocket.interfaces;

import com.veltefen.messagesdk.socket.handler.WebSocketConnection;
import com.veltefen.messagesdk.socket.handler.info.ConnectionInfo;

public interface IWebSocketConnectionHandler {
    void onConnect(ConnectionInfo connectionInfo);

    void onPing();

    void onPing(byte[] payload);

    void onPong();

    void onPong(byte[] payload);

    void setConnection(WebSocketConnection connection);
}
