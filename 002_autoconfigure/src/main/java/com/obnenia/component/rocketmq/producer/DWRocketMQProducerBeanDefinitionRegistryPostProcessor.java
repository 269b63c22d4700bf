package com.obnenia.component.rocketmq.producer;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;

/**
 * Stand-in: the producer registration that this post-processor stands for is not part of these
 * sources. It keeps the package it is given to scan and changes no bean definition.
 */
public class DWRocketMQProducerBeanDefinitionRegistryPostProcessor implements BeanDefinitionRegistryPostProcessor {

    private String scanBasePackage;

    public String getScanBasePackage() {
        return this.scanBasePackage;
    }

    public void setScanBasePackage(String scanBasePackage) {
        this.scanBasePackage = scanBasePackage;
    }

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
    }
}
