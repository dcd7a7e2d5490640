package com.zalravan.law.rongcloud.legalaidservices;

import com.zalravan.law.rongcloud.ConversionListFragment;

/**
 * 律师的视频服务记录：服务通话走融云，替身下没有通话，所以没有记录
 */
public class ServicesListFragment extends ConversionListFragment {
}
