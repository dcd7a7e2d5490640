/*
 * Connects HomeUserLoginFragment's view fields to the matching views in an inflated layout, and
 * later clears them. The constructor looks up each id in source and assigns the typed view to its
 * field. unbind sets those same fields to null, so the fragment no longer holds references to the
 * views.
 */
package com.zalravan.law.app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalravan.law.R;

public class HomeUserLoginFragment_ViewBinding implements Unbinder {
    private HomeUserLoginFragment target;

    public HomeUserLoginFragment_ViewBinding(HomeUserLoginFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name appears in that error.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.mConsultRecyler = Utils.findRequiredViewAsType(source, R.id.consultrecyler, "field 'mConsultRecyler'", RecyclerView.class);
        target.more1 = Utils.findRequiredViewAsType(source, R.id.more1, "field 'more1'", TextView.class);
        target.more2 = Utils.findRequiredViewAsType(source, R.id.more2, "field 'more2'", TextView.class);
        target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", ImageView.class);
        target.popularLawyers = Utils.findRequiredViewAsType(source, R.id.popular_lawyers, "field 'popularLawyers'", LinearLayout.class);
        target.lawyerNodata = Utils.findRequiredViewAsType(source, R.id.lawyer_nodata, "field 'lawyerNodata'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeUserLoginFragment target = this.target;
        // target is cleared on the first call, so calling unbind a second time throws instead of
        // silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mConsultRecyler = null;
        target.more1 = null;
        target.more2 = null;
        target.nodata = null;
        target.popularLawyers = null;
        target.lawyerNodata = null;
    }
}
