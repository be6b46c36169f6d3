/*
 * Runs a long fixed sequence of bitwise AND, OR, XOR and AND-NOT steps over the numbered words of
 * a shared state object, reading and rewriting those words in place each time transform is called.
 * There are no branches, loops or array accesses, so every call performs the same operations
 * whatever the data. Each bit position of the words is computed independently of the others. Many
 * words act as scratch values that are overwritten and reused several times, while others get
 * their new value by XORing a computed term into their old one, so the order of the statements
 * fixes the result. Callers see the effect only through the state object passed at construction.
 */
package com.google.android.gms.internal;

/**
 * Holds no data of its own beyond the state reference, so every effect of transform lands in that
 * shared object. Two instances built on the same state rewrite the same words and see each other's
 * results.
 */
final class BitsliceTransform implements BlockTransform {
    /**
     * Set once at construction because it is final, but the object it points to is rewritten on
     * every transform call. Nothing here checks it for null, so a null state fails with a
     * NullPointerException at the first word access in transform.
     */
    final CipherState cipher;

    /**
     * Stores the reference as given, so a caller that keeps the same state object observes every
     * change transform makes.
     */
    private BitsliceTransform(CipherState cipherState) {
        this.cipher = cipherState;
    }

    /**
     * The byte parameter is neither stored nor read, so every byte value produces an identical
     * instance that just delegates to the private constructor.
     */
    BitsliceTransform(CipherState cipherState, byte b) {
        this(cipherState);
    }

    // Applies one fixed round of bitwise mixing to the shared state words; the byte arrays are not read.
    @Override
    public final void transform(byte[] input, byte[] output) {

        // Each operator here acts bit by bit without carries, so every bit position of the words
        // runs its own copy of this circuit. The AND-NOT form ~w1 & w0 keeps the bits of w0 where
        // w1 is zero: w1 = 0b0110 and w0 = 0b1010 give 0b1000. The incoming w1 is read here, and
        // w1 gets its own new value only much further down.
        cipher.w0 = ~cipher.w1 & cipher.w0;
        cipher.w0 = cipher.w2 ^ cipher.w0;
        cipher.w0 = cipher.w3 | cipher.w0;
        cipher.w0 = cipher.w4 ^ cipher.w0;
        // w5 takes the computed w0 by XOR instead of being overwritten, so its value from before
        // the call still counts, and w6 then absorbs the new w5 the same way. Because of this
        // chain, w0 must be finished before w5, and w5 before w6.
        cipher.w5 = cipher.w0 ^ cipher.w5;
        cipher.w6 = cipher.w5 ^ cipher.w6;
        // w8 collects w7, w9, w1 and w10 before being XORed into w11. That word is then masked
        // with w12, offset by w13 and folded into w14. w14 is assigned only at this point in the
        // method, so every later read of w14 sees this value.
        cipher.w8 = cipher.w7 | cipher.w8;
        cipher.w8 = cipher.w9 ^ cipher.w8;
        cipher.w8 = cipher.w8 | cipher.w1;
        cipher.w8 = cipher.w10 ^ cipher.w8;
        cipher.w11 = cipher.w8 ^ cipher.w11;
        cipher.w11 = cipher.w12 & cipher.w11;
        cipher.w11 = cipher.w13 ^ cipher.w11;
        cipher.w14 = cipher.w11 ^ cipher.w14;
        // w16 first absorbs w15 so that w17 can take it by XOR, and only then is w16 overwritten
        // with w17 & w18 as a fresh scratch word. The incoming w15 is likewise consumed here
        // before it is reused. Reordering these steps would feed later terms the wrong generation
        // of a word.
        cipher.w16 = cipher.w15 ^ cipher.w16;
        cipher.w17 = cipher.w16 ^ cipher.w17;
        cipher.w16 = cipher.w17 & cipher.w18;
        cipher.w15 = cipher.w19 & ~cipher.w16;
        // The same w19 & w16 is computed twice because the copies diverge. w11 keeps the plain
        // product until it is XORed with w31 further down, while w13 is immediately masked by w20.
        cipher.w11 = cipher.w19 & cipher.w16;
        cipher.w13 = cipher.w19 & cipher.w16;
        cipher.w13 = cipher.w20 & ~cipher.w13;
        cipher.w8 = cipher.w20 & cipher.w16;
        cipher.w10 = cipher.w18 & ~cipher.w16;
        // w10 currently holds w18 & ~w16. Copies of w19 & ~w10 go into w9, w5 and w0 before the
        // last copy overwrites w10 itself; moving that overwrite earlier would make the other
        // copies use the new w10. Each copy is then shaped differently: w5 by XOR with w17, w0 by
        // XOR with w16 and OR with w20, and w9 much later.
        cipher.w9 = cipher.w19 & ~cipher.w10;
        cipher.w5 = cipher.w19 & ~cipher.w10;
        cipher.w5 = cipher.w17 ^ cipher.w5;
        cipher.w0 = cipher.w19 & ~cipher.w10;
        cipher.w0 = cipher.w16 ^ cipher.w0;
        cipher.w0 = cipher.w0 | cipher.w20;
        cipher.w10 = cipher.w19 & ~cipher.w10;
        // w4 is built from w17, w21, w22 and w23 and becomes the final XOR term of the w2 chain.
        // That chain combines w24, w17, w23 and w22 and clears w25's bits. After this, w4 is free
        // again and is reused as scratch right away.
        cipher.w4 = cipher.w17 | cipher.w21;
        cipher.w4 = cipher.w22 ^ cipher.w4;
        cipher.w4 = cipher.w4 ^ cipher.w23;
        cipher.w2 = cipher.w24 & ~cipher.w17;
        cipher.w2 = cipher.w2 & cipher.w23;
        cipher.w2 = cipher.w22 ^ cipher.w2;
        cipher.w2 = cipher.w2 & ~cipher.w25;
        cipher.w2 = cipher.w4 ^ cipher.w2;
        cipher.w4 = cipher.w21 & ~cipher.w17;
        cipher.w4 = cipher.w26 ^ cipher.w4;
        cipher.w4 = cipher.w4 & cipher.w23;
        // w27 = w17 | w18 is a short-lived scratch word, read by the next few terms before it is
        // overwritten with w15 ^ w20. w28 ends as w20 with the bits of w27 ^ (w19 & ~w27) cleared,
        // and it stays untouched until it is XORed with w21 much further down.
        cipher.w27 = cipher.w17 | cipher.w18;
        cipher.w28 = cipher.w19 & ~cipher.w27;
        cipher.w28 = cipher.w27 ^ cipher.w28;
        cipher.w28 = cipher.w20 & ~cipher.w28;
        cipher.w29 = cipher.w19 & cipher.w27;
        cipher.w29 = cipher.w17 ^ cipher.w29;
        // w8 has carried w20 & w16 since earlier in this method. Here it takes w29 and is ORed
        // with w23, and the result waits until it is combined with w28.
        cipher.w8 = cipher.w29 ^ cipher.w8;
        cipher.w8 = cipher.w23 | cipher.w8;
        cipher.w29 = cipher.w20 & cipher.w29;
        cipher.w30 = cipher.w27 | cipher.w20;
        cipher.w15 = cipher.w27 ^ cipher.w15;
        cipher.w27 = cipher.w15 ^ cipher.w20;
        // w31 (w17 with w18's bits cleared) feeds several derived terms in the next statements.
        // Only after all of them is it narrowed to w19 & w31 and then XORed with w17 ^ w18.
        cipher.w31 = cipher.w17 & ~cipher.w18;
        cipher.w10 = cipher.w31 ^ cipher.w10;
        cipher.w10 = cipher.w10 & ~cipher.w20;
        // The incoming w32 is read here and in one more term below before w32 is reused as
        // scratch, so both reads must stay ahead of that overwrite.
        cipher.w10 = cipher.w32 ^ cipher.w10;
        cipher.w33 = cipher.w31 ^ cipher.w19;
        cipher.w29 = cipher.w33 ^ cipher.w29;
        cipher.w33 = cipher.w31 & ~cipher.w20;
        cipher.w33 = cipher.w15 ^ cipher.w33;
        cipher.w33 = cipher.w23 | cipher.w33;
        cipher.w11 = cipher.w31 ^ cipher.w11;
        cipher.w15 = cipher.w19 & cipher.w31;
        cipher.w15 = cipher.w16 ^ cipher.w15;
        cipher.w15 = cipher.w20 & ~cipher.w15;
        cipher.w15 = cipher.w11 ^ cipher.w15;
        cipher.w15 = cipher.w15 & ~cipher.w23;
        cipher.w15 = cipher.w27 ^ cipher.w15;
        cipher.w31 = cipher.w19 & cipher.w31;
        cipher.w27 = cipher.w17 ^ cipher.w18;
        cipher.w31 = cipher.w27 ^ cipher.w31;
        cipher.w0 = cipher.w31 ^ cipher.w0;
        cipher.w0 = cipher.w0 & ~cipher.w23;
        cipher.w11 = cipher.w19 & cipher.w27;
        cipher.w11 = cipher.w16 ^ cipher.w11;
        cipher.w34 = cipher.w19 & ~cipher.w27;
        cipher.w34 = cipher.w16 ^ cipher.w34;
        // Worked identity: w35 ^ (w35 & ~w17) equals w35 & w17. For w35 = 0b1100 and w17 = 0b1010,
        // w35 & ~w17 is 0b0100, and XOR with w35 gives 0b1000.
        cipher.w16 = cipher.w35 & ~cipher.w17;
        cipher.w16 = cipher.w35 ^ cipher.w16;
        cipher.w16 = cipher.w16 & cipher.w23;
        // The XOR, AND-NOT, XOR sequence acts as a per-bit select: where w25 is 1 the result is
        // w17, and where it is 0 it is the previous w16. Example with w17 = 0b1111, w16 = 0b0000
        // and w25 = 0b0101: w17 ^ w16 is 0b1111, clearing w25's bits gives 0b1010, and XOR with
        // w17 gives 0b0101.
        cipher.w16 = cipher.w17 ^ cipher.w16;
        cipher.w16 = cipher.w16 & ~cipher.w25;
        cipher.w16 = cipher.w17 ^ cipher.w16;
        cipher.w16 = cipher.w36 & ~cipher.w16;
        // w37 = w18 & ~w17 seeds another family of terms. w19 & w37 is computed three times, once
        // into w38 and twice into w34, because each copy is transformed differently before it is
        // used.
        cipher.w37 = cipher.w18 & ~cipher.w17;
        cipher.w38 = cipher.w19 & cipher.w37;
        cipher.w39 = cipher.w20 & ~cipher.w38;
        cipher.w39 = cipher.w5 ^ cipher.w39;
        cipher.w39 = cipher.w23 | cipher.w39;
        cipher.w39 = cipher.w29 ^ cipher.w39;
        cipher.w38 = cipher.w20 & cipher.w38;
        cipher.w38 = cipher.w34 ^ cipher.w38;
        cipher.w34 = cipher.w19 & cipher.w37;
        cipher.w34 = cipher.w27 ^ cipher.w34;
        cipher.w13 = cipher.w34 ^ cipher.w13;
        cipher.w13 = cipher.w23 | cipher.w13;
        cipher.w34 = cipher.w19 & cipher.w37;
        cipher.w34 = cipher.w37 ^ cipher.w34;
        cipher.w34 = cipher.w20 & cipher.w34;
        cipher.w34 = cipher.w31 ^ cipher.w34;
        cipher.w33 = cipher.w34 ^ cipher.w33;
        // w33 is masked by w40, combined with w39 and folded into w41 by XOR. The next three
        // statements and every later read of w41 use the updated w41, so this update must come
        // first.
        cipher.w33 = cipher.w40 & cipher.w33;
        cipher.w33 = cipher.w39 ^ cipher.w33;
        cipher.w41 = cipher.w33 ^ cipher.w41;
        cipher.w42 = cipher.w41 | cipher.w42;
        // w43 & ~w41 keeps w43's bits where the new w41 is 0. The incoming w44 is read right
        // after, before w44 is reassigned further down.
        cipher.w43 = cipher.w43 & ~cipher.w41;
        cipher.w33 = cipher.w41 | cipher.w44;
        cipher.w39 = cipher.w20 & cipher.w37;
        cipher.w39 = cipher.w32 ^ cipher.w39;
        cipher.w39 = cipher.w39 & ~cipher.w23;
        cipher.w39 = cipher.w38 ^ cipher.w39;
        cipher.w39 = cipher.w40 & ~cipher.w39;
        cipher.w39 = cipher.w15 ^ cipher.w39;
        // w45 is updated by XOR with the w39 chain. w39 is then reused at once as scratch for w45
        // & w46, and w15 and w38 both take w39 & ~w47 because they are extended in different ways
        // later.
        cipher.w45 = cipher.w39 ^ cipher.w45;
        cipher.w39 = cipher.w45 & cipher.w46;
        cipher.w15 = cipher.w39 & ~cipher.w47;
        cipher.w38 = cipher.w39 & ~cipher.w47;
        cipher.w48 = cipher.w39 ^ cipher.w48;
        cipher.w39 = cipher.w45 & ~cipher.w46;
        cipher.w32 = cipher.w39 & ~cipher.w47;
        cipher.w32 = cipher.w39 ^ cipher.w32;
        cipher.w34 = cipher.w39 ^ cipher.w47;
        // w34 = w39 ^ w47 is split by w49 into w31, the bits where w49 is 0, and w27, the bits
        // where w49 is 1. w27 then absorbs w48 as set a few steps earlier.
        cipher.w31 = cipher.w49 & ~cipher.w34;
        cipher.w27 = cipher.w49 & cipher.w34;
        cipher.w27 = cipher.w48 ^ cipher.w27;
        cipher.w39 = cipher.w39 & cipher.w49;
        cipher.w39 = cipher.w32 ^ cipher.w39;
        // w32 = w46 ^ w45 is read by several masks against w49 below. w50 takes it by XOR while
        // w50's old content is still in place.
        cipher.w32 = cipher.w46 ^ cipher.w45;
        cipher.w48 = cipher.w32 & ~cipher.w49;
        cipher.w50 = cipher.w32 ^ cipher.w50;
        cipher.w29 = cipher.w49 & cipher.w50;
        cipher.w5 = cipher.w49 & ~cipher.w50;
        cipher.w5 = cipher.w45 ^ cipher.w5;
        // Identity: (w46 | w45) & ~w45 equals w46 & ~w45. For w46 = 0b1100 and w45 = 0b1010, the
        // OR is 0b1110, and clearing w45's bits leaves 0b0100.
        cipher.w51 = cipher.w46 | cipher.w45;
        cipher.w52 = cipher.w51 & ~cipher.w45;
        cipher.w53 = cipher.w49 | cipher.w52;
        cipher.w53 = cipher.w34 ^ cipher.w53;
        // w52 and, a little later, w54 each take w54 & w49. w52's copy is XORed with w45, while
        // w54's is combined with w15 ^ w51, so the two cannot share one word.
        cipher.w54 = cipher.w52 ^ cipher.w54;
        cipher.w52 = cipher.w54 & cipher.w49;
        cipher.w52 = cipher.w45 ^ cipher.w52;
        cipher.w54 = cipher.w54 & cipher.w49;
        cipher.w15 = cipher.w51 ^ cipher.w15;
        cipher.w54 = cipher.w15 ^ cipher.w54;
        cipher.w55 = cipher.w51 ^ cipher.w55;
        cipher.w55 = cipher.w55 & ~cipher.w49;
        // w15 is rebuilt from scratch after its previous value has been absorbed into w54. This
        // copy mixes w45, w46, w47, w49 and w50.
        cipher.w15 = cipher.w45 & ~cipher.w47;
        cipher.w15 = cipher.w46 ^ cipher.w15;
        cipher.w15 = cipher.w15 & ~cipher.w49;
        cipher.w15 = cipher.w50 ^ cipher.w15;
        // w50's value was already folded into w15, so w50 is reused for w46 & ~w45. w38, and
        // through it w31, w29 and w48, take successive variants of it. It is then replaced by w45
        // ^ w47, ORed with w49 and XORed with w32.
        cipher.w50 = cipher.w46 & ~cipher.w45;
        cipher.w38 = cipher.w50 ^ cipher.w38;
        cipher.w31 = cipher.w38 ^ cipher.w31;
        cipher.w38 = cipher.w50 & ~cipher.w47;
        cipher.w38 = cipher.w51 ^ cipher.w38;
        cipher.w29 = cipher.w38 ^ cipher.w29;
        cipher.w48 = cipher.w38 ^ cipher.w48;
        cipher.w50 = cipher.w50 & ~cipher.w47;
        cipher.w50 = cipher.w45 ^ cipher.w50;
        cipher.w56 = cipher.w50 ^ cipher.w56;
        cipher.w50 = cipher.w45 ^ cipher.w47;
        cipher.w50 = cipher.w49 | cipher.w50;
        cipher.w50 = cipher.w32 ^ cipher.w50;
        cipher.w9 = cipher.w37 ^ cipher.w9;
        cipher.w9 = cipher.w20 & cipher.w9;
        cipher.w9 = cipher.w11 ^ cipher.w9;
        cipher.w0 = cipher.w9 ^ cipher.w0;
        // Per-bit select: (w57 ^ w17) & ~w23 followed by XOR with w57 yields w57 where w23 is 1
        // and w17 where w23 is 0. With w57 = 0b1100, w17 = 0b1010 and w23 = 0b0011, the XOR is
        // 0b0110, masking gives 0b0100, and the final XOR gives 0b1000.
        cipher.w9 = cipher.w57 ^ cipher.w17;
        cipher.w9 = cipher.w9 & ~cipher.w23;
        cipher.w9 = cipher.w57 ^ cipher.w9;
        cipher.w9 = cipher.w25 | cipher.w9;
        // w57's earlier value has been consumed, so it is reused for w35 & ~w17. That product
        // feeds both w58 and the w11 chain, which ends by XORing in w2 and the incoming w59.
        cipher.w57 = cipher.w35 & ~cipher.w17;
        cipher.w58 = cipher.w57 ^ cipher.w58;
        cipher.w58 = cipher.w25 | cipher.w58;
        cipher.w11 = cipher.w57 & cipher.w23;
        cipher.w11 = cipher.w22 ^ cipher.w11;
        cipher.w11 = cipher.w25 | cipher.w11;
        cipher.w11 = cipher.w57 ^ cipher.w11;
        cipher.w11 = cipher.w36 & cipher.w11;
        cipher.w11 = cipher.w2 ^ cipher.w11;
        cipher.w11 = cipher.w11 ^ cipher.w59;
        cipher.w54 = cipher.w54 & ~cipher.w11;
        cipher.w54 = cipher.w48 ^ cipher.w54;
        // From here the new w11 is combined with w60, w61 and w63 into many intermediate terms.
        // w48 is reassigned several times within a few statements, so each read of w48 sees the
        // assignment just before it, and moving any of them would change the terms built after it.
        cipher.w48 = cipher.w11 & ~cipher.w60;
        cipher.w2 = cipher.w61 & cipher.w48;
        cipher.w48 = cipher.w48 ^ cipher.w61;
        cipher.w62 = cipher.w48 ^ cipher.w62;
        cipher.w56 = cipher.w56 | cipher.w11;
        cipher.w48 = cipher.w60 | cipher.w11;
        cipher.w57 = cipher.w61 & ~cipher.w48;
        cipher.w57 = cipher.w11 ^ cipher.w57;
        cipher.w57 = cipher.w57 & cipher.w63;
        cipher.w22 = cipher.w61 & cipher.w48;
        cipher.w37 = cipher.w61 & ~cipher.w48;
        cipher.w32 = cipher.w63 & ~cipher.w37;
        cipher.w32 = cipher.w64 ^ cipher.w32;
        cipher.w64 = cipher.w48 & ~cipher.w11;
        cipher.w38 = cipher.w48 ^ cipher.w61;
        cipher.w51 = cipher.w63 | cipher.w38;
        cipher.w65 = cipher.w48 ^ cipher.w65;
        cipher.w57 = cipher.w65 ^ cipher.w57;
        cipher.w65 = cipher.w11 & cipher.w60;
        cipher.w34 = cipher.w63 | cipher.w65;
        cipher.w66 = cipher.w65 ^ cipher.w61;
        cipher.w66 = cipher.w66 ^ cipher.w63;
        // w65 now holds w11 & w60, so w11 & ~w65 equals w11 & ~w60. For w11 = 0b1100 and w60 =
        // 0b1010, w65 is 0b1000 and w67 becomes 0b0100.
        cipher.w67 = cipher.w11 & ~cipher.w65;
        cipher.w2 = cipher.w67 ^ cipher.w2;
        cipher.w68 = cipher.w67 ^ cipher.w68;
        cipher.w68 = cipher.w63 | cipher.w68;
        cipher.w68 = cipher.w61 ^ cipher.w68;
        cipher.w69 = cipher.w67 ^ cipher.w69;
        cipher.w67 = cipher.w63 & ~cipher.w69;
        cipher.w70 = cipher.w60 ^ cipher.w11;
        cipher.w22 = cipher.w70 ^ cipher.w22;
        cipher.w22 = cipher.w63 | cipher.w22;
        cipher.w71 = cipher.w61 & cipher.w70;
        cipher.w71 = cipher.w65 ^ cipher.w71;
        cipher.w71 = cipher.w71 & ~cipher.w63;
        cipher.w71 = cipher.w69 ^ cipher.w71;
        cipher.w69 = cipher.w61 & cipher.w70;
        cipher.w69 = cipher.w64 ^ cipher.w69;
        cipher.w69 = cipher.w63 & ~cipher.w69;
        cipher.w70 = cipher.w61 & ~cipher.w70;
        cipher.w70 = cipher.w48 ^ cipher.w70;
        cipher.w70 = cipher.w63 | cipher.w70;
        cipher.w70 = cipher.w37 ^ cipher.w70;
        // w72 absorbs the new w11, and the result is XORed into both w22 and w73, so w72 must be
        // updated before either of them.
        cipher.w72 = cipher.w11 ^ cipher.w72;
        cipher.w22 = cipher.w72 ^ cipher.w22;
        cipher.w73 = cipher.w72 ^ cipher.w73;
        cipher.w52 = cipher.w11 | cipher.w52;
        cipher.w52 = cipher.w39 ^ cipher.w52;
        cipher.w39 = cipher.w63 & ~cipher.w11;
        cipher.w39 = cipher.w2 ^ cipher.w39;
        cipher.w31 = cipher.w31 & ~cipher.w11;
        cipher.w31 = cipher.w27 ^ cipher.w31;
        cipher.w5 = cipher.w5 & ~cipher.w11;
        cipher.w5 = cipher.w50 ^ cipher.w5;
        cipher.w50 = cipher.w61 & ~cipher.w11;
        cipher.w50 = cipher.w11 ^ cipher.w50;
        cipher.w69 = cipher.w50 ^ cipher.w69;
        cipher.w50 = cipher.w63 | cipher.w50;
        cipher.w29 = cipher.w29 & ~cipher.w11;
        cipher.w29 = cipher.w15 ^ cipher.w29;
        cipher.w55 = cipher.w11 | cipher.w55;
        cipher.w55 = cipher.w53 ^ cipher.w55;
        // w53, w26, w74 and w75 are built from w74, w24, w21, w17, w23 and w25. w74 and w26 are
        // each read before being overwritten within this group, so these statements cannot be
        // reordered freely.
        cipher.w53 = cipher.w74 & ~cipher.w17;
        cipher.w53 = cipher.w26 ^ cipher.w53;
        cipher.w26 = cipher.w53 & cipher.w23;
        cipher.w75 = cipher.w53 ^ cipher.w75;
        cipher.w53 = cipher.w24 & ~cipher.w17;
        cipher.w53 = cipher.w21 ^ cipher.w53;
        cipher.w26 = cipher.w53 ^ cipher.w26;
        cipher.w26 = cipher.w25 | cipher.w26;
        cipher.w74 = cipher.w74 & ~cipher.w17;
        cipher.w74 = cipher.w24 ^ cipher.w74;
        cipher.w74 = cipher.w74 & cipher.w23;
        // w21 = w17 ^ w19 uses w17 and w19 from before their own updates below. It is XORed into
        // w30, w13, w28 and then w8, which is masked by w40 and folded into w78.
        cipher.w21 = cipher.w17 ^ cipher.w19;
        cipher.w30 = cipher.w21 ^ cipher.w30;
        cipher.w13 = cipher.w30 ^ cipher.w13;
        cipher.w28 = cipher.w21 ^ cipher.w28;
        cipher.w8 = cipher.w28 ^ cipher.w8;
        cipher.w8 = cipher.w40 & ~cipher.w8;
        cipher.w8 = cipher.w0 ^ cipher.w8;
        cipher.w78 = cipher.w8 ^ cipher.w78;
        // w17 | w35 is computed here and twice more below into other words, because each copy is
        // combined with a different partner: w77, w76, or a mask against w23.
        cipher.w8 = cipher.w17 | cipher.w35;
        cipher.w8 = cipher.w77 ^ cipher.w8;
        cipher.w4 = cipher.w8 ^ cipher.w4;
        cipher.w74 = cipher.w8 ^ cipher.w74;
        cipher.w26 = cipher.w74 ^ cipher.w26;
        cipher.w74 = cipher.w17 | cipher.w35;
        cipher.w74 = cipher.w76 ^ cipher.w74;
        cipher.w74 = cipher.w74 & ~cipher.w23;
        cipher.w74 = cipher.w25 | cipher.w74;
        cipher.w74 = cipher.w4 ^ cipher.w74;
        cipher.w74 = cipher.w36 & ~cipher.w74;
        cipher.w4 = cipher.w17 | cipher.w24;
        cipher.w4 = cipher.w23 & cipher.w4;
        cipher.w4 = cipher.w53 ^ cipher.w4;
        cipher.w9 = cipher.w4 ^ cipher.w9;
        cipher.w16 = cipher.w9 ^ cipher.w16;
        cipher.w79 = cipher.w16 ^ cipher.w79;
        cipher.w16 = cipher.w6 ^ cipher.w79;
        // w80 is built from w79 and the old w81, then split against w41. w81 takes the bits set in
        // w80 but not in w41, and w80 takes those set in w41 but not in w80. With w80 = 0b1100 and
        // w41 = 0b1010, that gives w81 = 0b0100 and w80 = 0b0010.
        cipher.w80 = cipher.w79 | cipher.w80;
        cipher.w80 = cipher.w81 ^ cipher.w80;
        cipher.w81 = cipher.w80 & ~cipher.w41;
        cipher.w80 = cipher.w41 & ~cipher.w80;
        cipher.w82 = cipher.w82 & ~cipher.w79;
        cipher.w82 = cipher.w83 ^ cipher.w82;
        cipher.w81 = cipher.w82 ^ cipher.w81;
        // From here on w1 holds its updated value. The terms built from w1 and w133 further down
        // read this new value, not the one read at the start of the method.
        cipher.w1 = cipher.w81 ^ cipher.w1;
        cipher.w80 = cipher.w82 ^ cipher.w80;
        cipher.w84 = cipher.w80 ^ cipher.w84;
        cipher.w85 = cipher.w85 & ~cipher.w79;
        cipher.w85 = cipher.w86 ^ cipher.w85;
        cipher.w86 = cipher.w85 & ~cipher.w41;
        cipher.w85 = cipher.w41 & ~cipher.w85;
        // This group uses two identities. w79 & ~(w6 & w79) equals w79 & ~w6, and (w79 | w6) &
        // ~w79 equals w6 & ~w79, so w53 ends equal to w80. w82 and w81 receive the same w80 & ~w87
        // because they are extended differently later.
        cipher.w80 = cipher.w6 & ~cipher.w79;
        cipher.w82 = cipher.w80 & ~cipher.w87;
        cipher.w81 = cipher.w80 & ~cipher.w87;
        cipher.w83 = cipher.w6 & cipher.w79;
        cipher.w9 = cipher.w79 & ~cipher.w83;
        cipher.w4 = cipher.w87 | cipher.w9;
        cipher.w53 = cipher.w79 | cipher.w6;
        cipher.w53 = cipher.w53 & ~cipher.w79;
        cipher.w88 = cipher.w79 | cipher.w88;
        cipher.w88 = cipher.w89 ^ cipher.w88;
        cipher.w86 = cipher.w88 ^ cipher.w86;
        // w19 is updated only here, so all the earlier reads of w19 saw its incoming value.
        cipher.w19 = cipher.w86 ^ cipher.w19;
        cipher.w85 = cipher.w88 ^ cipher.w85;
        cipher.w90 = cipher.w85 ^ cipher.w90;
        cipher.w85 = cipher.w79 & ~cipher.w6;
        cipher.w91 = cipher.w17 ^ cipher.w91;
        cipher.w92 = cipher.w91 ^ cipher.w92;
        cipher.w92 = cipher.w92 & ~cipher.w23;
        cipher.w92 = cipher.w10 ^ cipher.w92;
        cipher.w92 = cipher.w40 & cipher.w92;
        cipher.w92 = cipher.w13 ^ cipher.w92;
        // w94 is updated by XOR, and the new value drives the following group, which crosses it
        // with w93, w95, w97 and w99. w95 & ~w94 and w95 & w94 are each computed into several
        // words because each copy is then masked or XORed differently.
        cipher.w94 = cipher.w92 ^ cipher.w94;
        cipher.w92 = cipher.w93 | cipher.w94;
        cipher.w13 = cipher.w95 & ~cipher.w94;
        cipher.w10 = cipher.w95 & ~cipher.w94;
        cipher.w91 = cipher.w95 & cipher.w94;
        cipher.w91 = cipher.w93 & ~cipher.w91;
        cipher.w96 = cipher.w94 ^ cipher.w96;
        cipher.w88 = cipher.w94 & ~cipher.w97;
        cipher.w86 = cipher.w95 & cipher.w88;
        cipher.w89 = cipher.w94 & ~cipher.w88;
        cipher.w8 = cipher.w93 & ~cipher.w89;
        cipher.w77 = cipher.w95 & ~cipher.w88;
        cipher.w77 = cipher.w88 ^ cipher.w77;
        cipher.w0 = cipher.w94 & cipher.w97;
        cipher.w28 = cipher.w0 ^ cipher.w95;
        cipher.w92 = cipher.w28 ^ cipher.w92;
        cipher.w28 = cipher.w28 & cipher.w93;
        cipher.w21 = cipher.w95 & cipher.w94;
        cipher.w30 = cipher.w95 & ~cipher.w94;
        cipher.w30 = cipher.w30 & cipher.w93;
        cipher.w30 = cipher.w98 ^ cipher.w30;
        cipher.w30 = cipher.w99 & ~cipher.w30;
        cipher.w98 = cipher.w95 & ~cipher.w94;
        cipher.w98 = cipher.w88 ^ cipher.w98;
        cipher.w88 = cipher.w95 & cipher.w94;
        // w0 now holds w94 & w97, so w88 here is (w95 & w94) ^ (w94 & w97). w88 and w15 are read
        // and overwritten again within a few statements, so their relative order matters.
        cipher.w88 = cipher.w0 ^ cipher.w88;
        cipher.w15 = cipher.w88 & cipher.w93;
        cipher.w27 = cipher.w88 & ~cipher.w93;
        cipher.w27 = cipher.w88 ^ cipher.w27;
        cipher.w27 = cipher.w99 & cipher.w27;
        cipher.w27 = cipher.w100 | cipher.w27;
        cipher.w88 = cipher.w95 & cipher.w94;
        cipher.w2 = cipher.w95 & ~cipher.w94;
        cipher.w2 = cipher.w0 ^ cipher.w2;
        cipher.w2 = cipher.w2 & cipher.w93;
        cipher.w2 = cipher.w96 ^ cipher.w2;
        cipher.w2 = cipher.w99 & cipher.w2;
        // w96 was already consumed by the w2 term above, so it is reused for w97 ^ w94. It is
        // replaced again by w97 & ~w94 before w10 takes it, and reads in between see this XOR
        // value.
        cipher.w96 = cipher.w97 ^ cipher.w94;
        cipher.w88 = cipher.w96 ^ cipher.w88;
        cipher.w88 = cipher.w88 & ~cipher.w93;
        cipher.w88 = cipher.w98 ^ cipher.w88;
        cipher.w0 = cipher.w95 & ~cipher.w96;
        cipher.w0 = cipher.w0 & cipher.w93;
        cipher.w13 = cipher.w96 ^ cipher.w13;
        cipher.w15 = cipher.w13 ^ cipher.w15;
        cipher.w15 = cipher.w99 & cipher.w15;
        cipher.w15 = cipher.w92 ^ cipher.w15;
        cipher.w28 = cipher.w96 ^ cipher.w28;
        cipher.w101 = cipher.w28 ^ cipher.w101;
        cipher.w28 = cipher.w94 & ~cipher.w83;
        cipher.w96 = cipher.w97 & ~cipher.w94;
        cipher.w92 = cipher.w93 & ~cipher.w96;
        cipher.w92 = cipher.w98 ^ cipher.w92;
        cipher.w92 = cipher.w99 & cipher.w92;
        cipher.w10 = cipher.w96 ^ cipher.w10;
        cipher.w98 = cipher.w93 & ~cipher.w10;
        cipher.w98 = cipher.w89 ^ cipher.w98;
        cipher.w92 = cipher.w98 ^ cipher.w92;
        cipher.w92 = cipher.w92 & ~cipher.w100;
        cipher.w92 = cipher.w15 ^ cipher.w92;
        // w102 absorbs the result of the w92 chain by XOR. It is next read when it is crossed with
        // w133.
        cipher.w102 = cipher.w92 ^ cipher.w102;
        cipher.w10 = cipher.w93 & ~cipher.w10;
        cipher.w10 = cipher.w77 ^ cipher.w10;
        cipher.w30 = cipher.w10 ^ cipher.w30;
        cipher.w10 = cipher.w96 | cipher.w94;
        cipher.w21 = cipher.w10 ^ cipher.w21;
        cipher.w91 = cipher.w21 ^ cipher.w91;
        cipher.w91 = cipher.w99 & cipher.w91;
        cipher.w91 = cipher.w8 ^ cipher.w91;
        cipher.w91 = cipher.w91 | cipher.w100;
        cipher.w91 = cipher.w101 ^ cipher.w91;
        // w91 takes w103 by XOR here and is later read alongside w25 and w35. w103 itself is only
        // read, never assigned, in this method.
        cipher.w91 = cipher.w91 ^ cipher.w103;
        cipher.w86 = cipher.w10 ^ cipher.w86;
        cipher.w0 = cipher.w86 ^ cipher.w0;
        cipher.w2 = cipher.w0 ^ cipher.w2;
        cipher.w2 = cipher.w2 & ~cipher.w100;
        cipher.w2 = cipher.w30 ^ cipher.w2;
        // w20 is updated only here. The reads above saw the incoming w20, and the masks against
        // w18 further down use this new value.
        cipher.w20 = cipher.w2 ^ cipher.w20;
        cipher.w2 = cipher.w95 & cipher.w96;
        cipher.w2 = cipher.w96 ^ cipher.w2;
        cipher.w2 = cipher.w99 & ~cipher.w2;
        cipher.w2 = cipher.w88 ^ cipher.w2;
        cipher.w27 = cipher.w2 ^ cipher.w27;
        cipher.w104 = cipher.w27 ^ cipher.w104;
        // w24 is masked by w17 in place, XORed with w35, restricted to w23, ORed with w25 and
        // combined with w75, then folded through w74 into w105. The earlier w24 is not available
        // after this point.
        cipher.w24 = cipher.w24 & ~cipher.w17;
        cipher.w24 = cipher.w35 ^ cipher.w24;
        cipher.w24 = cipher.w24 & cipher.w23;
        cipher.w24 = cipher.w25 | cipher.w24;
        cipher.w24 = cipher.w75 ^ cipher.w24;
        cipher.w74 = cipher.w24 ^ cipher.w74;
        // The new w105 is read at once by two different masks: w106 keeps its bits where w105 is
        // 0, and w107 becomes w105 with w107's old bits cleared.
        cipher.w105 = cipher.w74 ^ cipher.w105;
        cipher.w106 = cipher.w106 & ~cipher.w105;
        cipher.w107 = cipher.w105 & ~cipher.w107;
        cipher.w74 = cipher.w17 | cipher.w35;
        cipher.w74 = cipher.w23 & ~cipher.w74;
        cipher.w58 = cipher.w74 ^ cipher.w58;
        cipher.w58 = cipher.w36 & cipher.w58;
        cipher.w58 = cipher.w26 ^ cipher.w58;
        // w108 and then w109 absorb the w58 chain by XOR. The group that follows crosses w108 with
        // w110, w111 and w41 to derive many terms.
        cipher.w108 = cipher.w58 ^ cipher.w108;
        cipher.w109 = cipher.w108 ^ cipher.w109;
        cipher.w58 = cipher.w110 | cipher.w108;
        cipher.w26 = cipher.w111 | cipher.w58;
        cipher.w26 = cipher.w41 | cipher.w26;
        cipher.w58 = cipher.w111 | cipher.w58;
        cipher.w74 = cipher.w108 & ~cipher.w110;
        cipher.w24 = cipher.w74 & ~cipher.w111;
        cipher.w75 = cipher.w74 & ~cipher.w41;
        cipher.w27 = cipher.w74 ^ cipher.w111;
        cipher.w27 = cipher.w27 ^ cipher.w41;
        // Identity: w108 & ~(w108 & ~w110) equals w108 & w110, so w2 here matches the w30 computed
        // a few steps later.
        cipher.w2 = cipher.w108 & ~cipher.w74;
        cipher.w88 = cipher.w41 | cipher.w2;
        cipher.w88 = cipher.w108 ^ cipher.w88;
        cipher.w96 = cipher.w2 ^ cipher.w111;
        cipher.w96 = cipher.w96 & ~cipher.w41;
        cipher.w96 = cipher.w44 ^ cipher.w96;
        cipher.w58 = cipher.w2 ^ cipher.w58;
        cipher.w58 = cipher.w58 & ~cipher.w41;
        cipher.w58 = cipher.w108 ^ cipher.w58;
        cipher.w2 = cipher.w74 & ~cipher.w111;
        cipher.w44 = cipher.w111 | cipher.w74;
        cipher.w43 = cipher.w44 ^ cipher.w43;
        cipher.w44 = cipher.w108 & ~cipher.w111;
        cipher.w30 = cipher.w108 & cipher.w110;
        cipher.w0 = cipher.w110 ^ cipher.w108;
        cipher.w86 = cipher.w0 & ~cipher.w111;
        cipher.w86 = cipher.w30 ^ cipher.w86;
        cipher.w42 = cipher.w86 ^ cipher.w42;
        cipher.w86 = cipher.w0 & ~cipher.w111;
        cipher.w86 = cipher.w74 ^ cipher.w86;
        cipher.w44 = cipher.w0 ^ cipher.w44;
        cipher.w44 = cipher.w41 | cipher.w44;
        cipher.w74 = cipher.w110 & ~cipher.w108;
        cipher.w30 = cipher.w111 | cipher.w74;
        cipher.w30 = cipher.w0 ^ cipher.w30;
        cipher.w44 = cipher.w30 ^ cipher.w44;
        cipher.w30 = cipher.w111 | cipher.w74;
        cipher.w30 = cipher.w110 ^ cipher.w30;
        cipher.w10 = cipher.w41 | cipher.w30;
        cipher.w75 = cipher.w30 ^ cipher.w75;
        cipher.w30 = cipher.w74 | cipher.w108;
        // w30 & ~w111 is recomputed three times into w101. Each copy is XORed with a different
        // partner (into w33 and w26, with w108, with w0) before the next copy is made.
        cipher.w101 = cipher.w30 & ~cipher.w111;
        cipher.w33 = cipher.w101 ^ cipher.w33;
        cipher.w26 = cipher.w101 ^ cipher.w26;
        cipher.w101 = cipher.w30 & ~cipher.w111;
        cipher.w101 = cipher.w108 ^ cipher.w101;
        cipher.w10 = cipher.w101 ^ cipher.w10;
        cipher.w101 = cipher.w30 & ~cipher.w111;
        cipher.w101 = cipher.w0 ^ cipher.w101;
        cipher.w101 = cipher.w41 | cipher.w101;
        cipher.w2 = cipher.w30 ^ cipher.w2;
        cipher.w101 = cipher.w2 ^ cipher.w101;
        cipher.w2 = cipher.w74 & ~cipher.w111;
        cipher.w2 = cipher.w0 ^ cipher.w2;
        cipher.w2 = cipher.w41 | cipher.w2;
        cipher.w2 = cipher.w109 ^ cipher.w2;
        cipher.w24 = cipher.w74 ^ cipher.w24;
        cipher.w24 = cipher.w24 ^ cipher.w41;
        // This group works on w112 to w130 together with w59, w103 and w116. w118 is updated
        // early, and many statements after it in the group read its new value.
        cipher.w112 = cipher.w113 & ~cipher.w112;
        cipher.w114 = cipher.w112 & ~cipher.w114;
        cipher.w114 = cipher.w59 & ~cipher.w114;
        cipher.w115 = cipher.w114 ^ cipher.w115;
        cipher.w115 = cipher.w115 | cipher.w116;
        cipher.w115 = cipher.w117 ^ cipher.w115;
        cipher.w118 = cipher.w115 ^ cipher.w118;
        cipher.w115 = cipher.w118 & ~cipher.w119;
        cipher.w115 = cipher.w115 & ~cipher.w120;
        cipher.w117 = cipher.w118 & cipher.w121;
        cipher.w117 = cipher.w122 ^ cipher.w117;
        cipher.w114 = cipher.w121 ^ cipher.w118;
        // Identity: w123 ^ (w118 & ~w123) equals w118 | w123, so w59 here becomes w118 | w123 |
        // w120. With w118 = 0b0101 and w123 = 0b0011, the masked term is 0b0100, and the XOR gives
        // 0b0111.
        cipher.w59 = cipher.w118 & ~cipher.w123;
        cipher.w59 = cipher.w123 ^ cipher.w59;
        cipher.w59 = cipher.w59 | cipher.w120;
        cipher.w112 = cipher.w118 & cipher.w121;
        cipher.w112 = cipher.w124 ^ cipher.w112;
        cipher.w124 = cipher.w118 & ~cipher.w125;
        cipher.w124 = cipher.w123 ^ cipher.w124;
        cipher.w113 = cipher.w124 | cipher.w120;
        cipher.w113 = cipher.w114 ^ cipher.w113;
        cipher.w124 = cipher.w124 | cipher.w120;
        cipher.w124 = cipher.w112 ^ cipher.w124;
        cipher.w124 = cipher.w103 | cipher.w124;
        cipher.w112 = cipher.w118 & ~cipher.w122;
        cipher.w112 = cipher.w126 ^ cipher.w112;
        cipher.w59 = cipher.w112 ^ cipher.w59;
        cipher.w127 = cipher.w118 & cipher.w127;
        cipher.w127 = cipher.w120 | cipher.w127;
        cipher.w112 = cipher.w118 & ~cipher.w121;
        cipher.w112 = cipher.w125 ^ cipher.w112;
        cipher.w127 = cipher.w112 ^ cipher.w127;
        cipher.w124 = cipher.w127 ^ cipher.w124;
        cipher.w128 = cipher.w118 & ~cipher.w128;
        cipher.w128 = cipher.w119 ^ cipher.w128;
        cipher.w115 = cipher.w128 ^ cipher.w115;
        cipher.w128 = cipher.w118 & ~cipher.w125;
        cipher.w128 = cipher.w128 & ~cipher.w120;
        cipher.w128 = cipher.w117 ^ cipher.w128;
        cipher.w128 = cipher.w128 & ~cipher.w103;
        cipher.w128 = cipher.w113 ^ cipher.w128;
        cipher.w125 = cipher.w118 & cipher.w125;
        cipher.w125 = cipher.w123 ^ cipher.w125;
        cipher.w129 = cipher.w125 ^ cipher.w129;
        cipher.w129 = cipher.w103 | cipher.w129;
        cipher.w129 = cipher.w59 ^ cipher.w129;
        cipher.w59 = cipher.w130 & ~cipher.w129;
        cipher.w59 = cipher.w124 ^ cipher.w59;
        // w116 receives the result of the w59 and w124 chain by XOR. The block that follows
        // derives its terms from this new w116 together with w93, w100, w105 and w131.
        cipher.w116 = cipher.w59 ^ cipher.w116;
        // w59 is reused as w93 & ~w116, and the following terms mix it with w100 and w105. Since
        // w93 & ~(w93 & ~w116) equals w93 & w116, w119 here holds the AND of w93 and w116.
        cipher.w59 = cipher.w93 & ~cipher.w116;
        cipher.w123 = cipher.w100 & ~cipher.w59;
        cipher.w113 = cipher.w59 ^ cipher.w100;
        cipher.w113 = cipher.w113 & ~cipher.w105;
        cipher.w117 = cipher.w100 & cipher.w59;
        cipher.w117 = cipher.w117 & ~cipher.w105;
        cipher.w117 = cipher.w59 ^ cipher.w117;
        cipher.w119 = cipher.w93 & ~cipher.w59;
        cipher.w127 = cipher.w100 & ~cipher.w119;
        cipher.w127 = cipher.w119 ^ cipher.w127;
        cipher.w119 = cipher.w100 & ~cipher.w119;
        cipher.w119 = cipher.w105 | cipher.w119;
        cipher.w112 = cipher.w100 & ~cipher.w59;
        cipher.w126 = cipher.w116 ^ cipher.w93;
        cipher.w114 = cipher.w100 & cipher.w126;
        cipher.w114 = cipher.w59 ^ cipher.w114;
        cipher.w109 = cipher.w100 & cipher.w126;
        cipher.w0 = cipher.w126 ^ cipher.w100;
        cipher.w0 = cipher.w0 & ~cipher.w105;
        cipher.w123 = cipher.w126 ^ cipher.w123;
        cipher.w119 = cipher.w123 ^ cipher.w119;
        cipher.w126 = cipher.w100 & ~cipher.w126;
        cipher.w126 = cipher.w59 ^ cipher.w126;
        cipher.w106 = cipher.w126 ^ cipher.w106;
        cipher.w106 = cipher.w131 & ~cipher.w106;
        cipher.w126 = cipher.w116 & cipher.w93;
        cipher.w126 = cipher.w100 & cipher.w126;
        cipher.w126 = cipher.w93 ^ cipher.w126;
        cipher.w126 = cipher.w105 | cipher.w126;
        cipher.w59 = cipher.w100 & ~cipher.w116;
        cipher.w126 = cipher.w59 ^ cipher.w126;
        cipher.w52 = cipher.w116 & ~cipher.w52;
        cipher.w52 = cipher.w5 ^ cipher.w52;
        // w118 is XOR-updated a second time in this call. Reads between the two updates saw the
        // intermediate value, and the later cross with w121 sees this one. The same holds for w17,
        // which is updated in the next step and read by the w35 terms below.
        cipher.w118 = cipher.w52 ^ cipher.w118;
        cipher.w54 = cipher.w54 & ~cipher.w116;
        cipher.w54 = cipher.w55 ^ cipher.w54;
        cipher.w17 = cipher.w54 ^ cipher.w17;
        cipher.w54 = cipher.w116 | cipher.w93;
        cipher.w132 = cipher.w54 ^ cipher.w132;
        cipher.w52 = cipher.w105 & ~cipher.w132;
        cipher.w52 = cipher.w127 ^ cipher.w52;
        cipher.w52 = cipher.w131 & ~cipher.w52;
        cipher.w132 = cipher.w105 | cipher.w132;
        cipher.w5 = cipher.w105 & ~cipher.w54;
        cipher.w5 = cipher.w123 ^ cipher.w5;
        cipher.w5 = cipher.w131 & cipher.w5;
        cipher.w123 = cipher.w100 & cipher.w116;
        cipher.w29 = cipher.w116 & ~cipher.w29;
        cipher.w29 = cipher.w55 ^ cipher.w29;
        // w133 is updated here, and the next terms pair it with the already updated w1. Because
        // w133 | (w1 & ~w133) equals w133 | w1, w8 and w77 end with the same value, but they are
        // kept apart because each is changed differently later.
        cipher.w133 = cipher.w29 ^ cipher.w133;
        cipher.w29 = cipher.w102 & cipher.w133;
        cipher.w55 = cipher.w1 ^ cipher.w133;
        cipher.w59 = cipher.w1 & cipher.w133;
        cipher.w30 = cipher.w1 & ~cipher.w133;
        cipher.w8 = cipher.w133 | cipher.w30;
        cipher.w21 = cipher.w133 & ~cipher.w1;
        cipher.w77 = cipher.w133 | cipher.w1;
        cipher.w92 = cipher.w100 & ~cipher.w116;
        cipher.w92 = cipher.w116 ^ cipher.w92;
        cipher.w15 = cipher.w92 & ~cipher.w105;
        cipher.w56 = cipher.w116 & cipher.w56;
        cipher.w56 = cipher.w31 ^ cipher.w56;
        cipher.w134 = cipher.w56 ^ cipher.w134;
        cipher.w135 = cipher.w116 ^ cipher.w135;
        cipher.w107 = cipher.w135 ^ cipher.w107;
        cipher.w0 = cipher.w135 ^ cipher.w0;
        cipher.w0 = cipher.w131 & cipher.w0;
        cipher.w0 = cipher.w107 ^ cipher.w0;
        cipher.w107 = cipher.w116 & ~cipher.w93;
        cipher.w109 = cipher.w107 ^ cipher.w109;
        cipher.w113 = cipher.w109 ^ cipher.w113;
        cipher.w106 = cipher.w113 ^ cipher.w106;
        cipher.w136 = cipher.w107 ^ cipher.w136;
        cipher.w136 = cipher.w136 & ~cipher.w105;
        cipher.w136 = cipher.w114 ^ cipher.w136;
        cipher.w136 = cipher.w131 & cipher.w136;
        cipher.w136 = cipher.w117 ^ cipher.w136;
        cipher.w136 = cipher.w49 | cipher.w136;
        cipher.w123 = cipher.w107 ^ cipher.w123;
        cipher.w123 = cipher.w131 & ~cipher.w123;
        cipher.w123 = cipher.w119 ^ cipher.w123;
        cipher.w136 = cipher.w123 ^ cipher.w136;
        cipher.w137 = cipher.w136 ^ cipher.w137;
        cipher.w136 = cipher.w100 & cipher.w107;
        cipher.w136 = cipher.w107 ^ cipher.w136;
        cipher.w136 = cipher.w136 & ~cipher.w105;
        cipher.w136 = cipher.w54 ^ cipher.w136;
        cipher.w52 = cipher.w136 ^ cipher.w52;
        cipher.w52 = cipher.w52 & ~cipher.w49;
        cipher.w52 = cipher.w106 ^ cipher.w52;
        cipher.w52 = cipher.w52 ^ cipher.w130;
        cipher.w112 = cipher.w107 ^ cipher.w112;
        cipher.w15 = cipher.w112 ^ cipher.w15;
        cipher.w5 = cipher.w15 ^ cipher.w5;
        cipher.w107 = cipher.w93 | cipher.w107;
        cipher.w15 = cipher.w107 ^ cipher.w100;
        cipher.w15 = cipher.w15 & ~cipher.w105;
        cipher.w15 = cipher.w92 ^ cipher.w15;
        cipher.w15 = cipher.w131 & ~cipher.w15;
        cipher.w15 = cipher.w126 ^ cipher.w15;
        cipher.w15 = cipher.w49 | cipher.w15;
        cipher.w15 = cipher.w0 ^ cipher.w15;
        // w35 takes the w15 chain by XOR. Identity: w35 ^ (w17 | w35) equals w17 & ~w35, so w15
        // becomes w17 & ~w35. w0, w92 and w106 all receive the mirror term w35 & ~w17, and w92 and
        // w106 are combined separately further down.
        cipher.w35 = cipher.w15 ^ cipher.w35;
        cipher.w15 = cipher.w17 | cipher.w35;
        cipher.w15 = cipher.w35 ^ cipher.w15;
        cipher.w0 = cipher.w35 & ~cipher.w17;
        cipher.w126 = cipher.w35 & ~cipher.w91;
        cipher.w92 = cipher.w35 & ~cipher.w17;
        cipher.w112 = cipher.w17 | cipher.w35;
        cipher.w106 = cipher.w35 & ~cipher.w17;
        cipher.w107 = cipher.w100 & cipher.w107;
        cipher.w107 = cipher.w54 ^ cipher.w107;
        cipher.w132 = cipher.w107 ^ cipher.w132;
        cipher.w132 = cipher.w131 & cipher.w132;
        cipher.w107 = cipher.w105 | cipher.w107;
        cipher.w107 = cipher.w127 ^ cipher.w107;
        cipher.w132 = cipher.w107 ^ cipher.w132;
        cipher.w132 = cipher.w132 & ~cipher.w49;
        cipher.w132 = cipher.w5 ^ cipher.w132;
        // w12 is updated here, and the masks against w12 in the w3 group below read this new
        // value.
        cipher.w12 = cipher.w132 ^ cipher.w12;
        cipher.w129 = cipher.w129 & ~cipher.w130;
        cipher.w129 = cipher.w124 ^ cipher.w129;
        // w138 is updated, and the following group crosses it with w79, w83, w85, w87, w94, w99
        // and w16, which still holds w6 ^ w79, to build the terms that end in the update of w7.
        cipher.w138 = cipher.w129 ^ cipher.w138;
        cipher.w129 = cipher.w79 ^ cipher.w138;
        cipher.w129 = cipher.w129 & ~cipher.w87;
        cipher.w124 = cipher.w138 & cipher.w83;
        cipher.w124 = cipher.w124 & ~cipher.w87;
        cipher.w132 = cipher.w138 & cipher.w85;
        cipher.w132 = cipher.w16 ^ cipher.w132;
        cipher.w132 = cipher.w132 & ~cipher.w87;
        cipher.w5 = cipher.w138 & cipher.w16;
        cipher.w5 = cipher.w16 ^ cipher.w5;
        cipher.w107 = cipher.w138 & ~cipher.w79;
        cipher.w107 = cipher.w107 & cipher.w87;
        cipher.w127 = cipher.w138 & ~cipher.w6;
        cipher.w82 = cipher.w127 ^ cipher.w82;
        cipher.w82 = cipher.w94 & cipher.w82;
        cipher.w127 = cipher.w138 & ~cipher.w6;
        cipher.w127 = cipher.w9 ^ cipher.w127;
        cipher.w132 = cipher.w127 ^ cipher.w132;
        cipher.w82 = cipher.w132 ^ cipher.w82;
        cipher.w82 = cipher.w82 | cipher.w99;
        cipher.w132 = cipher.w80 ^ cipher.w138;
        cipher.w132 = cipher.w132 ^ cipher.w87;
        cipher.w127 = cipher.w138 & ~cipher.w79;
        cipher.w127 = cipher.w79 ^ cipher.w127;
        cipher.w54 = cipher.w127 & ~cipher.w87;
        cipher.w54 = cipher.w16 ^ cipher.w54;
        cipher.w127 = cipher.w87 | cipher.w127;
        cipher.w127 = cipher.w138 ^ cipher.w127;
        cipher.w127 = cipher.w94 & cipher.w127;
        cipher.w127 = cipher.w54 ^ cipher.w127;
        cipher.w82 = cipher.w127 ^ cipher.w82;
        // w7 is updated by XOR, and w7 & ~w84 is then computed into three words because each is
        // used differently. Identity: w7 ^ (w7 & ~w84) equals w7 & w84; with w7 = 0b1100 and w84 =
        // 0b1010, the masked term is 0b0100 and the XOR gives 0b1000.
        cipher.w7 = cipher.w82 ^ cipher.w7;
        cipher.w82 = cipher.w7 & ~cipher.w84;
        cipher.w127 = cipher.w7 & ~cipher.w84;
        cipher.w54 = cipher.w30 & cipher.w7;
        cipher.w54 = cipher.w12 | cipher.w54;
        cipher.w136 = cipher.w7 & ~cipher.w84;
        cipher.w136 = cipher.w7 ^ cipher.w136;
        cipher.w123 = cipher.w55 & ~cipher.w7;
        cipher.w119 = cipher.w7 & ~cipher.w21;
        cipher.w119 = cipher.w119 & ~cipher.w12;
        cipher.w117 = cipher.w138 & ~cipher.w79;
        cipher.w117 = cipher.w83 ^ cipher.w117;
        cipher.w81 = cipher.w117 ^ cipher.w81;
        cipher.w81 = cipher.w94 & cipher.w81;
        cipher.w117 = cipher.w138 & cipher.w83;
        cipher.w117 = cipher.w16 ^ cipher.w117;
        cipher.w114 = cipher.w138 & cipher.w6;
        cipher.w107 = cipher.w114 ^ cipher.w107;
        cipher.w107 = cipher.w94 & cipher.w107;
        cipher.w107 = cipher.w124 ^ cipher.w107;
        cipher.w107 = cipher.w99 | cipher.w107;
        cipher.w114 = cipher.w87 | cipher.w114;
        cipher.w114 = cipher.w5 ^ cipher.w114;
        cipher.w81 = cipher.w114 ^ cipher.w81;
        cipher.w80 = cipher.w138 & cipher.w80;
        cipher.w80 = cipher.w79 ^ cipher.w80;
        cipher.w4 = cipher.w80 ^ cipher.w4;
        cipher.w4 = cipher.w94 & ~cipher.w4;
        cipher.w85 = cipher.w85 ^ cipher.w138;
        cipher.w80 = cipher.w138 & ~cipher.w83;
        cipher.w80 = cipher.w53 ^ cipher.w80;
        cipher.w80 = cipher.w87 & ~cipher.w80;
        cipher.w80 = cipher.w117 ^ cipher.w80;
        cipher.w28 = cipher.w80 ^ cipher.w28;
        cipher.w107 = cipher.w28 ^ cipher.w107;
        // w121 is updated and crossed with w133 and w102. Since w53 is w121 & ~w133, w121 & ~w53
        // equals w121 & w133, the same value as w28. w102 & w53 is placed in four separate words.
        cipher.w121 = cipher.w107 ^ cipher.w121;
        cipher.w107 = cipher.w118 & cipher.w121;
        cipher.w28 = cipher.w121 & cipher.w133;
        cipher.w80 = cipher.w102 & cipher.w28;
        cipher.w29 = cipher.w28 ^ cipher.w29;
        cipher.w53 = cipher.w121 & ~cipher.w133;
        cipher.w114 = cipher.w121 & ~cipher.w53;
        cipher.w5 = cipher.w102 & ~cipher.w114;
        cipher.w124 = cipher.w102 & ~cipher.w53;
        cipher.w113 = cipher.w102 & cipher.w53;
        cipher.w109 = cipher.w102 & cipher.w53;
        cipher.w135 = cipher.w102 & cipher.w53;
        cipher.w135 = cipher.w133 ^ cipher.w135;
        cipher.w80 = cipher.w53 ^ cipher.w80;
        cipher.w56 = cipher.w102 & cipher.w53;
        cipher.w53 = cipher.w102 & ~cipher.w53;
        cipher.w53 = cipher.w133 ^ cipher.w53;
        cipher.w31 = cipher.w102 & ~cipher.w121;
        cipher.w31 = cipher.w121 ^ cipher.w31;
        cipher.w98 = cipher.w133 ^ cipher.w121;
        cipher.w124 = cipher.w98 ^ cipher.w124;
        cipher.w89 = cipher.w102 & ~cipher.w98;
        cipher.w89 = cipher.w28 ^ cipher.w89;
        cipher.w28 = cipher.w102 & cipher.w98;
        cipher.w28 = cipher.w114 ^ cipher.w28;
        cipher.w114 = cipher.w133 | cipher.w121;
        cipher.w56 = cipher.w114 ^ cipher.w56;
        cipher.w5 = cipher.w114 ^ cipher.w5;
        cipher.w13 = cipher.w102 & ~cipher.w121;
        cipher.w13 = cipher.w98 ^ cipher.w13;
        cipher.w72 = cipher.w102 & ~cipher.w121;
        cipher.w72 = cipher.w114 ^ cipher.w72;
        cipher.w114 = cipher.w133 & ~cipher.w121;
        cipher.w37 = cipher.w102 & cipher.w114;
        cipher.w109 = cipher.w114 ^ cipher.w109;
        cipher.w48 = cipher.w114 | cipher.w121;
        cipher.w64 = cipher.w102 & cipher.w48;
        cipher.w64 = cipher.w98 ^ cipher.w64;
        cipher.w65 = cipher.w102 & cipher.w48;
        cipher.w65 = cipher.w133 ^ cipher.w65;
        cipher.w140 = cipher.w138 & ~cipher.w9;
        cipher.w140 = cipher.w16 ^ cipher.w140;
        cipher.w140 = cipher.w87 | cipher.w140;
        cipher.w140 = cipher.w117 ^ cipher.w140;
        cipher.w4 = cipher.w140 ^ cipher.w4;
        cipher.w4 = cipher.w4 & ~cipher.w99;
        cipher.w4 = cipher.w81 ^ cipher.w4;
        // w139 is updated and paired with w104. Because w104 ^ (w139 & ~w104) equals w104 | w139,
        // w4 ends as the OR, while w81, w140 and w117 keep the AND-NOT, XOR and AND of the same
        // pair.
        cipher.w139 = cipher.w4 ^ cipher.w139;
        cipher.w4 = cipher.w139 & ~cipher.w104;
        cipher.w4 = cipher.w104 ^ cipher.w4;
        cipher.w81 = cipher.w139 & ~cipher.w104;
        cipher.w140 = cipher.w104 ^ cipher.w139;
        cipher.w117 = cipher.w139 & cipher.w104;
        // w9 is masked against its own earlier value and XORed with w83 before feeding w129. That
        // term is then split by w94 into w94 & ~w129 and w94 & w129, which are combined with
        // different partners and joined again through w99.
        cipher.w9 = cipher.w138 & ~cipher.w9;
        cipher.w9 = cipher.w83 ^ cipher.w9;
        cipher.w129 = cipher.w9 ^ cipher.w129;
        cipher.w9 = cipher.w94 & ~cipher.w129;
        cipher.w9 = cipher.w132 ^ cipher.w9;
        cipher.w129 = cipher.w94 & cipher.w129;
        cipher.w132 = cipher.w6 ^ cipher.w138;
        cipher.w132 = cipher.w132 & ~cipher.w87;
        cipher.w132 = cipher.w85 ^ cipher.w132;
        cipher.w129 = cipher.w132 ^ cipher.w129;
        cipher.w129 = cipher.w129 & ~cipher.w99;
        cipher.w129 = cipher.w9 ^ cipher.w129;
        // w76 is updated and crossed with w35 and w17 to build a set of terms. w129 is overwritten
        // in the middle of this group, so the statements before and after that overwrite see
        // different w129 values.
        cipher.w76 = cipher.w129 ^ cipher.w76;
        cipher.w129 = cipher.w35 | cipher.w76;
        cipher.w106 = cipher.w129 ^ cipher.w106;
        cipher.w9 = cipher.w129 & ~cipher.w35;
        cipher.w9 = cipher.w17 | cipher.w9;
        cipher.w132 = cipher.w76 & cipher.w35;
        cipher.w85 = cipher.w17 | cipher.w132;
        cipher.w85 = cipher.w129 ^ cipher.w85;
        cipher.w83 = cipher.w17 | cipher.w132;
        cipher.w16 = cipher.w35 & ~cipher.w132;
        cipher.w148 = cipher.w16 ^ cipher.w17;
        cipher.w92 = cipher.w76 ^ cipher.w92;
        cipher.w141 = cipher.w76 ^ cipher.w35;
        cipher.w142 = cipher.w17 | cipher.w141;
        cipher.w142 = cipher.w132 ^ cipher.w142;
        cipher.w143 = cipher.w141 & ~cipher.w17;
        cipher.w143 = cipher.w129 ^ cipher.w143;
        cipher.w129 = cipher.w76 & ~cipher.w35;
        cipher.w83 = cipher.w129 ^ cipher.w83;
        cipher.w144 = cipher.w129 & ~cipher.w17;
        cipher.w144 = cipher.w35 ^ cipher.w144;
        cipher.w145 = cipher.w129 & ~cipher.w17;
        cipher.w129 = cipher.w129 & ~cipher.w17;
        cipher.w129 = cipher.w141 ^ cipher.w129;
        // w146 is built from w125, w103 and w115, then w115 is reused for the term folded into
        // w147. The new w147 masks terms computed earlier from w60, w61 and w63 before they are
        // combined into w36 and w18.
        cipher.w146 = cipher.w125 ^ cipher.w146;
        cipher.w146 = cipher.w103 | cipher.w146;
        cipher.w146 = cipher.w115 ^ cipher.w146;
        cipher.w115 = cipher.w130 & ~cipher.w146;
        cipher.w115 = cipher.w128 ^ cipher.w115;
        cipher.w147 = cipher.w115 ^ cipher.w147;
        cipher.w67 = cipher.w147 | cipher.w67;
        cipher.w67 = cipher.w34 ^ cipher.w67;
        cipher.w67 = cipher.w46 | cipher.w67;
        cipher.w68 = cipher.w147 | cipher.w68;
        cipher.w68 = cipher.w73 ^ cipher.w68;
        cipher.w69 = cipher.w147 | cipher.w69;
        cipher.w69 = cipher.w39 ^ cipher.w69;
        cipher.w69 = cipher.w69 & ~cipher.w46;
        cipher.w38 = cipher.w38 & ~cipher.w147;
        cipher.w38 = cipher.w66 ^ cipher.w38;
        cipher.w51 = cipher.w147 | cipher.w51;
        cipher.w51 = cipher.w70 ^ cipher.w51;
        cipher.w51 = cipher.w46 | cipher.w51;
        cipher.w51 = cipher.w38 ^ cipher.w51;
        cipher.w36 = cipher.w51 ^ cipher.w36;
        cipher.w51 = cipher.w36 | cipher.w17;
        cipher.w38 = cipher.w112 & ~cipher.w36;
        cipher.w71 = cipher.w147 | cipher.w71;
        cipher.w71 = cipher.w22 ^ cipher.w71;
        cipher.w67 = cipher.w71 ^ cipher.w67;
        // w18 is updated here. The five copies of w20 & ~w18 and the two of w20 & w18 that follow
        // all use this new value, each held in its own word.
        cipher.w18 = cipher.w67 ^ cipher.w18;
        cipher.w67 = cipher.w104 & ~cipher.w18;
        cipher.w67 = cipher.w137 & ~cipher.w67;
        cipher.w71 = cipher.w20 & ~cipher.w18;
        cipher.w22 = cipher.w20 & ~cipher.w18;
        cipher.w70 = cipher.w20 & cipher.w18;
        cipher.w66 = cipher.w20 & cipher.w18;
        cipher.w66 = cipher.w17 & ~cipher.w66;
        cipher.w39 = cipher.w20 & ~cipher.w18;
        cipher.w81 = cipher.w18 & cipher.w81;
        cipher.w140 = cipher.w140 & ~cipher.w18;
        cipher.w73 = cipher.w20 & ~cipher.w18;
        cipher.w73 = cipher.w73 & cipher.w17;
        cipher.w34 = cipher.w20 & ~cipher.w18;
        cipher.w62 = cipher.w62 & ~cipher.w147;
        cipher.w62 = cipher.w32 ^ cipher.w62;
        cipher.w62 = cipher.w46 | cipher.w62;
        cipher.w62 = cipher.w68 ^ cipher.w62;
        cipher.w120 = cipher.w62 ^ cipher.w120;
        cipher.w50 = cipher.w50 & ~cipher.w147;
        cipher.w50 = cipher.w57 ^ cipher.w50;
        cipher.w69 = cipher.w50 ^ cipher.w69;
        // w3 is updated, and this group crosses it with w1, w21, w8, w77, w55, w133, w7 and w12.
        // Several words, such as w69, w57 and w30, are rewritten more than once within it, so each
        // read depends on its position.
        cipher.w3 = cipher.w69 ^ cipher.w3;
        cipher.w69 = cipher.w3 & cipher.w21;
        cipher.w69 = cipher.w69 & ~cipher.w7;
        cipher.w50 = cipher.w21 ^ cipher.w3;
        cipher.w50 = cipher.w7 | cipher.w50;
        cipher.w57 = cipher.w3 & cipher.w1;
        cipher.w57 = cipher.w59 ^ cipher.w57;
        cipher.w59 = cipher.w57 & ~cipher.w7;
        cipher.w62 = cipher.w3 & cipher.w8;
        cipher.w62 = cipher.w7 | cipher.w62;
        cipher.w68 = cipher.w3 & ~cipher.w77;
        cipher.w68 = cipher.w55 ^ cipher.w68;
        cipher.w123 = cipher.w68 ^ cipher.w123;
        cipher.w123 = cipher.w123 & ~cipher.w12;
        cipher.w123 = cipher.w69 ^ cipher.w123;
        cipher.w69 = cipher.w3 & ~cipher.w1;
        cipher.w69 = cipher.w55 ^ cipher.w69;
        cipher.w62 = cipher.w69 ^ cipher.w62;
        cipher.w69 = cipher.w3 & cipher.w1;
        cipher.w69 = cipher.w1 ^ cipher.w69;
        cipher.w69 = cipher.w7 | cipher.w69;
        cipher.w30 = cipher.w3 & cipher.w30;
        cipher.w50 = cipher.w30 ^ cipher.w50;
        cipher.w50 = cipher.w50 | cipher.w12;
        cipher.w30 = cipher.w3 & cipher.w1;
        cipher.w30 = cipher.w21 ^ cipher.w30;
        cipher.w30 = cipher.w30 & ~cipher.w7;
        cipher.w30 = cipher.w57 ^ cipher.w30;
        cipher.w30 = cipher.w30 & ~cipher.w12;
        cipher.w30 = cipher.w62 ^ cipher.w30;
        // w62 is reused for w12 & (w7 | w3) after its previous value was absorbed into w30. It is
        // XORed with w69 below and finally feeds w100 through w50.
        cipher.w62 = cipher.w7 | cipher.w3;
        cipher.w62 = cipher.w12 & cipher.w62;
        cipher.w57 = cipher.w3 & ~cipher.w55;
        cipher.w57 = cipher.w1 ^ cipher.w57;
        cipher.w32 = cipher.w7 | cipher.w57;
        cipher.w115 = cipher.w3 & ~cipher.w1;
        cipher.w115 = cipher.w7 | cipher.w115;
        cipher.w115 = cipher.w57 ^ cipher.w115;
        cipher.w77 = cipher.w3 & ~cipher.w77;
        cipher.w77 = cipher.w21 ^ cipher.w77;
        cipher.w57 = cipher.w3 & cipher.w21;
        cipher.w57 = cipher.w133 ^ cipher.w57;
        cipher.w57 = cipher.w7 | cipher.w57;
        cipher.w57 = cipher.w68 ^ cipher.w57;
        cipher.w119 = cipher.w57 ^ cipher.w119;
        cipher.w57 = cipher.w3 & ~cipher.w133;
        cipher.w57 = cipher.w55 ^ cipher.w57;
        cipher.w69 = cipher.w57 ^ cipher.w69;
        cipher.w62 = cipher.w69 ^ cipher.w62;
        cipher.w69 = cipher.w12 | cipher.w69;
        cipher.w69 = cipher.w115 ^ cipher.w69;
        cipher.w59 = cipher.w57 ^ cipher.w59;
        cipher.w59 = cipher.w59 | cipher.w12;
        cipher.w59 = cipher.w77 ^ cipher.w59;
        cipher.w77 = cipher.w3 & ~cipher.w21;
        cipher.w77 = cipher.w1 ^ cipher.w77;
        cipher.w77 = cipher.w77 & ~cipher.w7;
        cipher.w50 = cipher.w77 ^ cipher.w50;
        cipher.w8 = cipher.w3 & cipher.w8;
        cipher.w8 = cipher.w21 ^ cipher.w8;
        cipher.w32 = cipher.w8 ^ cipher.w32;
        cipher.w54 = cipher.w32 ^ cipher.w54;
        // w150 is updated, and the closing group crosses it with w149, w111, w61 and w63. Because
        // w149 & ~(w149 & ~w150) equals w149 & w150, w24 holds the AND of the pair, and it is read
        // into w96 and w130 before being ORed with w111 in place.
        cipher.w130 = cipher.w146 & ~cipher.w130;
        cipher.w130 = cipher.w128 ^ cipher.w130;
        cipher.w150 = cipher.w130 ^ cipher.w150;
        cipher.w42 = cipher.w150 | cipher.w42;
        cipher.w42 = cipher.w96 ^ cipher.w42;
        cipher.w42 = cipher.w42 & cipher.w14;
        cipher.w58 = cipher.w58 & ~cipher.w150;
        cipher.w58 = cipher.w24 ^ cipher.w58;
        cipher.w74 = cipher.w150 | cipher.w74;
        cipher.w74 = cipher.w27 ^ cipher.w74;
        cipher.w27 = cipher.w149 & ~cipher.w150;
        cipher.w24 = cipher.w149 & ~cipher.w27;
        cipher.w96 = cipher.w63 | cipher.w24;
        cipher.w130 = cipher.w111 | cipher.w24;
        cipher.w24 = cipher.w111 | cipher.w24;
        cipher.w24 = cipher.w61 & cipher.w24;
        cipher.w128 = cipher.w27 & ~cipher.w111;
        cipher.w128 = cipher.w27 ^ cipher.w128;
        cipher.w128 = cipher.w61 & cipher.w128;
        cipher.w44 = cipher.w44 & ~cipher.w150;
        cipher.w44 = cipher.w10 ^ cipher.w44;
        cipher.w42 = cipher.w44 ^ cipher.w42;
        // w25 takes the w42 chain by XOR. Then w91 ^ (w25 | w91) equals w25 & ~w91: for w25 =
        // 0b1100 and w91 = 0b1010, the OR is 0b1110 and the XOR leaves 0b0100.
        cipher.w25 = cipher.w42 ^ cipher.w25;
        cipher.w42 = cipher.w25 | cipher.w91;
        cipher.w42 = cipher.w91 ^ cipher.w42;
        cipher.w44 = cipher.w42 & cipher.w35;
        cipher.w42 = cipher.w42 & cipher.w35;
        cipher.w10 = cipher.w35 & ~cipher.w25;
        cipher.w10 = cipher.w90 & ~cipher.w10;
        cipher.w146 = cipher.w25 | cipher.w91;
        cipher.w32 = cipher.w146 & ~cipher.w35;
        cipher.w146 = cipher.w35 | cipher.w146;
        cipher.w8 = cipher.w150 ^ cipher.w111;
        cipher.w8 = cipher.w61 & cipher.w8;
        cipher.w21 = cipher.w150 & ~cipher.w111;
        cipher.w21 = cipher.w149 ^ cipher.w21;
        cipher.w21 = cipher.w61 & ~cipher.w21;
        cipher.w21 = cipher.w149 ^ cipher.w21;
        cipher.w21 = cipher.w63 | cipher.w21;
        cipher.w21 = cipher.w128 ^ cipher.w21;
        cipher.w21 = cipher.w21 & ~cipher.w78;
        cipher.w33 = cipher.w150 | cipher.w33;
        cipher.w33 = cipher.w26 ^ cipher.w33;
        cipher.w33 = cipher.w14 & ~cipher.w33;
        cipher.w33 = cipher.w58 ^ cipher.w33;
        // w151 is updated and then used as a mask on the results of the w3 group that go into
        // w100, w6 and w46. Each of those three is updated by XOR, so its incoming value still
        // counts.
        cipher.w151 = cipher.w33 ^ cipher.w151;
        cipher.w50 = cipher.w50 & ~cipher.w151;
        cipher.w50 = cipher.w62 ^ cipher.w50;
        cipher.w100 = cipher.w50 ^ cipher.w100;
        cipher.w119 = cipher.w119 & ~cipher.w151;
        cipher.w119 = cipher.w54 ^ cipher.w119;
        cipher.w6 = cipher.w119 ^ cipher.w6;
        cipher.w119 = cipher.w7 & ~cipher.w151;
        cipher.w123 = cipher.w151 | cipher.w123;
        cipher.w123 = cipher.w30 ^ cipher.w123;
        cipher.w46 = cipher.w123 ^ cipher.w46;
        cipher.w59 = cipher.w151 | cipher.w59;
        cipher.w59 = cipher.w69 ^ cipher.w59;
        // w59 absorbs w14 here, which was set near the start of this method and has not changed
        // since.
        cipher.w59 = cipher.w59 ^ cipher.w14;
        cipher.w136 = cipher.w136 & ~cipher.w151;
        cipher.w43 = cipher.w150 | cipher.w43;
        cipher.w43 = cipher.w88 ^ cipher.w43;
        cipher.w43 = cipher.w43 & cipher.w14;
        cipher.w88 = cipher.w150 ^ cipher.w149;
        cipher.w152 = cipher.w88 ^ cipher.w152;
        cipher.w69 = cipher.w152 ^ cipher.w61;
        cipher.w152 = cipher.w61 | cipher.w152;
        cipher.w123 = cipher.w150 & ~cipher.w149;
        cipher.w30 = cipher.w123 ^ cipher.w111;
        cipher.w30 = cipher.w30 ^ cipher.w61;
        cipher.w153 = cipher.w123 ^ cipher.w153;
        cipher.w24 = cipher.w153 ^ cipher.w24;
        cipher.w24 = cipher.w24 & ~cipher.w63;
        cipher.w54 = cipher.w123 & ~cipher.w111;
        cipher.w50 = cipher.w123 & ~cipher.w111;
        cipher.w50 = cipher.w27 ^ cipher.w50;
        cipher.w130 = cipher.w123 ^ cipher.w130;
        cipher.w62 = cipher.w61 & ~cipher.w130;
        cipher.w62 = cipher.w50 ^ cipher.w62;
        cipher.w24 = cipher.w62 ^ cipher.w24;
        cipher.w130 = cipher.w61 & cipher.w130;
        // w150 & ~w111 is computed twice more into w62, once to be XORed with w27 and once to be
        // cleared against w61. The last statements leave results such as w33, w62, w8 and w24 in
        // words that no later statement in this method reads, so they reach other code only
        // through the state object.
        cipher.w62 = cipher.w150 & ~cipher.w111;
        cipher.w62 = cipher.w27 ^ cipher.w62;
        cipher.w8 = cipher.w62 ^ cipher.w8;
        cipher.w8 = cipher.w8 & ~cipher.w63;
        cipher.w62 = cipher.w150 & ~cipher.w111;
        cipher.w62 = cipher.w61 & ~cipher.w62;
        cipher.w50 = cipher.w111 | cipher.w150;
        cipher.w50 = cipher.w27 ^ cipher.w50;
        cipher.w33 = cipher.w50 | cipher.w61;
    }

}
