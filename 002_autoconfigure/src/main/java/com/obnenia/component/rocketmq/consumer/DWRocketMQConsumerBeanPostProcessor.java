package com.obnenia.component.rocketmq.consumer;

import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * Stand-in: the consumer subscription that this post-processor stands for is not part of these
 * sources. It changes no bean.
 */
public class DWRocketMQConsumerBeanPostProcessor implements BeanPostProcessor {
}
