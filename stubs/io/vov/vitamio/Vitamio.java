/*
 * Stand-in for Vitamio (io.vov.vitamio), a video player whose decoders are native libraries that no
 * registry serves. The stand-in player (widget.VideoView) decodes no picture; it needs no setup.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean initialize(Context context) {
        return true;
    }
}
