/*
 * Stand-in for androidx.databinding (databinding-adapters), which no registry serves here.
 * The mapper of the binding adapters library, which has no binding layouts.
 */
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
