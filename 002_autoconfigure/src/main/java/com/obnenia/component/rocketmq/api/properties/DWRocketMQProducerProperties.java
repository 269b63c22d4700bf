/*
 * Adds producer settings to the shared fields of DWRocketMQProperties; when RocketMQ is enabled,
 * the auto-configuration fills them from the rocketmq.producer.* settings. A blank or missing
 * number takes its DWRocketMQConstants default, so retrySendTimes becomes 2 and maxMessageSize
 * becomes 4194304 bytes. An unset scanBasePackage becomes com.drarenor, and the same setting is
 * handed to the producer registry post-processor. An application bean named
 * dw-rocketMQProducerProperties replaces the configured one.
 */
package com.obnenia.component.rocketmq.api.properties;

public class DWRocketMQProducerProperties extends DWRocketMQProperties {

    private String scanBasePackage;
    private int sendMsgTimeout;
    private int retrySendTimes;
    private int maxMessageSize;
    private int checkTransactionInterval;

    public String getScanBasePackage() {
        return this.scanBasePackage;
    }

    public void setScanBasePackage(String scanBasePackage) {
        this.scanBasePackage = scanBasePackage;
    }

    public int getSendMsgTimeout() {
        return this.sendMsgTimeout;
    }

    public void setSendMsgTimeout(int sendMsgTimeout) {
        this.sendMsgTimeout = sendMsgTimeout;
    }

    public int getRetrySendTimes() {
        return this.retrySendTimes;
    }

    public void setRetrySendTimes(int retrySendTimes) {
        this.retrySendTimes = retrySendTimes;
    }

    public int getMaxMessageSize() {
        return this.maxMessageSize;
    }

    public void setMaxMessageSize(int maxMessageSize) {
        this.maxMessageSize = maxMessageSize;
    }

    public int getCheckTransactionInterval() {
        return this.checkTransactionInterval;
    }

    public void setCheckTransactionInterval(int checkTransactionInterval) {
        this.checkTransactionInterval = checkTransactionInterval;
    }
}
