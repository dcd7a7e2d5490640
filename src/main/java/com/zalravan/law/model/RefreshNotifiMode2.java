/*
 * Another empty class with no fields, so only its type can carry meaning.
 */
package com.zalravan.law.model;

public class RefreshNotifiMode2 {
}
