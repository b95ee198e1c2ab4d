/*
 * Checks StartPage: play starts SameNumber, two controls start EntryScreenActivity, two open a
 * dialog holding a WebView, and a rating prompt follows visits. Each visit builds a new StartPage,
 * and the visit count lives in SessionManager, so it carries over between visits within a test.
 */
package com.zalrinex.dontsteptile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.scoreloop.client.android.ui.EntryScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

	private static StartPage visit() {
		return Robolectric.buildActivity(StartPage.class).setup().get();
	}

	private static String started(StartPage page, int control) {
		page.findViewById(control).performClick();
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void controlsLeadWhereTheySay() {
		StartPage page = visit();
		assertEquals(SameNumber.class.getName(), started(page, R.id.play_game));
		assertEquals(EntryScreenActivity.class.getName(), started(page, R.id.play_game1));
		assertEquals(EntryScreenActivity.class.getName(), started(page, R.id.leader_game));
		for (int help : new int[] {R.id.play_game2, R.id.help_game}) {
			Dialog before = ShadowDialog.getLatestDialog();
			page.findViewById(help).performClick();
			// Comparing with the dialog seen before the click keeps a dialog left from the
			// previous control from passing the check.
			assertNotSame(before, ShadowDialog.getLatestDialog());
			assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.webview));
		}
	}

	private static StartPage visitsUntilPrompt(int visits) {
		// The first visits minus one visits must show no alert; the last one must show it.
		for (int i = 1; i < visits; i++) {
			visit();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		StartPage page = visit();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return page;
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing the latest alert lets later visits assert that none appeared.
		ShadowAlertDialog.reset();
	}

	@Test
	public void ratingYesOpensStoreAndNeverAsksAgain() {
		// The prompt comes on the fifth visit.
		StartPage page = visitsUntilPrompt(5);
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Util.MARKETURL, store.getDataString());
		for (int i = 0; i < 10; i++)
			visit();
		// Yes stored -1 as the rating, so ten more visits bring no alert.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratingNoAsksAgainFourVisitsLater() {
		visitsUntilPrompt(5);
		answer(DialogInterface.BUTTON_NEGATIVE);
		// No sets the count to promptAt minus visitsBetweenPrompts, so the prompt returning on the
		// fourth visit means that gap is four.
		visitsUntilPrompt(4);
	}
}
