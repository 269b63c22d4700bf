package com.obnenia.component.rocketmq.api.config;

/**
 * Gives the application's settings to the RocketMQ configuration. The application supplies it as
 * the bean named "dwRocketMQConfigProvider".
 */
public interface DWRocketMQConfigProvider {

    String getApplicationProperty(String key);
}
