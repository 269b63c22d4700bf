/*
 * Runs a Spring Boot application and feeds the context's SqlSessionFactory bean to a DWMybatisDao.
 * Each command-line argument that does not start with -- is inserted as a person name, then all
 * rows are printed twice: through the person.findAll statement and through plain SQL. That factory
 * must know a person table and a statement with that id. Last, it prints the RocketMQ producer and
 * consumer settings when the auto-configuration made those beans, and closes the context.
 */
package com.drarenor.app.example;

import com.drarenor.app.dao.mybatis.DWMybatisDao;
import com.drarenor.app.data.IDWSQLOptions;
import com.obnenia.component.rocketmq.api.config.DWRocketMQConfigProvider;
import com.obnenia.component.rocketmq.api.properties.DWRocketMQConsumerProperties;
import com.obnenia.component.rocketmq.api.properties.DWRocketMQProducerProperties;

import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;

/**
 * Stores each command-line name through DWMybatisDao, reads them back with the mapper's statement
 * and with SQL, and prints the RocketMQ settings that the auto-configuration built, if enabled.
 */
@SpringBootApplication
public class DWExampleApplication {

    /**
     * The RocketMQ configuration expects a bean with the name dwRocketMQConfigProvider. Keys are
     * answered from the Spring Environment, so --rocketmq.* arguments reach it.
     */
    @Bean
    public DWRocketMQConfigProvider dwRocketMQConfigProvider(Environment environment) {
        return environment::getProperty;
    }

    public static void main(String[] args) {
        ConfigurableApplicationContext context = SpringApplication.run(DWExampleApplication.class, args);
        DWMybatisDao dao = new DWMybatisDao();
        dao.setSqlSessionFactory(context.getBean(SqlSessionFactory.class));
        for (String arg : args) {
            // Spring options such as --rocketmq.enabled=true are in args as well and are skipped
            // here; every other argument becomes one inserted row.
            if (!arg.startsWith("--")) {
                dao.update("INSERT INTO person(name) VALUES (?)", arg);
            }
        }
        System.out.println("statement select: " + dao.select((IDWSQLOptions) null, "person.findAll"));
        System.out.println("SQL select: " + dao.select("SELECT name FROM person WHERE id > ?", 0));
        // ifAvailable prints nothing, rather than failing, when RocketMQ is disabled and no
        // properties bean exists.
        context.getBeanProvider(DWRocketMQProducerProperties.class).ifAvailable(producer -> System.out.println(
                "producer: endpoints=" + producer.getEndpoints() + " sendMsgTimeout=" + producer.getSendMsgTimeout()
                        + " retrySendTimes=" + producer.getRetrySendTimes() + " maxMessageSize=" + producer.getMaxMessageSize()
                        + " checkTransactionInterval=" + producer.getCheckTransactionInterval()));
        context.getBeanProvider(DWRocketMQConsumerProperties.class).ifAvailable(consumer -> System.out.println(
                "consumer: endpoints=" + consumer.getEndpoints() + " retryConsumeTimes=" + consumer.getRetryConsumeTimes()
                        + " consumeThreadNum=" + consumer.getConsumeThreadNum() + " maxCacheMsgNum=" + consumer.getMaxCacheMsgNum()
                        + " maxCacheMsgSize=" + consumer.getMaxCacheMsgSize()
                        + " consumeRequestTimeout=" + consumer.getConsumeRequestTimeout()));
        // The context is closed only after the dao is done, because the dao's session factory is a
        // bean of this context.
        context.close();
    }
}
