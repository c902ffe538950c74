/*
 * Answers WebSocket pings for one socket type by sending pongs through the connection given to
 * setConnection, and logs pongs without acting on them; setConnection must be called before any
 * ping arrives.
 */
package com.veltefen.messagesdk.socket.handler;

import com.veltefen.messagesdk.socket.SocketType;
import com.veltefen.messagesdk.socket.handler.info.ConnectionInfo;
import com.veltefen.messagesdk.socket.websocket.interfaces.IWebSocketConnectionHandler;
import com.veltefen.messagesdk.support.SdkLogger;

public class WebSocketConnectionHandler implements IWebSocketConnectionHandler {

    /**
     * Stays null until setConnection assigns it, and both onPing methods use it.
     */
    private WebSocketConnection connection;
    private SocketType socketType;

    public WebSocketConnectionHandler(SocketType socketType) {

        this.socketType = socketType;
    }

    /**
     * Connect events are accepted but ignored here.
     */
    @Override
    public void onConnect(ConnectionInfo connectionInfo) {

    }

    @Override
    public void onPing() {

        SdkLogger.debug("WebSocketConnectionHandler", "onPing() " + socketType);

        // A plain ping gets a pong with no payload.
        connection.sendPong();
    }

    @Override
    public void onPong() {
        SdkLogger.debug("WebSocketConnectionHandler", "onPone() " + socketType);

    }

    @Override
    public void setConnection(WebSocketConnection connection) {
        SdkLogger.debug("WebSocketConnectionHandler", "setConnection() " + socketType);

        this.connection = connection;
    }

    @Override
    public void onPong(byte[] payload) {
        SdkLogger.debug("WebSocketConnectionHandler", "onPong(byte[] payload)" + socketType);

    }

    @Override
    public void onPing(byte[] payload) {
        SdkLogger.debug("WebSocketConnectionHandler", "onPine(byte[] payload)" + socketType);

        // Sends the ping's own payload back in the pong.
        connection.sendPong(payload);
    }
}
