package com.obnenia.component.rocketmq;

/**
 * Defaults for the RocketMQ settings that the application leaves out.
 */
public final class DWRocketMQConstants {

    /** Producer send timeout, in milliseconds. */
    public static final int SEND_MSG_TIMEOUT = 3000;

    /** Producer retries after a failed send. */
    public static final int RETRY_SEND_TIMES = 2;

    /** Largest message body, in bytes (4 MiB). */
    public static final int MAX_MESSAGE_SIZE = 4194304;

    /** Interval between transaction checks, in milliseconds. */
    public static final int CHECK_TX_INTERVAL = 60000;

    /** Consumer retries of a failed message. */
    public static final int RETRY_CONSUME_TIMES = 16;

    /** Consumer threads. */
    public static final int CONSUME_THREAD_NUM = 20;

    /** Messages cached per queue. */
    public static final int MAX_CACHE_MSG_NUM = 1024;

    /** Message bytes cached per queue (64 MiB). */
    public static final int MAX_CACHE_MSG_SIZE = 67108864;

    /** Time a consume request may take, in milliseconds (15 min). */
    public static final int CONSUME_REQUEST_TIMEOUT = 900000;

    private DWRocketMQConstants() {
    }
}
