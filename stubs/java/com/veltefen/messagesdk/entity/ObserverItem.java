// Stand-in for the cloud-game host message SDK's ObserverItem (a watched file and its config type).
package com.veltefen.messagesdk.entity;

public class ObserverItem {
    private ConfigType configType;
    private String configFile;

    public ConfigType getConfigType() {
        return configType;
    }

    public void setConfigType(ConfigType configType) {
        this.configType = configType;
    }

    public String getConfigFile() {
        return configFile;
    }

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }
}
