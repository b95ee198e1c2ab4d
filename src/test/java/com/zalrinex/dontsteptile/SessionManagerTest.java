/*
 * Checks SessionManager's defaults and that values written through one instance are read by a new
 * instance on the same application: scores per mode, rank, the sound flag and the won and lost
 * counts.
 */
package com.zalrinex.dontsteptile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

	@Test
	public void keepsScoresPerModeAndDefaults() {
		SessionManager manager = new SessionManager(RuntimeEnvironment.getApplication());
		// Unset scores read as -1, the rank as "None" and sound as not paused.
		assertEquals(-1, manager.getCurrentScore(Util.SAMENUMBERMODE), 0);
		assertEquals("None", manager.getRank());
		assertFalse(manager.isSoundPaused());
		// Stores 12.5 as current and 10 as highest for SAMENUMBERMODE only; COLORPANICMODE still
		// reads -1.
		manager.createorupdate(12.5f, 10f, Util.SAMENUMBERMODE);
		assertEquals(12.5f, manager.getCurrentScore(Util.SAMENUMBERMODE), 0);
		assertEquals(10f, manager.getHighestScore(Util.SAMENUMBERMODE), 0);
		assertEquals(-1, manager.getHighestScore(Util.COLORPANICMODE), 0);
		manager.setRank(3);
		manager.setSoundPaused(true);
		manager.setWon(2);
		SessionManager again = new SessionManager(RuntimeEnvironment.getApplication());
		assertEquals("3", again.getRank());
		assertTrue(again.isSoundPaused());
		assertEquals(2, again.getWon());
		// Lost was never set, so it reads 0.
		assertEquals(0, again.getLost());
	}
}
