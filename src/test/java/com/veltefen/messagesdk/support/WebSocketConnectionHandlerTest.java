package com.veltefen.messagesdk.support;

import static org.junit.Assert.assertEquals;

import com.veltefen.messagesdk.socket.handler.WebSocketConnection;
import com.veltefen.messagesdk.socket.handler.WebSocketConnectionHandler;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WebSocketConnectionHandler answers the message server's ping with a pong on its connection. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketConnectionHandlerTest {
    private final MockWebServer server = new MockWebServer();
    private WebSocket client;

    @After
    public void tearDown() throws Exception {
        if (client != null) {
            client.cancel();
        }
        server.shutdown();
    }

    @Test
    public void aPingIsAnsweredWithAPong() throws Exception {
        CompletableFuture<WebSocket> serverSide = new CompletableFuture<>();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                serverSide.complete(webSocket);
            }
        }));
        CompletableFuture<WebSocket> opened = new CompletableFuture<>();
        client = new OkHttpClient().newWebSocket(new Request.Builder().url(server.url("/websocket")).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        opened.complete(webSocket);
                    }
                });
        RealWebSocket peer = (RealWebSocket) serverSide.get(5, TimeUnit.SECONDS);
        WebSocketConnectionHandler handler = new WebSocketConnectionHandler(null);
        handler.setConnection(new WebSocketConnection(opened.get(5, TimeUnit.SECONDS)));

        handler.onPing("p".getBytes());

        long end = System.currentTimeMillis() + 5000;
        while (peer.receivedPongCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(1, peer.receivedPongCount());
    }
}
