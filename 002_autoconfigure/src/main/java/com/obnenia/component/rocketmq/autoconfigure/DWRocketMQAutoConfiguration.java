/*
 * Builds the RocketMQ producer and consumer settings beans and the two post-processors that rely
 * on them, but only when rocketmq.enabled is set to true. Each settings bean is filled by reading
 * keys from the DWRocketMQConfigProvider bean, which is fetched by name through
 * SpringContextUtils. Blank keys fall back to DWRocketMQConstants defaults, except
 * rocketmq.endpoints, which must be set. The DependsOn links make the settings beans exist before
 * the post-processors that use them.
 */
package com.obnenia.component.rocketmq.autoconfigure;

import com.obnenia.component.rocketmq.DWRocketMQConstants;
import com.obnenia.component.rocketmq.DWRocketMQException;
import com.obnenia.component.rocketmq.api.config.DWRocketMQConfigProvider;
import com.obnenia.component.rocketmq.api.properties.DWRocketMQConsumerProperties;
import com.obnenia.component.rocketmq.api.properties.DWRocketMQProducerProperties;
import com.obnenia.component.rocketmq.api.properties.DWRocketMQProperties;
import com.obnenia.component.rocketmq.consumer.DWRocketMQConsumerBeanPostProcessor;
import com.obnenia.component.rocketmq.producer.DWRocketMQProducerBeanDefinitionRegistryPostProcessor;
import com.drarenor.app.module.spring.SpringContextUtils;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.util.StringUtils;

/**
 * With matchIfMissing false, leaving rocketmq.enabled unset turns the whole class off. The class
 * depends on dw-spring-context-utils because getDWRocketMQConfigProvider looks beans up statically
 * through SpringContextUtils.
 */
@Configuration
@ConditionalOnProperty(name = "rocketmq.enabled", havingValue = "true", matchIfMissing = false)
@DependsOn("dw-spring-context-utils")
public class DWRocketMQAutoConfiguration {
    
    /**
     * Skipped whenever the context already holds a DWRocketMQProducerProperties bean, so an
     * application can supply its own settings in place of the ones read here.
     */
    @Bean("dw-rocketMQProducerProperties")
    @ConditionalOnMissingBean(DWRocketMQProducerProperties.class)
    public DWRocketMQProducerProperties newDWRocketMQProducerProperties(){
        return populateProducerProperties();
    }

    /**
     * Skipped whenever the context already holds a DWRocketMQConsumerProperties bean, mirroring
     * the producer settings bean.
     */
    @Bean("dw-rocketMQConsumerProperties")
    @ConditionalOnMissingBean(DWRocketMQConsumerProperties.class)
    public DWRocketMQConsumerProperties newDWRocketMQConsumerProperties(){
        return populateConsumerProperties();
    }

    /**
     * Created only when the named listener class is on the classpath. The explicit DependsOn makes
     * the producer settings bean exist before this factory method runs.
     */
    @Bean("dw-rocketMQProducerBeanDefinitionRegistryPostProcessor")
    @ConditionalOnClass(name = "com.drarenor.app.event.simplified.DWSimplifiedApolloApplicationListener")
    @DependsOn("dw-rocketMQProducerProperties")
    @ConditionalOnMissingBean(DWRocketMQProducerBeanDefinitionRegistryPostProcessor.class)
    public DWRocketMQProducerBeanDefinitionRegistryPostProcessor newDWRocketMQProducerBeanDefinitionRegistryPostProcessor(DWRocketMQProducerProperties producerProperties){
        DWRocketMQProducerBeanDefinitionRegistryPostProcessor definitionRegistryPostProcessor = new DWRocketMQProducerBeanDefinitionRegistryPostProcessor();
        // Only the scan package is handed over. When rocketmq.producer.scanBasePackage is blank,
        // this is the com.drarenor default.
        definitionRegistryPostProcessor.setScanBasePackage(producerProperties.getScanBasePackage());
        return definitionRegistryPostProcessor;
    }

    /**
     * Takes no arguments, yet DependsOn still makes the consumer settings bean exist before this
     * processor is built.
     */
    @Bean("dw-rocketMQConsumerBeanPostProcessor")
    @ConditionalOnClass(name = "com.drarenor.app.event.simplified.DWSimplifiedApolloApplicationListener")
    @DependsOn("dw-rocketMQConsumerProperties")
    @ConditionalOnMissingBean(DWRocketMQConsumerBeanPostProcessor.class)
    public DWRocketMQConsumerBeanPostProcessor newDWRocketMQConsumerBeanPostProcessor(){
        return new DWRocketMQConsumerBeanPostProcessor();
    }

    /**
     * Fills the shared base fields first, so a missing endpoint fails before any producer key is
     * read. Each numeric key then goes through the same rule: non-blank text is parsed, and blank
     * or absent text takes the matching constant.
     */
    private DWRocketMQProducerProperties populateProducerProperties(){
        DWRocketMQProducerProperties properties = new DWRocketMQProducerProperties();
        
        DWRocketMQConfigProvider rocketMQConfigProvider = getDWRocketMQConfigProvider();
        
        populateBaseProperties(properties,rocketMQConfigProvider);

        String scanBasePackage = rocketMQConfigProvider.getApplicationProperty("rocketmq.producer.scanBasePackage");
        if(StringUtils.hasText(scanBasePackage)){
            properties.setScanBasePackage(scanBasePackage);
        }else{
            // With no configured package, scanning covers everything under com.drarenor.
            properties.setScanBasePackage("com.drarenor");
        }

        // Integer.parseInt throws NumberFormatException for text such as "3s" or "3000 " with its
        // trailing space, and that stops creation of this bean.
        String sendMsgTimeout = rocketMQConfigProvider.getApplicationProperty("rocketmq.producer.sendMsgTimeout");
        if(StringUtils.hasText(sendMsgTimeout)){
            properties.setSendMsgTimeout(Integer.parseInt(sendMsgTimeout));
        }else{
            properties.setSendMsgTimeout(DWRocketMQConstants.SEND_MSG_TIMEOUT);
        }

        String retrySendTimes = rocketMQConfigProvider.getApplicationProperty("rocketmq.producer.retrySendTimes");
        if(StringUtils.hasText(retrySendTimes)){
            properties.setRetrySendTimes(Integer.parseInt(retrySendTimes));
        }else{
            properties.setRetrySendTimes(DWRocketMQConstants.RETRY_SEND_TIMES);
        }

        String maxMessageSize = rocketMQConfigProvider.getApplicationProperty("rocketmq.producer.maxMessageSize");
        if(StringUtils.hasText(maxMessageSize)){
            properties.setMaxMessageSize(Integer.parseInt(maxMessageSize));
        }else{
            properties.setMaxMessageSize(DWRocketMQConstants.MAX_MESSAGE_SIZE);
        }

        // Like every numeric producer key, this one has no range check. A value of "0" or a
        // negative number is stored just as it is written.
        String checkTransactionInterval = rocketMQConfigProvider.getApplicationProperty("rocketmq.producer.checkTransactionInterval");
        if(StringUtils.hasText(checkTransactionInterval)){
            properties.setCheckTransactionInterval(Integer.parseInt(checkTransactionInterval));
        }else{
            properties.setCheckTransactionInterval(DWRocketMQConstants.CHECK_TX_INTERVAL);
        }
        return properties;
    }

    /**
     * Follows the same order and fallback rule as populateProducerProperties, but for the five
     * consumer keys. It fetches the config provider again instead of sharing the producer's
     * lookup.
     */
    private DWRocketMQConsumerProperties populateConsumerProperties(){
        DWRocketMQConsumerProperties properties = new DWRocketMQConsumerProperties();

        DWRocketMQConfigProvider rocketMQConfigProvider = getDWRocketMQConfigProvider();
        
        populateBaseProperties(properties,rocketMQConfigProvider);

        // A value of "5" becomes 5. An empty string or whitespace-only text fails
        // StringUtils.hasText, so RETRY_CONSUME_TIMES is used instead.
        String retryConsumeTimes = rocketMQConfigProvider.getApplicationProperty("rocketmq.consumer.retryConsumeTimes");
        if(StringUtils.hasText(retryConsumeTimes)){
            properties.setRetryConsumeTimes(Integer.parseInt(retryConsumeTimes));
        }else{
            properties.setRetryConsumeTimes(DWRocketMQConstants.RETRY_CONSUME_TIMES);
        }

        String consumeThreadNum = rocketMQConfigProvider.getApplicationProperty("rocketmq.consumer.consumeThreadNum");
        if(StringUtils.hasText(consumeThreadNum)){
            properties.setConsumeThreadNum(Integer.parseInt(consumeThreadNum));
        }else{
            properties.setConsumeThreadNum(DWRocketMQConstants.CONSUME_THREAD_NUM);
        }

        String maxCacheMsgNum = rocketMQConfigProvider.getApplicationProperty("rocketmq.consumer.maxCacheMsgNum");
        if(StringUtils.hasText(maxCacheMsgNum)){
            properties.setMaxCacheMsgNum(Integer.parseInt(maxCacheMsgNum));
        }else{
            properties.setMaxCacheMsgNum(DWRocketMQConstants.MAX_CACHE_MSG_NUM);
        }

        String maxCacheMsgSize = rocketMQConfigProvider.getApplicationProperty("rocketmq.consumer.maxCacheMsgSize");
        if(StringUtils.hasText(maxCacheMsgSize)){
            properties.setMaxCacheMsgSize(Integer.parseInt(maxCacheMsgSize));
        }else{
            properties.setMaxCacheMsgSize(DWRocketMQConstants.MAX_CACHE_MSG_SIZE);
        }

        String consumeRequestTimeout = rocketMQConfigProvider.getApplicationProperty("rocketmq.consumer.consumeRequestTimeout");
        if(StringUtils.hasText(consumeRequestTimeout)){
            properties.setConsumeRequestTimeout(Integer.parseInt(consumeRequestTimeout));
        }else{
            properties.setConsumeRequestTimeout(DWRocketMQConstants.CONSUME_REQUEST_TIMEOUT);
        }

        return properties;
    }

    /**
     * Fills the fields common to producer and consumer. It runs once for each settings bean, so a
     * missing endpoint is reported by whichever settings bean is created first.
     */
    private void populateBaseProperties(DWRocketMQProperties baseProperties,DWRocketMQConfigProvider rocketMQConfigProvider){
        String endpoints = rocketMQConfigProvider.getApplicationProperty("rocketmq.endpoints");
        if(StringUtils.hasText(endpoints)){
            baseProperties.setEndpoints(endpoints);
        }else{
            // Unlike the other keys, the endpoint has no default. The exception comes out of the
            // bean factory method and makes context startup fail.
            throw new DWRocketMQException("DWRocketMQ endpoint is required");
        }

        // Blank credentials are not set at all, so the properties object keeps whatever its own
        // field initialisers hold.
        String accessKey = rocketMQConfigProvider.getApplicationProperty("rocketmq.accessKey");
        if(StringUtils.hasText(accessKey)){
            baseProperties.setAccessKey(accessKey);
        }

        String secretKey = rocketMQConfigProvider.getApplicationProperty("rocketmq.secretKey");
        if(StringUtils.hasText(secretKey)){
            baseProperties.setSecretKey(secretKey);
        }

        String sslEnabled = rocketMQConfigProvider.getApplicationProperty("rocketmq.sslEnabled");
        if(StringUtils.hasText(sslEnabled)){
            // Boolean.parseBoolean gives true only for "true" in any letter case. "yes" or "1"
            // therefore turn SSL off instead of raising an error.
            baseProperties.setSslEnabled(Boolean.parseBoolean(sslEnabled));
        }
    }

    /**
     * Looks the provider up by the fixed bean name dwRocketMQConfigProvider and casts the result,
     * so that bean must exist and be of this type.
     */
    private DWRocketMQConfigProvider getDWRocketMQConfigProvider(){
        return (DWRocketMQConfigProvider)SpringContextUtils.getBean("dwRocketMQConfigProvider");
    }
}
