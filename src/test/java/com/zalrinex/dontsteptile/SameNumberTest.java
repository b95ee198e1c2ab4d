/*
 * Plays SameNumber under Robolectric and checks that ten right taps finish the game and save a
 * time, that wrong taps end it once without saving, how the clock and level behave across pause
 * and restart, and that music plays at start unless muted. button finds the right tile as the
 * clickable whose id is in REPEATEDVIEWS. The intent the game starts is fed to a GameOver screen
 * to check what the player is shown.
 */
package com.zalrinex.dontsteptile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SameNumberTest {

	private static void idle() {
		// Runs main-looper work due within two seconds of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static Button button(SameNumber game) {
		// Returns the first clickable in REPEATEDVIEWS, the tile to tap; if none is listed the
		// test fails.
		for (int id : SameNumber.CLICKABLES)
			if (game.REPEATEDVIEWS.contains(id))
				return game.findViewById(id);
		throw new AssertionError();
	}

	@Test
	public void tenRightTapsSaveTimeAndOpenGameOver() {
		SameNumber game = Robolectric.buildActivity(SameNumber.class).setup().get();
		idle();
		for (int level = 0; level < 10; level++) {
			Button b = button(game);
			int twins = 0;
			for (int id : SameNumber.CLICKABLES)
				if (((Button) game.findViewById(id)).getText().equals(b.getText()))
					twins++;
			// Each level must show the right tile's number on exactly two buttons.
			assertEquals(2, twins);
			b.performClick();
		}
		Intent over = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
		// Ten right taps give LEVEL 11, one past the last of the ten levels, which the level text
		// counts from 1/10.
		assertEquals(11, over.getIntExtra("LEVEL", 0));
		assertEquals(Util.SAMENUMBERMODE, over.getIntExtra("MODE", -1));
		assertFalse(over.getBooleanExtra("WRONG", true));
		SessionManager manager = new SessionManager(game);
		float time = manager.getCurrentScore(Util.SAMENUMBERMODE);
		assertTrue(time >= 0);
		// With nothing stored earlier, this first finished time is also the best.
		assertEquals(time, manager.getHighestScore(Util.SAMENUMBERMODE), 0);
		GameOver screen = Robolectric.buildActivity(GameOver.class, over).setup().get();
		assertEquals("Finished!", ((TextView) screen.findViewById(R.id.results_text)).getText().toString());
		assertEquals("Level: 11", ((TextView) screen.findViewById(R.id.level_score)).getText().toString());
		// GameOver prints the stored float with String.valueOf, so the expected text is built from
		// the same float.
		assertEquals("Score: " + time, ((TextView) screen.findViewById(R.id.text_score)).getText().toString());
		assertEquals("Best: " + time, ((TextView) screen.findViewById(R.id.topscore_text)).getText().toString());
	}

	@Test
	public void wrongTapsEndGameOnceWithoutSaving() {
		SameNumber game = Robolectric.buildActivity(SameNumber.class).setup().get();
		idle();
		for (int id : SameNumber.CLICKABLES)
			if (!game.REPEATEDVIEWS.contains(id))
				game.findViewById(id).performClick();
		idle();
		Intent over = shadowOf(game).getNextStartedActivity();
		assertTrue(over.getBooleanExtra("WRONG", false));
		// No second activity was started, so only the first wrong tap ended the game.
		assertNull(shadowOf(game).getNextStartedActivity());
		// Nothing was saved, so the best stays -1, which GameOver shows as a dash.
		assertEquals(-1, new SessionManager(game).getHighestScore(Util.SAMENUMBERMODE), 0);
		GameOver screen = Robolectric.buildActivity(GameOver.class, over).setup().get();
		assertEquals("Wrong tap!", ((TextView) screen.findViewById(R.id.results_text)).getText().toString());
		assertEquals("Best: -", ((TextView) screen.findViewById(R.id.topscore_text)).getText().toString());
	}

	private static String text(SameNumber game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void clockRunsAfterPauseAndReturnStartsOver() throws Exception {
		ActivityController<SameNumber> controller = Robolectric.buildActivity(SameNumber.class).setup();
		SameNumber game = controller.get();
		idle();
		// After a pause and resume the clock must still run: 100 ms of real time changes the timer
		// text.
		controller.pause().resume();
		idle();
		String time = text(game, R.id.timerText);
		Thread.sleep(100);
		idle();
		assertNotEquals(time, text(game, R.id.timerText));
		button(game).performClick();
		assertEquals("2/10", text(game, R.id.levelText));
		// A full stop and restart begins a new game, taking the level from 2/10 back to 1/10.
		controller.pause().stop().restart().start().resume();
		idle();
		assertEquals("1/10", text(game, R.id.levelText));
		controller.pause().stop().destroy();
	}

	private static boolean playsMusic(boolean muted) throws Exception {
		ActivityController<SameNumber> controller = Robolectric.buildActivity(SameNumber.class).create();
		SameNumber game = controller.get();
		new SessionManager(game).setSoundPaused(muted);
		// Here soundPool sits inside the game's soundUtil field, so two reflective reads reach the
		// pool whose play calls are checked.
		Field util = SameNumber.class.getDeclaredField("soundUtil");
		util.setAccessible(true);
		Field pool = SoundUtil.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		ShadowSoundPool sound = shadowOf((SoundPool) pool.get(util.get(game)));
		sound.notifyResourceLoaded(R.raw.game1, true);
		controller.start().resume().visible();
		idle();
		boolean played = sound.wasResourcePlayed(R.raw.game1);
		controller.pause().stop().destroy();
		return played;
	}

	@Test
	public void musicPlaysAtStartUnlessMuted() throws Exception {
		assertTrue(playsMusic(false));
		assertFalse(playsMusic(true));
	}
}
