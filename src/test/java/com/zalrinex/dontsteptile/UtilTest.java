/*
 * Checks that Util.processIndex gives each of nine cells lists of the other cells to avoid and to
 * allow, and that both games' formatTime shows milliseconds as seconds with three decimals.
 */
package com.zalrinex.dontsteptile;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void processIndexSplitsEachCellIntoAvoidAndAllow() {
		HashMap<Integer, Util.Index> cells = Util.processIndex();
		assertEquals(9, cells.size());
		// Cell 0 avoids 1, 3 and 4 and allows the rest, each list in ascending order.
		assertEquals(Arrays.asList(1, 3, 4), cells.get(0).avoid);
		assertEquals(Arrays.asList(2, 5, 6, 7, 8), cells.get(0).allow);
		assertEquals(Arrays.asList(1, 3, 5, 7), cells.get(4).avoid);
		for (int id = 0; id < 9; id++) {
			Util.Index cell = cells.get(id);
			assertEquals(id, cell.id);
			List<Integer> all = new ArrayList<Integer>(cell.avoid);
			all.addAll(cell.allow);
			// With the cell itself added, avoid and allow together must cover 0 to 8 once each, so
			// no cell appears in both lists or is left out.
			all.add(id);
			Collections.sort(all);
			assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8), all);
		}
	}

	@Test
	public void formatTimeShowsMillisecondsAsSeconds() {
		SameNumber sameNumber = new SameNumber();
		ColorPanic colorPanic = new ColorPanic();
		// 12345 ms shows as "12.345", 7 ms as "0.007", and a negative -5 as "0.000".
		int[] millis = {7, 45, 123, 12345, -5};
		String[] shown = {"0.007", "0.045", "0.123", "12.345", "0.000"};
		for (int i = 0; i < millis.length; i++) {
			assertEquals(shown[i], sameNumber.formatTime(millis[i]));
			assertEquals(shown[i], colorPanic.formatTime(millis[i]));
		}
	}
}
