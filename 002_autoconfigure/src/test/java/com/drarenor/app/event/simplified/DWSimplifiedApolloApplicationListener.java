package com.drarenor.app.event.simplified;

/**
 * Test-only stand-in for the platform's Apollo listener: its presence on the classpath is what
 * turns the RocketMQ post-processors on.
 */
public class DWSimplifiedApolloApplicationListener {
}
