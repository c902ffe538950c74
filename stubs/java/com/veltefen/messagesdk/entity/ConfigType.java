// Stand-in for the cloud-game host message SDK's ConfigType (which host config file changed).
package com.veltefen.messagesdk.entity;

public enum ConfigType {
    CONFIG_INFO,
    PAY_INFO
}
