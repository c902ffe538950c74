// Stand-in for the cloud-game host message SDK's ConnectionInfo (what a new connection reports).
package com.veltefen.messagesdk.socket.handler.info;

public class ConnectionInfo {
}
