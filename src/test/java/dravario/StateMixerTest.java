/*
 * Unit tests of StateMixer run on CipherState, whose words are all set and read by reflection.
 * Seeded Random values make every run see the same states. The tests check that x ends up XORed
 * with the final cD, that each bit position is computed independently of the others, and that
 * mixers sharing one state see each other's writes.
 */
package dravario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

public class StateMixerTest {

    /**
     * getDeclaredFields promises no particular order, but every loop and words() reuse this one
     * array, so values stay aligned across states.
     */
    private static final Field[] WORDS = CipherState.class.getDeclaredFields();

    private static CipherState randomState(long seed) throws Exception {
        Random random = new Random(seed);
        CipherState state = new CipherState();
        for (Field word : WORDS) {
            word.setInt(state, random.nextInt());
        }
        return state;
    }

    private static int[] words(CipherState state) throws Exception {
        int[] values = new int[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) {
            values[i] = WORDS[i].getInt(state);
        }
        return values;
    }

    @Test
    public void xTakesTheFinalCd() throws Exception {
        CipherState state = randomState(1);
        int oldX = state.x;
        // Passing null buffers requires transformBlock not to touch block or out.
        new StateMixer(state).transformBlock(null, null);
        assertEquals(oldX ^ state.cD, state.x);
    }

    @Test
    public void eachBitPositionIsComputedOnItsOwn() throws Exception {
        CipherState first = randomState(2);
        CipherState second = randomState(3);
        CipherState packed = new CipherState();
        for (Field word : WORDS) {
            // Packs bit 0 of two random states into bits 0 and 1 of a third; running the mixer on
            // the packed state can reproduce both separate results only if no addition, shift or
            // rotation moves bits between positions.
            word.setInt(packed, (word.getInt(first) & 1) | (word.getInt(second) & 1) << 1);
        }
        new StateMixer(first).transformBlock(new byte[0], new byte[0]);
        new StateMixer(second).transformBlock(new byte[0], new byte[0]);
        new StateMixer(packed).transformBlock(new byte[0], new byte[0]);
        for (Field word : WORDS) {
            assertEquals(word.getName(), (word.getInt(first) & 1) | (word.getInt(second) & 1) << 1, word.getInt(packed) & 3);
        }
    }

    @Test
    public void twoMixersOnOneStateSeeEachOthersWrites() throws Exception {
        // Two fresh mixers on one state must end where one mixer run twice ends; the final check
        // makes sure the second run changes something, since otherwise the first comparison would
        // prove nothing.
        CipherState shared = randomState(4);
        CipherState alone = randomState(4);
        new StateMixer(shared).transformBlock(null, null);
        new StateMixer(shared).transformBlock(null, null);
        StateMixer mixer = new StateMixer(alone);
        mixer.transformBlock(null, null);
        int[] once = words(alone);
        mixer.transformBlock(null, null);
        assertArrayEquals(words(alone), words(shared));
        assertFalse(Arrays.equals(once, words(shared)));
    }
}
