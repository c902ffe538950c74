// Stand-in for the cloud-game host message SDK's SocketType (which socket a handler serves; only logged).
package com.veltefen.messagesdk.socket;

public enum SocketType {
}
