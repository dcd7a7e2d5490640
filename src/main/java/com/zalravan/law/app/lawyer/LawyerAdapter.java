/*
 * Binds lawyer rows with avatar, name, type label, firm and field. Tapping the comment view opens
 * CommentActivity for that lawyer. The service buttons are rebuilt on every bind: one TextView per
 * server, each opening DrawnUpDocActivity with service, price and lawyer extras plus the stored
 * area code. updateRes, addRes and addHeaderView1 wrap the base adapter's replace, append and
 * header calls.
 */
package com.zalravan.law.app.lawyer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.app.lawyer.details.comm.CommentActivity;
import com.zalravan.law.app.lawyer.details.server.DrawnUpDocActivity;
import com.zalravan.law.model.LawyerInfo;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

/**
 * 律师列表：头像、姓名、类型、律所、擅长领域；评价打开 CommentActivity，每项服务打开下单页 DrawnUpDocActivity
 */
public class LawyerAdapter extends BaseQuickAdapter<LawyerInfo, BaseViewHolder> {
    /**
     * Used for image loading, inflating service views and starting activities. It is kept for the
     * adapter's lifetime.
     */
    private final Context context;

    public LawyerAdapter(Context context, List<LawyerInfo> data) {
        super(R.layout.item_lawyer, data);
        this.context = context;
    }

    public void updateRes(List<LawyerInfo> data) {
        setList(data);
    }

    public void addRes(List<LawyerInfo> data) {
        addData(data);
    }

    public void addHeaderView1(View view) {
        // Index 0 puts the view before any header views that already exist.
        addHeaderView(view, 0);
    }

    @Override
    protected void convert(BaseViewHolder holder, LawyerInfo item) {
        ImageUtil.getImage(context, item.getImageUrl(), holder.getView(R.id.iv_avatar));
        holder.setText(R.id.tv_name, item.getNickName())
                .setText(R.id.tv_type, item.getRealType() == 0 ? R.string.practing_lawyer : R.string.legal_adviser)
                .setText(R.id.tv_firm, item.getLawfirm())
                .setText(R.id.tv_field, item.getFieldName());
        holder.getView(R.id.tv_comment).setOnClickListener(v -> context.startActivity(
                new Intent(context, CommentActivity.class).putExtra("lawyerAccount", item.getUserAccount())));
        LinearLayout services = holder.getView(R.id.ll_services);
        // Row views are recycled, so the previous item's service views must be removed first.
        // Otherwise they would pile up across binds.
        services.removeAllViews();
        // With no server list, the services row stays empty.
        if (item.getServers() == null) {
            return;
        }
        for (LawyerInfo.ServersBean s : item.getServers()) {
            TextView tv = (TextView) View.inflate(context, R.layout.item_lawyer_service, null);
            tv.setText(s.getServiceName());
            // The price string is parsed only when the button is tapped. A price that is not a
            // number throws NumberFormatException at that moment. serverId is sent as a string.
            tv.setOnClickListener(v -> context.startActivity(new Intent(context, DrawnUpDocActivity.class)
                    .putExtra("title", s.getServiceName())
                    .putExtra("type", s.getType())
                    .putExtra("realType", item.getRealType())
                    .putExtra("serveId", String.valueOf(s.getServerId()))
                    .putExtra("serviceTitle", s.getServiceTitle())
                    .putExtra("serIcon", s.getServiceIcon())
                    .putExtra("strPrice", Double.parseDouble(s.getPrice()))
                    .putExtra("strUnit", s.getPriceUnit())
                    .putExtra("lawyerName", item.getNickName())
                    .putExtra("lawyerAccount", item.getUserAccount())
                    .putExtra("lawyerIcon", item.getImageUrl())
                    .putExtra("areaCode", SpUtil.getAdCode())));
            services.addView(tv);
        }
    }
}
