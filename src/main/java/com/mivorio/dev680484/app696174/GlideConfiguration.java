package com.mivorio.dev680484.app696174;

import com.bumptech.glide.f_2;

/**
 * Glide module that asks for the PREFER_ARGB_8888 decode format.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(f_2 builder) {
        builder.g = com.bumptech.glide.load.a_2.PREFER_ARGB_8888;
    }
}
