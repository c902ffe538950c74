// Stand-in for the cloud-game host message SDK's ConfigItem (a changed config and its data).
package com.veltefen.messagesdk.entity;

public class ConfigItem {
    private String configName;
    private String data;

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
