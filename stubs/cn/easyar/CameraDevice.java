/*
 * Stand-in for the EasyAR engine (cn.easyar), which cannot run here: it has no camera device.
 */
package cn.easyar;

public class CameraDevice {
    /**
     * Always false here, while EasyAR reports whether a camera can be opened.
     */
    public static boolean isAvailable() {
        return false;
    }
}
