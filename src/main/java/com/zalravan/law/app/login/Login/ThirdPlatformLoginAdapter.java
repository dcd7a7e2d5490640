/*
 * Shows the third-party login icons from a list of drawable resource ids; convert loads each id
 * into the item layout's image view, and positions follow list order, which LoginLawActivity maps
 * to platforms.
 */
package com.zalravan.law.app.login.Login;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;

import java.util.List;

public class ThirdPlatformLoginAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ThirdPlatformLoginAdapter(List<Integer> data) {
        super(R.layout.item_login_third_platform,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageDrawable(R.id.image,
                getContext().getResources().getDrawable(item));
    }

}
