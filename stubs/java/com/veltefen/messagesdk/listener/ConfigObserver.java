// Stand-in for the cloud-game host message SDK's ConfigObserver (told when a host config file changes).
package com.veltefen.messagesdk.listener;

import com.veltefen.messagesdk.entity.ConfigType;

public interface ConfigObserver {
    void notify(ConfigType type);
}
