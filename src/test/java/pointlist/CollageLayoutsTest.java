package pointlist;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class CollageLayoutsTest {

    /** Every layout of every photo count has one cell per photo, and the cells tile the box. */
    @Test
    public void layoutsTileTheBox() {
        for (int count = 1; count <= 20; count++) {
            for (List<float[]> layout : Collage.layouts(count)) {
                assertEquals(count, layout.size());
                double area = 0;
                for (float[] cell : layout) {
                    for (int i = 0; i < cell.length; i += 2) { // shoelace, clockwise in y-down coordinates
                        int j = (i + 2) % cell.length;
                        area += (cell[i] * cell[j + 1] - cell[j] * cell[i + 1]) / 2.0;
                    }
                }
                assertEquals(1.0, area, 1e-5);
            }
        }
    }
}
