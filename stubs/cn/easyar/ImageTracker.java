/*
 * Stand-in for the EasyAR engine (cn.easyar), which cannot run here: it has no image tracker.
 */
package cn.easyar;

public class ImageTracker {
    /**
     * Always false here, while EasyAR reports whether image tracking is supported.
     */
    public static boolean isAvailable() {
        return false;
    }
}
