/*
 * Lets the lawyer tick services and type a price for each. Ticks live in a set of server ids held
 * by the adapter, while prices are written straight into each item as the text changes. That way
 * canCommit and getServerNames read the latest on-screen state from getData(). updateRes resets
 * the ticks either to none or to every item in the new list.
 */
package com.zalravan.law.app.mine.lawyer.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.app.mine.lawyer.bean.ServiceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 律师认证的服务项目：勾选要提供的服务并填写价格
 */
public class ServiceAdapter extends BaseQuickAdapter<ServiceInfo.DataBean, BaseViewHolder> {
    /**
     * Keyed by server id, so two items sharing an id would share one tick.
     */
    private final Set<Integer> checked = new HashSet<>();

    public ServiceAdapter(Context context, List<ServiceInfo.DataBean> list) {
        super(R.layout.item_law_service, list);
    }

    /**
     * isNew 为 false 时是上次提交的服务，全部勾选
     */
    public void updateRes(List<ServiceInfo.DataBean> list, boolean isNew) {
        checked.clear();
        if (!isNew) {
            for (ServiceInfo.DataBean bean : list) {
                checked.add(bean.getServerId());
            }
        }
        setList(list);
    }

    /**
     * 勾选的服务价格都是金额（最多两位小数）
     */
    public boolean canCommit() {
        for (ServiceInfo.DataBean bean : getData()) {
            // An unticked item may hold any price. A ticked one needs digits with optional one or
            // two decimals: 12, 12.5 and 12.50 pass, while 12., .5, 12.345 and an empty price
            // fail.
            if (checked.contains(bean.getServerId()) && (bean.getPrice() == null || !bean.getPrice().matches("\\d+(\\.\\d{1,2})?"))) {
                return false;
            }
        }
        return true;
    }

    public JSONArray getServerNames() {
        JSONArray array = new JSONArray();
        try {
            for (ServiceInfo.DataBean bean : getData()) {
                if (checked.contains(bean.getServerId())) {
                    // Only ticked services go out, in list order, each as an object with these six
                    // keys.
                    array.put(new JSONObject().put("serverId", bean.getServerId()).put("serviceName", bean.getServiceName())
                            .put("serviceTitle", bean.getServiceTitle()).put("serviceIcon", bean.getServiceIcon())
                            .put("price", bean.getPrice()).put("priceUnit", bean.getPriceUnit()));
                }
            }
        } catch (JSONException e) {
            // Wraps the checked JSONException so callers need not declare or catch it.
            throw new IllegalStateException(e);
        }
        return array;
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceInfo.DataBean item) {
        CheckBox box = holder.getView(R.id.cb_service);
        // A recycled view still holds the previous item's listener; removing it first stops
        // setChecked from ticking or unticking that other item.
        box.setOnCheckedChangeListener(null);
        box.setText(item.getServiceName());
        box.setChecked(checked.contains(item.getServerId()));
        box.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                checked.add(item.getServerId());
            } else {
                checked.remove(item.getServerId());
            }
        });
        EditText price = holder.getView(R.id.et_price);
        // The watcher added for the earlier item is kept in the tag and removed here; otherwise
        // setText below would write this price into the old item.
        if (price.getTag() instanceof TextWatcher) {
            price.removeTextChangedListener((TextWatcher) price.getTag());
        }
        price.setText(item.getPrice());
        price.setHint(item.getHint());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setPrice(s.toString().trim());
            }
        };
        price.addTextChangedListener(watcher);
        price.setTag(watcher);
        holder.setText(R.id.tv_unit, item.getPriceUnit());
    }
}
