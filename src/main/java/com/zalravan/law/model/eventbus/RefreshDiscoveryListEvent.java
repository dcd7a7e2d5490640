/*
 * Carries no fields, so its type alone is the signal to subscribers.
 */
package com.zalravan.law.model.eventbus;

public class RefreshDiscoveryListEvent {
}
