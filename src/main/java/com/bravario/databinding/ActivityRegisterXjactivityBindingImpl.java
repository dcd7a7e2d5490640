/*
 * Binds activity_register_xjactivity. One mapBindings pass finds the root ScrollView and fifteen
 * views by id, which are handed to ActivityRegisterXjactivityBinding, and then a first rebind is
 * queued. No variables or observed fields exist, so later passes only clear the single dirty bit.
 */
package com.bravario.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravario.R;

public class ActivityRegisterXjactivityBindingImpl extends ActivityRegisterXjactivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Fifteen ids fill slots 1 to 15, and the root ScrollView takes slot 0, so the constructor
        // asks mapBindings for 16 slots.
        sViewsWithIds.put(R.id.main, 1);
        sViewsWithIds.put(R.id.avatar_view, 2);
        sViewsWithIds.put(R.id.avatar, 3);
        sViewsWithIds.put(R.id.user_name, 4);
        sViewsWithIds.put(R.id.user_sex, 5);
        sViewsWithIds.put(R.id.user_id_card, 6);
        sViewsWithIds.put(R.id.diqu, 7);
        sViewsWithIds.put(R.id.danwei, 8);
        sViewsWithIds.put(R.id.rank_id, 9);
        sViewsWithIds.put(R.id.user_phone, 10);
        sViewsWithIds.put(R.id.v_code, 11);
        sViewsWithIds.put(R.id.code, 12);
        sViewsWithIds.put(R.id.user_password, 13);
        sViewsWithIds.put(R.id.user_password1, 14);
        sViewsWithIds.put(R.id.save, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityRegisterXjactivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 must cover slot 15, the highest id slot, plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterXjactivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the parent's alphabetical parameter order. For example, avatar comes
        // first and is slot 3 (R.id.avatar), code is slot 12, and vCode, last, is slot 11.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.Button) bindings[15]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[10]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.EditText) bindings[11]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root's plain tag is cleared after mapping, and setRootTag then records this binding
        // on root for later lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the dirty bit, and requestRebind schedules the pass that ends in
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the same lock the writers hold, so a bit set on another
            // thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and any variable id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent tracks zero fields, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view gets a value from this pass. It only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
