/*
 * Stand-in for the mapper that the data-binding compiler makes for BaseRecyclerViewAdapterHelper
 * (the served AAR does not carry it): that library has no binding layouts.
 */
package com.chad.library;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
