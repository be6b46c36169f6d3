package com.google.android.gms.internal;

/** One round over the state the transform was built with. */
interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
