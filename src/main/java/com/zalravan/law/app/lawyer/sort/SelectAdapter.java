/*
 * Filter-list adapter that serves two data sets from one class. When roleId equals
 * GlobalConstant.LAWYER_ROLE_ID it shows service names from servers; otherwise it shows field
 * names from fields. getCount, getItem and getView all branch on the same roleId check, so only
 * the list for the current role is read. choose marks one index as selected, and -1 means none.
 */
package com.zalravan.law.app.lawyer.sort;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.app.mine.lawyer.bean.ServiceInfo;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.FieldInfo;

import java.util.List;

/**
 * 筛选列表：律师端列出服务，用户端列出排序方式；选中的一项高亮
 */
public class SelectAdapter extends BaseAdapter {
    private final List<FieldInfo> fields;
    private final List<ServiceInfo.DataBean> servers;
    private final Context context;
    private final int roleId;
    private int choose = -1;

    public SelectAdapter(List<FieldInfo> fields, List<ServiceInfo.DataBean> servers, Context context, int roleId) {
        this.fields = fields;
        this.servers = servers;
        this.context = context;
        this.roleId = roleId;
    }

    public void setChoose(int choose) {
        this.choose = choose;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list for the active role gives zero rows, so getItem and getView are not called
        // on it.
        List<?> list = roleId == GlobalConstant.LAWYER_ROLE_ID ? servers : fields;
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return roleId == GlobalConstant.LAWYER_ROLE_ID ? servers.get(position) : fields.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) (convertView != null ? convertView : View.inflate(context, R.layout.item_field, null));
        tv.setText(roleId == GlobalConstant.LAWYER_ROLE_ID ? servers.get(position).getServiceName() : fields.get(position).getFieldName());
        // Set on every bind, so a recycled TextView never keeps a stale highlight.
        tv.setSelected(position == choose);
        return tv;
    }
}
