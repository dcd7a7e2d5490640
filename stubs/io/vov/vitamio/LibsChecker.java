/* Stand-in for Vitamio's check of its native libraries (io.vov.vitamio); the stand-in player needs none. */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
