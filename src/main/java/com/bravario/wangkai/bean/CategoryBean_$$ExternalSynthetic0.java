/*
 * An empty class with no fields or methods of its own.
 */
package com.bravario.wangkai.bean;

public class CategoryBean_$$ExternalSynthetic0 {
}
