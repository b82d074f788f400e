package com.solletor.games;

public class Utils {

    /**
     * True when the type x type grid of cells, in row-major order, has no empty cell ("0") and
     * every row, every column and both diagonals add up to targetSum.
     */
    public static boolean checkFinalAns(int targetSum, int type, String[] cells) {
        int[] rows = new int[type], columns = new int[type];
        int diagonal = 0, antiDiagonal = 0;
        for (int i = 0; i < type * type; i++) {
            int value = Integer.parseInt(cells[i]);
            if (value == 0) {
                return false;
            }
            int row = i / type, column = i % type;
            rows[row] += value;
            columns[column] += value;
            if (row == column) {
                diagonal += value;
            }
            if (row + column == type - 1) {
                antiDiagonal += value;
            }
        }
        for (int i = 0; i < type; i++) {
            if (rows[i] != targetSum || columns[i] != targetSum) {
                return false;
            }
        }
        return diagonal == targetSum && antiDiagonal == targetSum;
    }
}
