/*
 * An empty type with no fields or methods.
 */
package com.zalravan.law.app.mine.order.bean;

public class RefundInfo {
}
