/*
 * Unchecked, message-only exception; a blank RocketMQ endpoint fails startup with it.
 */
package com.obnenia.component.rocketmq;

public class DWRocketMQException extends RuntimeException {

    public DWRocketMQException(String message) {
        super(message);
    }
}
