/*
 * Lazily created singleton Observable that is used as a bare signal. postMessage notifies every
 * registered observer with a null argument.
 */
package com.bravario.observable;

import java.util.Observable;

public class ThemeObservable extends Observable {

    private static ThemeObservable mThemeObservable;

    private ThemeObservable() {

    }

    public static ThemeObservable getInstance() {
        if (mThemeObservable == null) {
            synchronized (ThemeObservable.class) {
                // The repeated null check under the class lock means only the first thread through
                // creates the instance.
                if (mThemeObservable == null) {
                    mThemeObservable = new ThemeObservable();
                }
            }
        }
        return mThemeObservable;
    }

    /**
     * There is no argument, so observers receive null and must rely on the notification itself.
     * Without setChanged, notifyObservers would skip the observers entirely.
     */
    public void postMessage() {
        setChanged();
        notifyObservers();
    }


}
