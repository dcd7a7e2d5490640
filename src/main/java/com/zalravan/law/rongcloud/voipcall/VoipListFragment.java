package com.zalravan.law.rongcloud.voipcall;

import com.zalravan.law.rongcloud.ConversionListFragment;

/**
 * 用户的语音通话记录：通话走融云，替身下没有通话，所以没有记录
 */
public class VoipListFragment extends ConversionListFragment {
}
