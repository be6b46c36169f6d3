/*
 * Checks four round steps, each through its BlockTransform or Round interface, on a state whose
 * int fields are all filled by load. Each test calls its round twice on the same blank 16-byte
 * buffers. After both calls one field must equal a fixed combination of other fields, and one
 * other field must change between the calls.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

/**
 * Each round runs through its interface on a loaded state: a step reads the words it should, and
 * a word that folds in its own contents differs on the second call.
 */
public class BitsliceRoundsTest {
    private static final byte[] IN = new byte[16];
    private static final byte[] OUT = new byte[16];

    /**
     * Sets every declared field with setInt, so all of the state's fields must be ints. The fixed
     * seed 22 gives the same values on each run, which keeps the asserted relations repeatable.
     */
    private static <T> T load(T state) throws IllegalAccessException {
        Random random = new Random(22);
        for (Field field : state.getClass().getDeclaredFields()) {
            field.setInt(state, random.nextInt());
        }
        return state;
    }

    @Test
    public void bitsliceTransform() throws Exception {
        CipherState s = load(new CipherState());
        // Read before the first call, because both checks compare against this field's loaded
        // value.
        int w149 = s.w149;
        BlockTransform round = new BitsliceTransform(s, (byte) 0);
        round.transform(IN, OUT);
        assertEquals(s.w150 ^ w149, s.w88);
        // Captured between the two calls: the second call must move the field off this value.
        int w5 = s.w5;
        round.transform(IN, OUT);
        assertEquals(s.w150 ^ w149, s.w88);
        assertNotEquals(w5, s.w5);
    }

    @Test
    public void bitsliceRoundTransform() throws Exception {
        CipherState s = load(new CipherState());
        BlockTransform round = new BitsliceRoundTransform(s, (byte) 0);
        round.transform(IN, OUT);
        assertEquals(s.T & ~s.ab, s.cb);
        int ce = s.ce;
        round.transform(IN, OUT);
        assertEquals(s.T & ~s.ab, s.cb);
        assertNotEquals(ce, s.ce);
    }

    @Test
    public void roundG() throws Exception {
        RoundState s = load(new RoundState());
        int u = s.u;
        Round round = new RoundG(s, (byte) 0);
        round.apply(IN, OUT);
        assertEquals(s.e ^ u, s.bQ);
        int bT = s.bT;
        round.apply(IN, OUT);
        assertEquals(s.e ^ u, s.bQ);
        assertNotEquals(bT, s.bT);
    }

    @Test
    public void roundL() throws Exception {
        RoundState s = load(new RoundState());
        int h = s.H;
        Round round = new RoundL(s, (byte) 0);
        round.apply(IN, OUT);
        assertEquals(s.br | h, s.aN);
        int aF = s.aF;
        round.apply(IN, OUT);
        assertEquals(s.br | h, s.aN);
        assertNotEquals(aF, s.aF);
    }
}
