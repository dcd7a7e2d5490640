/*
 * Callback contract with two no-argument methods, finish and lose.
 */
package com.bravario.listener;

public interface onLockerClicktenter {
    void finish();

    void lose();
}
