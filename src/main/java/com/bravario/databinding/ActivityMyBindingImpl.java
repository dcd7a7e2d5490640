/*
 * Binds the activity_my layout. One mapBindings pass finds the root RelativeLayout and 25 views by
 * id, and they are handed to ActivityMyBinding. After that the only state is mDirtyFlags:
 * invalidateAll sets it to 1 and executeBindings resets it to 0, both under the object's lock.
 * hasPendingBindings tells whether a pass is still due.
 */
package com.bravario.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravario.R;

/**
 * Concrete binding for activity_my. The layout has no variables or expressions, so this
 * class only looks views up once.
 */
public class ActivityMyBindingImpl extends ActivityMyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids fill slots 1 to 25 in sequence, and slot 0 is kept for the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.banner_home, 1);
        sViewsWithIds.put(R.id.content_view, 2);
        sViewsWithIds.put(R.id.curse_notify_image, 3);
        sViewsWithIds.put(R.id.curse_notify_red, 4);
        sViewsWithIds.put(R.id.domain_name, 5);
        sViewsWithIds.put(R.id.monthly_attendance_layout, 6);
        sViewsWithIds.put(R.id.my_archives_layout, 7);
        sViewsWithIds.put(R.id.my_certificate, 8);
        sViewsWithIds.put(R.id.my_changeinfo_button, 9);
        sViewsWithIds.put(R.id.my_collect_layout, 10);
        sViewsWithIds.put(R.id.my_content_layout, 11);
        sViewsWithIds.put(R.id.my_curse_layout, 12);
        sViewsWithIds.put(R.id.my_exam_layout, 13);
        sViewsWithIds.put(R.id.my_icon_img, 14);
        sViewsWithIds.put(R.id.my_name_tv, 15);
        sViewsWithIds.put(R.id.my_note_layout, 16);
        sViewsWithIds.put(R.id.my_point_layout, 17);
        sViewsWithIds.put(R.id.my_safe_layout, 18);
        sViewsWithIds.put(R.id.my_set_img, 19);
        sViewsWithIds.put(R.id.my_shiyong_login, 20);
        sViewsWithIds.put(R.id.my_test_layout, 21);
        sViewsWithIds.put(R.id.my_userid_tv, 22);
        sViewsWithIds.put(R.id.top_bg, 23);
        sViewsWithIds.put(R.id.tv_set_content, 24);
        sViewsWithIds.put(R.id.view_hold, 25);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityMyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 26 must cover slot 25, the highest in sViewsWithIds, plus the root at 0.
        // Adding an id means raising this count as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityMyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The leading 0 is the number of observed local fields. Here argument order matches slot
        // order, 1 through 25, so a new view needs a slot, a larger count and an argument in the
        // matching place.
        super(bindingComponent, root, 0
            , (com.bigkoo.convenientbanner.ConvenientBanner) bindings[1]
            , (com.qmuiteam.qmui.layout.QMUILinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[4]
            , (com.bravario.wangkai.view.MultipleTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ScrollView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.qmuiteam.qmui.widget.QMUIRadiusImageView2) bindings[14]
            , (com.bravario.wangkai.view.MultipleTextView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (com.bravario.wangkai.view.MultipleTextView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's plain tag is cleared after mapping, and setRootTag then records this binding
        // on root, so later lookups of that view find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single dirty bit, and requestRebind schedules the pass that ends in
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the same lock used by invalidateAll and executeBindings, so
            // a bit set on another thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is kept. Any id is accepted and reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)  {
        // The parent was given zero observed fields, so there is never a field change to react to,
        // and false means no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view takes a value from an expression, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
