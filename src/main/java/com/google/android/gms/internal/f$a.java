package com.google.android.gms.internal;

/** One round over the f_2 state the round was built with. */
interface f$a {
    void a(byte[] input, byte[] output);
}
