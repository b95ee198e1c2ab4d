package com.zalrinex.dontsteptile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Counts visits in SessionManager's rating and asks the player to rate the app once the count
 * reaches promptAt. A rating of -1 means the player rated and is never asked again.
 */
public class RateUtil {

	private Context context;
	private SessionManager manager;
	private int promptAt, visitsBetweenPrompts;

	public RateUtil(Context context, int promptAt, int visitsBetweenPrompts) {
		this.context = context;
		this.promptAt = promptAt;
		this.visitsBetweenPrompts = visitsBetweenPrompts;
		manager = new SessionManager(context);
	}

	public void incrementCounter() {
		int rate = manager.getRating();
		// -1 marks a player who rated. Returning here keeps it from becoming 0 and counting again.
		if (rate == -1)
			return;
		rate++;
		manager.setRating(rate);
		// Once the count reaches promptAt, the prompt shows on every visit until Yes or No resets
		// the count. Cancelling the dialog leaves the count as it is.
		if (rate >= promptAt)
			showPrompt();
	}

	private void showPrompt() {
		new AlertDialog.Builder(context)
				.setTitle(R.string.title)
				.setMessage(R.string.msg)
				.setCancelable(true)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The count is set to -1 before the store opens, so it stays set even if
						// starting the store fails.
						manager.setRating(-1);
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Util.MARKETURL)));
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Asks again once visitsBetweenPrompts more visits bring the count back to promptAt.
						manager.setRating(promptAt - visitsBetweenPrompts);
						dialog.cancel();
					}
				})
				.show();
	}
}
