/*
 * Drives the ColorPanic game under Robolectric and checks its rules from outside: which button
 * answers the question, what a wrong tap does, how scores land in SessionManager, what the top bar
 * opens, when music plays and what the rate alert does. open builds and sets up a game, records
 * its controller so close can tear it down after the test, and lets two seconds of main-looper
 * time pass before the screen is read. answers works out the right buttons from each button's tag,
 * and play taps a right one ten times and returns the score stored for the mode.
 */
package com.zalrinex.dontsteptile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.scoreloop.client.android.ui.EntryScreenActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ColorPanicTest {

	/**
	 * Button ids in the order answers checks them.
	 */
	private static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};
	/**
	 * Indexed by the id in a button's tag, so COLORS[shown.id] is the colour name that button
	 * stands for; a tag id of 2 gives the green string.
	 */
	private static final int[] COLORS = {R.string.red_color, R.string.blue_color, R.string.green_color,
			R.string.yellow_color};

	/**
	 * Each controller opened in a test, whether by open or playsMusic, so close reaches all of
	 * them.
	 */
	private final List<ActivityController<ColorPanic>> opened = new ArrayList<ActivityController<ColorPanic>>();

	private ColorPanic open() {
		ActivityController<ColorPanic> controller = Robolectric.buildActivity(ColorPanic.class).setup();
		opened.add(controller);
		// Runs main-looper work due within two seconds so the game's start-up posts have run
		// before the test reads the question.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return controller.get();
	}

	/** Stops each game's timer. */
	@After
	public void close() {
		for (ActivityController<ColorPanic> controller : opened)
			controller.pause().stop().destroy();
	}

	private static String question(ColorPanic game) {
		return ((TextView) game.findViewById(R.id.text_title)).getText().toString();
	}

	/** The buttons that answer the question on screen, found from what each button shows. */
	private static List<Button> answers(ColorPanic game) {
		List<Button> right = new ArrayList<Button>();
		for (int id : BUTTONS) {
			Button b = game.findViewById(id);
			ColorPanic.Obj shown = (ColorPanic.Obj) b.getTag();
			// The tag must agree with the label, because the matching below takes the text from
			// the tag rather than the button.
			assertEquals(b.getText().toString(), shown.text);
			// A button is right when the question is the button prefix plus the colour name of its
			// tag id, or the text prefix plus its tag text.
			if (question(game).equals(game.getString(R.string.button_text) + game.getString(COLORS[shown.id]))
					|| question(game).equals(game.getString(R.string.text_text) + shown.text))
				right.add(b);
		}
		return right;
	}

	private static float play(ColorPanic game) {
		// Always taps the first right button, so each of the ten taps should advance a level and
		// the tenth should end the game.
		for (int i = 0; i < 10; i++)
			answers(game).get(0).performClick();
		Intent over = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
		assertEquals(Util.COLORPANICMODE, over.getIntExtra("MODE", -1));
		assertEquals(10, over.getIntExtra("LEVEL", 0));
		// The score is read back from storage, not from the screen, so the caller can compare it
		// with the stored best.
		return new SessionManager(game).getCurrentScore(Util.COLORPANICMODE);
	}

	@Test
	public void asksQuestionAnsweredByOneButton() {
		// Exactly one of the four buttons may satisfy the question, otherwise a tap could be right
		// for two reasons.
		assertEquals(1, answers(open()).size());
	}

	@Test
	public void wrongAnswerKeepsQuestion() {
		ColorPanic game = open();
		String asked = question(game);
		for (int id : BUTTONS)
			if (!answers(game).contains(game.findViewById(id))) {
				game.findViewById(id).performClick();
				break;
			}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(asked, question(game));
		// A wrong tap here starts no other screen and, after two seconds, leaves the same question
		// showing.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void slowerGameKeepsFirstBest() throws Exception {
		ColorPanic game = open();
		// The first game stores its score as both current and best, since nothing was stored
		// before.
		float first = play(game);
		SessionManager manager = new SessionManager(game);
		assertEquals(first, manager.getHighestScore(Util.COLORPANICMODE), 0);
		game = open();
		// Waiting first plus 300 ms of real time before playing makes the second score larger; the
		// best stays at the first, so a larger score does not replace it.
		Thread.sleep((long) first + 300);
		shadowOf(Looper.getMainLooper()).idle();
		float second = play(game);
		assertTrue(second > first);
		assertEquals(first, manager.getHighestScore(Util.COLORPANICMODE), 0);
	}

	/**
	 * Native graphics and a 320 by 570 dp screen give real layout sizes, so the mute icon's width
	 * and position can be checked against the window.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w320dp-h570dp-xhdpi")
	public void barOpensHelpLeaderboardStoreAndStoresMute() {
		ColorPanic game = open();
		View icon = game.findViewById(R.id.play_pause_music);
		int[] at = new int[2];
		icon.getLocationInWindow(at);
		assertTrue(icon.getWidth() > 0);
		assertTrue(at[0] + icon.getWidth() <= game.getWindow().getDecorView().getWidth());
		game.findViewById(R.id.help_game).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		game.findViewById(R.id.leader_game).performClick();
		assertEquals(EntryScreenActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		game.findViewById(R.id.multiplayer_game).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
		SessionManager manager = new SessionManager(game);
		// Each tap on the mute icon flips the stored isSoundPaused flag, first to true and then
		// back to false.
		game.findViewById(R.id.play_pause_music).performClick();
		assertTrue(manager.isSoundPaused());
		game.findViewById(R.id.play_pause_music).performClick();
		assertFalse(manager.isSoundPaused());
	}

	private boolean playsMusic(boolean muted) throws Exception {
		// Only create runs first, so the mute flag is stored before the game starts; the private
		// soundPool is read by reflection and game1 is reported loaded to it before start and
		// resume.
		ActivityController<ColorPanic> controller = Robolectric.buildActivity(ColorPanic.class).create();
		opened.add(controller);
		ColorPanic game = controller.get();
		new SessionManager(game).setSoundPaused(muted);
		Field pool = ColorPanic.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		ShadowSoundPool sound = shadowOf((SoundPool) pool.get(game));
		sound.notifyResourceLoaded(R.raw.game1, true);
		controller.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return sound.wasResourcePlayed(R.raw.game1);
	}

	@Test
	public void musicPlaysWhenRoundClockStartsUnlessMuted() throws Exception {
		assertTrue(playsMusic(false));
		assertFalse(playsMusic(true));
	}

	@Test
	public void rateAlertYesOpensStoreAndStopsCounting() {
		ColorPanic game = open();
		// createAlert is called directly, without waiting for visits; pressing yes must start a
		// VIEW intent on a market URI and store -1, the rating RateUtil treats as already rated.
		game.createAlert("title", "content", "yes", "no");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
		assertEquals(-1, new SessionManager(game).getRating());
	}
}
