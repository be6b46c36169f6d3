/*
 * Holds only mutable int fields, with no methods or logic of its own. Each field starts at zero,
 * as Java gives every int field. An instance keeps whatever was last written to it, so a caller
 * that reuses one instance reads values left by earlier writes.
 */
package com.google.android.gms.internal;

/**
 * The words that the BlockTransform rounds read and rewrite in place: w0..w153 for
 * BitsliceTransform, the letter-named words for BitsliceRoundTransform. Each bit position of a
 * word is one lane of a round.
 */
final class CipherState {
    /**
     * These are 154 words, w0 through w153. Each is a 32-bit int, so each round has 32 lanes to
     * work in.
     */
    int w0, w1, w2, w3, w4, w5, w6, w7, w8, w9, w10, w11, w12, w13, w14, w15, w16, w17, w18, w19,
            w20, w21, w22, w23, w24, w25, w26, w27, w28, w29, w30, w31, w32, w33, w34, w35, w36, w37,
            w38, w39, w40, w41, w42, w43, w44, w45, w46, w47, w48, w49, w50, w51, w52, w53, w54, w55,
            w56, w57, w58, w59, w60, w61, w62, w63, w64, w65, w66, w67, w68, w69, w70, w71, w72, w73,
            w74, w75, w76, w77, w78, w79, w80, w81, w82, w83, w84, w85, w86, w87, w88, w89, w90, w91,
            w92, w93, w94, w95, w96, w97, w98, w99, w100, w101, w102, w103, w104, w105, w106, w107,
            w108, w109, w110, w111, w112, w113, w114, w115, w116, w117, w118, w119, w120, w121, w122,
            w123, w124, w125, w126, w127, w128, w129, w130, w131, w132, w133, w134, w135, w136, w137,
            w138, w139, w140, w141, w142, w143, w144, w145, w146, w147, w148, w149, w150, w151, w152,
            w153;
    /**
     * This set of words is separate from the numbered words. Writing a letter-named word never
     * changes a numbered one, and the reverse holds as well.
     */
    int a, b, c, d, e, f, g, i, j, k, l, m, n, o, q, r, s, u, v, w, x, y, z, A, B, C, D, E, F, G,
            H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, X, Y, Z, aa, ab, ac, ad, ae, ag, ah, ai, aj,
            ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, aA, aB, aC, aD, aE, aF,
            aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ, ba, bb,
            bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs, bt, bu, bv, bw, bx,
            by, bz, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT,
            bU, bV, bW, bX, bY, bZ, ca, cb, cc, cd, ce, cf, cg, ch, ci;
}
