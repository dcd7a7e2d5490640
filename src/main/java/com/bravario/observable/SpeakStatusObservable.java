/*
 * Process-wide Observable singleton that is created lazily. postMessage marks it changed and then
 * notifies each registered observer, passing the int event code boxed as the argument.
 */
package com.bravario.observable;

import java.util.Observable;

/**
 * 功能说明：说话状态
 */
public class SpeakStatusObservable extends Observable {
    private static SpeakStatusObservable mSpeakStatus;

    private SpeakStatusObservable() {

    }

    public static SpeakStatusObservable getInstance() {
        if (mSpeakStatus == null) {
            synchronized (SpeakStatusObservable.class) {
                // The second null test inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (mSpeakStatus == null) {
                    mSpeakStatus = new SpeakStatusObservable();
                }
            }
        }
        return mSpeakStatus;
    }


    public void postMessage(int eventtype) {
        // setChanged must come first, because notifyObservers does nothing while the changed flag
        // is clear, and it clears the flag again after notifying.
        setChanged();
        notifyObservers(eventtype);
    }

}
