/*
 * Checks the help dialog's paging between help.html and help1.html: back is enabled only on the
 * second page and next only on the first. The page reached survives dismiss, so a new dialog opens
 * where the last one was, while done resets the next dialog to the first page.
 */
package com.zalrinex.dontsteptile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpDialogTest {

	private static String page(Dialog dialog) {
		return shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static void check(Dialog dialog, String url, boolean back, boolean next) {
		// Compares the URL the WebView last loaded, then whether back and next are enabled.
		assertEquals(url, page(dialog));
		assertEquals(back, dialog.findViewById(R.id.back).isEnabled());
		assertEquals(next, dialog.findViewById(R.id.next).isEnabled());
	}

	@Test
	public void pagesBackAndForthAndDoneResets() throws Exception {
		StartPage page = Robolectric.buildActivity(StartPage.class).setup().get();
		// Opening both assets first makes the test fail early if either page is absent.
		page.getAssets().open("help.html").close();
		page.getAssets().open("help1.html").close();
		Dialog dialog = AddUserDialog.helpDialog(page);
		check(dialog, "file:///android_asset/help.html", false, true);
		dialog.findViewById(R.id.next).performClick();
		check(dialog, "file:///android_asset/help1.html", true, false);
		dialog.findViewById(R.id.back).performClick();
		check(dialog, "file:///android_asset/help.html", false, true);
		dialog.findViewById(R.id.next).performClick();
		dialog.dismiss();
		// After dismiss a new dialog still shows help1.html with back on, so the page is kept
		// beyond a single dialog.
		check(AddUserDialog.helpDialog(page), "file:///android_asset/help1.html", true, false);
		// Done, unlike dismiss, resets paging, which the fresh dialog below shows by opening on
		// help.html.
		dialog.findViewById(R.id.done_button).performClick();
		assertFalse(dialog.isShowing());
		check(AddUserDialog.helpDialog(page), "file:///android_asset/help.html", false, true);
	}
}
