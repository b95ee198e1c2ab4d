/*
 * Checks that GameOver's try-again button finishes the screen and starts the game named by the
 * MODE extra, for each of the two modes.
 */
package com.zalrinex.dontsteptile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	private static String tryAgain(int mode) {
		// Only MODE is set, so GameOver reads WRONG as false and LEVEL as 0; the returned name is
		// the class of the activity it started.
		Intent over = new Intent(RuntimeEnvironment.getApplication(), GameOver.class).putExtra("MODE", mode);
		GameOver screen = Robolectric.buildActivity(GameOver.class, over).setup().get();
		screen.findViewById(R.id.tryagain_button).performClick();
		assertTrue(screen.isFinishing());
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tryAgainStartsTheSameMode() {
		assertEquals(SameNumber.class.getName(), tryAgain(Util.SAMENUMBERMODE));
		assertEquals(ColorPanic.class.getName(), tryAgain(Util.COLORPANICMODE));
	}
}
