/*
 * Holds the settings shared by producer and consumer, through plain accessors with no checks. The
 * auto-configuration copies rocketmq.endpoints into both subclasses and fails startup if it is
 * blank. It reads an sslEnabled of TRUE as true and leaves a blank access key null.
 */
package com.obnenia.component.rocketmq.api.properties;

public class DWRocketMQProperties {

    private String endpoints;
    private String accessKey;
    private String secretKey;
    private boolean sslEnabled;

    public String getEndpoints() {
        return this.endpoints;
    }

    public void setEndpoints(String endpoints) {
        this.endpoints = endpoints;
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public boolean isSslEnabled() {
        return this.sslEnabled;
    }

    public void setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
    }
}
