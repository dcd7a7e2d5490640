/*
 * Stand-in for androidx.databinding (databinding-runtime), which no registry serves here.
 * A module's generated mapper from layout ids to bindings; a module without binding layouts maps
 * none, which is what these defaults answer.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /**
     * Concrete here, returning null, 0 and null; in the library getDataBinder, getLayoutId and
     * convertBrIdToString are abstract.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        return 0;
    }

    public String convertBrIdToString(int id) {
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
