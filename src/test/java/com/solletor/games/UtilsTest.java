package com.solletor.games;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    private static boolean check(int targetSum, int type, String cells) {
        return Utils.checkFinalAns(targetSum, type, cells.split("-"));
    }

    @Test
    public void acceptsTrueMagicSquares() {
        assertTrue(check(15, 3, "2-7-6-9-5-1-4-3-8"));
        assertTrue(check(34, 4, "16-3-2-13-5-10-11-8-9-6-7-12-4-15-14-1"));
    }

    @Test
    public void refusesEachBrokenRule() {
        // Only rows 1 and 3 are off; the columns and diagonals still make 15.
        assertFalse(check(15, 3, "2-8-6-9-5-1-4-2-8"));
        // Only columns 1 and 3 are off.
        assertFalse(check(15, 3, "2-7-6-8-5-2-4-3-8"));
        // Rows, columns and the other diagonal make 15; the main diagonal makes 3.
        assertFalse(check(15, 3, "1-5-9-9-1-5-5-9-1"));
        // Every line makes 12, but one cell is still empty.
        assertFalse(check(12, 3, "1-6-5-8-4-0-3-2-7"));
        // The right numbers against another target sum.
        assertFalse(check(34, 3, "2-7-6-9-5-1-4-3-8"));
    }
}
