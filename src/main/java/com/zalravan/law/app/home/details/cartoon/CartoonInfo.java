/*
 * One cartoon picture: its image path and caption text. DataBean is Serializable, so lists of them
 * can be put into an Intent or Bundle.
 */
package com.zalravan.law.app.home.details.cartoon;

import java.io.Serializable;

public class CartoonInfo {

    public static class DataBean implements Serializable {
        private String picPath;
        private String picDiscription;

        public String getPicPath() {
            return picPath;
        }

        public String getPicDiscription() {
            return picDiscription;
        }
    }
}
