/*
 * Declares an empty class with no fields or methods in this package.
 */
package com.bravario;

public class DataBindingTriggerClass {
}
