/*
 * Wrapper whose nested data object carries a single resource URL String.
 */
package com.bravario.mode;

public class WelcomPicMode {
    public WelcomData data;

    /**
     * As a non-static inner class, it needs an outer instance to be created.
     */
    public class WelcomData {
        public String ResourceUrl;
    }
}
