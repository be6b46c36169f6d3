package com.google.android.gms.internal;

/** One round over the RoundState the round was built with. */
interface Round {
    void apply(byte[] input, byte[] output);
}
