/*
 * Generates layout polygons from short codes. codes picks the code strings for a photo count, read
 * from the table up to 9 and computed beyond that. layouts turns each code into cells: rows of
 * equal cells, columns when turned, or the single slanted split. Each cell is four corners, and a
 * layout holds as many cells as its digits add up to.
 */
package pointlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage layouts as point lists: for each photo count a few grid layouts. A layout is one
 * polygon per photo, given as x, y pairs in a 0..1 box; the collage view scales it to its box. Edges
 * at exactly 0 and 1 are the outer border (Shape insets them twice).
 */
public class Collage {
    /** A scrapbook photo is contain-fitted into its slot and then shrunk by this factor. */
    public static float scrapBookShapeScale = 0.8f;

    /**
     * For each count, the layouts: each digit is one row holding that many cells, "t" turns rows
     * into columns, "d" is two cells split by a slanted line.
     */
    private static final String[][] LAYOUTS = {
            {"1"},
            {"2", "11", "d"},
            {"12", "21", "3", "t12", "t21"},
            {"22", "13", "31", "t13", "t31"},
            {"23", "32", "14", "t23", "t32"},
            {"33", "222", "24", "42", "t24"},
            {"34", "43", "223", "t34", "t43"},
            {"44", "2222", "233", "332", "t233"},
            {"333", "234", "432", "t234", "t432"},
    };

    /**
     * The layout codes for count photos: the table up to 9, above it rows of near-equal length (a
     * row of ten or more cells is the character that many past '0') and their turned form.
     */
    private static String[] codes(int count) {
        // Counts up to 9 come straight from the table. count must be at least 1, since 0 would
        // index -1.
        if (count <= LAYOUTS.length) return LAYOUTS[count - 1];
        // Using the ceiling of the square root keeps the grid near square; e.g. 10 photos give 4
        // rows.
        int rows = (int) Math.ceil(Math.sqrt(count));
        StringBuilder code = new StringBuilder();
        // Each row length is the difference of two floor divisions, so lengths differ by at most
        // one and add up to count; e.g. 10 over 4 rows gives 2, 3, 2, 3, the code "2323".
        for (int r = 0; r < rows; r++) code.append((char) ('0' + count * (r + 1) / rows - count * r / rows));
        return new String[]{code.toString(), "t" + code};
    }

    /** The layouts for count photos, each a list of count cells. */
    public static List<List<float[]>> layouts(int count) {
        List<List<float[]>> result = new ArrayList<>();
        for (String code : codes(count)) {
            List<float[]> cells = new ArrayList<>();
            if (code.equals("d")) {
                // Two quadrilaterals that share the slanted edge from (0.6, 0) to (0.4, 1).
                cells.add(new float[]{0, 0, 0.6f, 0, 0.4f, 1, 0, 1});
                cells.add(new float[]{0.6f, 0, 1, 0, 1, 1, 0.4f, 1});
            } else {
                boolean turned = code.startsWith("t");
                String rows = turned ? code.substring(1) : code;
                for (int r = 0; r < rows.length(); r++) {
                    // A digit gives 0 to 9 cells, and a character past '9' gives ten or more.
                    int n = rows.charAt(r) - '0';
                    // Row r covers an equal share of the height; e.g. in "12" the second row spans
                    // 0.5 to 1 and holds cells 0 to 0.5 and 0.5 to 1 wide.
                    float b0 = r / (float) rows.length(), b1 = (r + 1) / (float) rows.length();
                    for (int c = 0; c < n; c++) {
                        float a0 = c / (float) n, a1 = (c + 1) / (float) n;
                        // clockwise in both cases: (left,top) (right,top) (right,bottom) (left,bottom)
                        cells.add(turned ? new float[]{b0, a0, b1, a0, b1, a1, b0, a1}
                                : new float[]{a0, b0, a1, b0, a1, b1, a0, b1});
                    }
                }
            }
            result.add(cells);
        }
        return result;
    }
}
