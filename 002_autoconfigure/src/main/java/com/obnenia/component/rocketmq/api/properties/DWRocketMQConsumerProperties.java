/*
 * Adds consumer settings to the shared endpoint, credentials and SSL flag of DWRocketMQProperties,
 * through plain accessors with no checks. When RocketMQ is enabled, the auto-configuration fills
 * each field from the rocketmq.consumer.* settings. A number left out falls back to its
 * DWRocketMQConstants default, for example 16 retries, 20 threads or 67108864 cached bytes per
 * queue. A value that is not a number fails startup instead.
 */
package com.obnenia.component.rocketmq.api.properties;

public class DWRocketMQConsumerProperties extends DWRocketMQProperties {

    private int retryConsumeTimes;
    private int consumeThreadNum;
    private int maxCacheMsgNum;
    private int maxCacheMsgSize;
    private int consumeRequestTimeout;

    public int getRetryConsumeTimes() {
        return this.retryConsumeTimes;
    }

    public void setRetryConsumeTimes(int retryConsumeTimes) {
        this.retryConsumeTimes = retryConsumeTimes;
    }

    public int getConsumeThreadNum() {
        return this.consumeThreadNum;
    }

    public void setConsumeThreadNum(int consumeThreadNum) {
        this.consumeThreadNum = consumeThreadNum;
    }

    public int getMaxCacheMsgNum() {
        return this.maxCacheMsgNum;
    }

    public void setMaxCacheMsgNum(int maxCacheMsgNum) {
        this.maxCacheMsgNum = maxCacheMsgNum;
    }

    public int getMaxCacheMsgSize() {
        return this.maxCacheMsgSize;
    }

    public void setMaxCacheMsgSize(int maxCacheMsgSize) {
        this.maxCacheMsgSize = maxCacheMsgSize;
    }

    public int getConsumeRequestTimeout() {
        return this.consumeRequestTimeout;
    }

    public void setConsumeRequestTimeout(int consumeRequestTimeout) {
        this.consumeRequestTimeout = consumeRequestTimeout;
    }
}
