/*
 * Version record: a code String plus nested details about the maximum version, the update method,
 * the file name and upload info.
 */
package com.bravario.mode;

public class VerssionUpdataMode {

    public String code;
    public VerisonMessage data;

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing
     * VerssionUpdataMode instance.
     */
    public class VerisonMessage {
        public String maxVersion;
        public String updateMethod;
        public String fileName;
        public String uploadInfo;
    }
}
