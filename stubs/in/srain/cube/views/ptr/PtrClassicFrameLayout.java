/*
 * Stand-in for the pull-to-refresh layout in.srain.cube.views.ptr (see PtrFrameLayout): the
 * classic one keys its last-update time by an object; this stand-in shows no header.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private Object lastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastUpdateTimeRelateObject(Object key) {
        lastUpdateTimeKey = key;
    }
}
