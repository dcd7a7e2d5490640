/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves here: what a
 * location request asks for.
 */
package com.baidu.location;

public class LocationClientOption {
    private boolean needAddress;
    private boolean newVersionRgc;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedNewVersionRgc(boolean newVersionRgc) {
        this.newVersionRgc = newVersionRgc;
    }
}
