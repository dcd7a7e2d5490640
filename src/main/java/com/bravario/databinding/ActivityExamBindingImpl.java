/*
 * Concrete binding for activity_exam. A static table maps each view id to a slot number. The
 * public constructor has the library walk the root's tree once and fill an array of those slots,
 * and the private constructor casts each slot into the matching parent field. Nothing in this
 * class holds a variable or an expression, so the dirty-flag methods only track whether a rebind
 * is pending: invalidateAll sets a bit and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports it. mDirtyFlags is read and written only under the instance lock.
 */
package com.bravario.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravario.R;

public class ActivityExamBindingImpl extends ActivityExamBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are positions in the array that mapBindings fills. Slot 0 is reserved for
        // the root, so ids start at 1. Slots 1 to 25 each appear exactly once, and the private
        // constructor reads each of them once; two ids sharing a slot would leave one view unset.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.exam_nointernet_tv, 1);
        sViewsWithIds.put(R.id.rr, 2);
        sViewsWithIds.put(R.id.head_view, 3);
        sViewsWithIds.put(R.id.main_top_text, 4);
        sViewsWithIds.put(R.id.back, 5);
        sViewsWithIds.put(R.id.mian_my, 6);
        sViewsWithIds.put(R.id.curse_notify_image, 7);
        sViewsWithIds.put(R.id.curse_notify_red, 8);
        sViewsWithIds.put(R.id.exam_point_img, 9);
        sViewsWithIds.put(R.id.exam_point, 10);
        sViewsWithIds.put(R.id.searsh_type_layout, 11);
        sViewsWithIds.put(R.id.rl_exam_niandu, 12);
        sViewsWithIds.put(R.id.tv_exam_niandu, 13);
        sViewsWithIds.put(R.id.rl_exam_renqian, 14);
        sViewsWithIds.put(R.id.tv_exam_renqian, 15);
        sViewsWithIds.put(R.id.ll_number, 16);
        sViewsWithIds.put(R.id.tv_outcome_number, 17);
        sViewsWithIds.put(R.id.exam_loading_layout, 18);
        sViewsWithIds.put(R.id.exam_recyclerview, 19);
        sViewsWithIds.put(R.id.exam_nodata_tv, 20);
        sViewsWithIds.put(R.id.exam_refresh_button, 21);
        sViewsWithIds.put(R.id.ll_search, 22);
        sViewsWithIds.put(R.id.searsh_button, 23);
        sViewsWithIds.put(R.id.searsh_edittext, 24);
        sViewsWithIds.put(R.id.cancle_view, 25);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityExamBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array length: the root slot 0 plus the 25 ids in the table. Adding an id to
        // the table requires raising this count as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityExamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is tracked. Each cast uses the
        // slot from sViewsWithIds; for example, R.id.back is put at 5, so bindings[5] is cast to
        // ImageView and becomes the back field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[19]
            , (android.widget.Button) bindings[21]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.EditText) bindings[24]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag the library used to recognise the root while mapping, which leaves the
        // root view's tag free.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so the library can find it again from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough to mean that a rebind is pending. It replaces the
                // all-ones start value the field has before this first call from the constructor.
                mDirtyFlags = 0x1L;
        }
        // Runs outside the lock, so scheduling the rebind does not happen while this instance's
        // monitor is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The class has no variable fields to store into, so nothing is kept, and every id
            // gets true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)  {
        // The local field count is 0 and nothing is observed, so no field change ever asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply; clearing the flags makes hasPendingBindings return false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
