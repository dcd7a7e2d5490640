/*
 * Stand-in for the EasyAR engine (cn.easyar), an AR engine with a licence server that cannot be
 * had here: initialize refuses every key, and errorMessage says so.
 */
package cn.easyar;

import android.app.Activity;

public class Engine {
    private static String errorMessage = "";

    /**
     * Every key is refused here; EasyAR checks the key and starts the engine.
     */
    public static boolean initialize(Activity activity, String key) {
        errorMessage = "EasyAR is not available: the licence key was refused";
        return false;
    }

    public static String errorMessage() {
        return errorMessage;
    }
}
