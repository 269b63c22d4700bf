/*
 * Starts non-web Spring Boot applications with command-line settings and checks which RocketMQ
 * beans the auto-configuration creates and how it fills them. Nothing is created unless
 * rocketmq.enabled is true. The properties then come from rocketmq.* settings through the
 * application's DWRocketMQConfigProvider, with DWRocketMQConstants defaults for blank or missing
 * numbers. A blank endpoint or a non-numeric number fails startup, and an application bean of the
 * same name replaces the producer properties. The two post-processors exist only while
 * DWSimplifiedApolloApplicationListener is on the classpath.
 */
package com.obnenia.component.rocketmq.autoconfigure;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.drarenor.app.event.simplified.DWSimplifiedApolloApplicationListener;
import com.obnenia.component.rocketmq.DWRocketMQConstants;
import com.obnenia.component.rocketmq.DWRocketMQException;
import com.obnenia.component.rocketmq.api.config.DWRocketMQConfigProvider;
import com.obnenia.component.rocketmq.api.properties.DWRocketMQConsumerProperties;
import com.obnenia.component.rocketmq.api.properties.DWRocketMQProducerProperties;
import com.obnenia.component.rocketmq.consumer.DWRocketMQConsumerBeanPostProcessor;
import com.obnenia.component.rocketmq.producer.DWRocketMQProducerBeanDefinitionRegistryPostProcessor;

import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.FilteredClassLoader;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.core.io.DefaultResourceLoader;

class DWRocketMQAutoConfigurationTest {

    @Configuration
    @EnableAutoConfiguration
    static class Application {

        /**
         * The method name makes this bean dwRocketMQConfigProvider. Each key is answered from the
         * Spring Environment, which holds the --key=value arguments and gives null for a key that
         * is not set.
         */
        @Bean
        DWRocketMQConfigProvider dwRocketMQConfigProvider(Environment environment) {
            return environment::getProperty;
        }
    }

    @Configuration
    static class OwnProducerProperties {

        /**
         * The test expects this name to take the place of the configured producer properties. A
         * sendMsgTimeout of 1 comes from no setting or default, so reading it back shows which
         * bean won.
         */
        @Bean("dw-rocketMQProducerProperties")
        DWRocketMQProducerProperties producerProperties() {
            DWRocketMQProducerProperties properties = new DWRocketMQProducerProperties();
            properties.setSendMsgTimeout(1);
            return properties;
        }
    }

    /**
     * WebApplicationType.NONE starts no web server, so each run only builds beans.
     */
    private static SpringApplicationBuilder application(Class<?>... sources) {
        return new SpringApplicationBuilder(sources).web(WebApplicationType.NONE);
    }

    @Test
    void disabledUnlessEnabledIsTrue() {
        // Endpoints alone do not turn the feature on: without rocketmq.enabled=true, neither
        // properties bean exists.
        try (ConfigurableApplicationContext context = application(Application.class).run("--rocketmq.endpoints=localhost:8081")) {
            assertThat(context.getBeansOfType(DWRocketMQProducerProperties.class)).isEmpty();
            assertThat(context.getBeansOfType(DWRocketMQConsumerProperties.class)).isEmpty();
        }
    }

    @Test
    void buildsPropertiesFromSettingsAndDefaults() {
        // Traced: TRUE gives sslEnabled true and the single-space accessKey becomes null.
        // sendMsgTimeout 5000 is kept, the blank retrySendTimes falls back to 2 and the unset
        // scanBasePackage becomes com.drarenor. consumeThreadNum 8 replaces the default 20, while
        // the other consumer numbers keep their defaults.
        try (ConfigurableApplicationContext context = application(Application.class).run("--rocketmq.enabled=true",
                "--rocketmq.endpoints=localhost:8081", "--rocketmq.sslEnabled=TRUE", "--rocketmq.accessKey= ",
                "--rocketmq.producer.sendMsgTimeout=5000", "--rocketmq.producer.retrySendTimes= ",
                "--rocketmq.consumer.consumeThreadNum=8")) {
            assertThat(context.getBean(DWRocketMQProducerProperties.class))
                    .extracting("endpoints", "sslEnabled", "accessKey", "scanBasePackage", "sendMsgTimeout",
                            "retrySendTimes", "maxMessageSize", "checkTransactionInterval")
                    .containsExactly("localhost:8081", true, null, "com.drarenor", 5000,
                            DWRocketMQConstants.RETRY_SEND_TIMES, DWRocketMQConstants.MAX_MESSAGE_SIZE,
                            DWRocketMQConstants.CHECK_TX_INTERVAL);
            assertThat(context.getBean(DWRocketMQConsumerProperties.class))
                    .extracting("endpoints", "consumeThreadNum", "retryConsumeTimes", "maxCacheMsgNum",
                            "maxCacheMsgSize", "consumeRequestTimeout")
                    .containsExactly("localhost:8081", 8, DWRocketMQConstants.RETRY_CONSUME_TIMES,
                            DWRocketMQConstants.MAX_CACHE_MSG_NUM, DWRocketMQConstants.MAX_CACHE_MSG_SIZE,
                            DWRocketMQConstants.CONSUME_REQUEST_TIMEOUT);
        }
    }

    @Test
    void invalidSettingsFailStart() {
        // The DWRocketMQException reaches the caller wrapped in other startup exceptions, so the
        // test checks the root cause and its message.
        assertThatThrownBy(() -> application(Application.class).run("--rocketmq.enabled=true", "--rocketmq.endpoints= "))
                .hasRootCauseInstanceOf(DWRocketMQException.class)
                .rootCause().hasMessage("DWRocketMQ endpoint is required");
        // A number setting that is not an integer fails startup with a NumberFormatException
        // rather than falling back to a default.
        assertThatThrownBy(() -> application(Application.class).run("--rocketmq.enabled=true",
                "--rocketmq.endpoints=localhost:8081", "--rocketmq.consumer.consumeThreadNum=many"))
                .hasRootCauseInstanceOf(NumberFormatException.class);
    }

    @Test
    void applicationPropertiesBeanReplacesConfiguredOne() {
        // Both configuration classes are sources, so the application's own
        // dw-rocketMQProducerProperties bean is already defined when the auto-configuration runs.
        try (ConfigurableApplicationContext context = application(Application.class, OwnProducerProperties.class)
                .run("--rocketmq.enabled=true", "--rocketmq.endpoints=localhost:8081")) {
            assertThat(context.getBean(DWRocketMQProducerProperties.class).getSendMsgTimeout()).isEqualTo(1);
        }
    }

    @Test
    void postProcessorsOnlyWithApolloListener() {
        // The scanBasePackage value com.example must reach the producer registry post-processor
        // unchanged.
        String[] args = {"--rocketmq.enabled=true", "--rocketmq.endpoints=localhost:8081", "--rocketmq.producer.scanBasePackage=com.example"};
        try (ConfigurableApplicationContext context = application(Application.class).run(args)) {
            assertThat(context.getBean(DWRocketMQProducerBeanDefinitionRegistryPostProcessor.class).getScanBasePackage())
                    .isEqualTo("com.example");
            assertThat(context.getBeansOfType(DWRocketMQConsumerBeanPostProcessor.class)).hasSize(1);
        }
        // FilteredClassLoader hides DWSimplifiedApolloApplicationListener, so the second run
        // behaves as if that class were absent. Both post-processors disappear there, while the
        // properties beans are still built.
        FilteredClassLoader classLoader = new FilteredClassLoader(DWSimplifiedApolloApplicationListener.class);
        try (ConfigurableApplicationContext context = application(Application.class)
                .resourceLoader(new DefaultResourceLoader(classLoader)).run(args)) {
            assertThat(context.getBeansOfType(DWRocketMQProducerBeanDefinitionRegistryPostProcessor.class)).isEmpty();
            assertThat(context.getBeansOfType(DWRocketMQConsumerBeanPostProcessor.class)).isEmpty();
            assertThat(context.getBeansOfType(DWRocketMQProducerProperties.class)).hasSize(1);
        }
    }
}
