package com.zalrinex.dontsteptile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows how a game ended: wrong tap or finished, the level reached, and the scores that
 * SessionManager holds for the mode. Try again starts the same mode's game.
 */
public class GameOver extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_over);
		Intent intent = getIntent();
		// A missing MODE counts as the same-number mode, so Try again then starts SameNumber.
		final int mode = intent.getIntExtra("MODE", Util.SAMENUMBERMODE);
		boolean wrong = intent.getBooleanExtra("WRONG", false);
		SessionManager manager = new SessionManager(this);
		((TextView) findViewById(R.id.results_text)).setText(wrong ? "Wrong tap!" : "Finished!");
		((TextView) findViewById(R.id.level_score)).setText(getString(R.string.level_text)
				+ intent.getIntExtra("LEVEL", 0));
		// Nothing is saved after a wrong tap, so the stored current score is not this game's.
		((TextView) findViewById(R.id.text_score)).setText(getString(R.string.score_text)
				+ formatScore(wrong ? -1 : manager.getCurrentScore(mode)));
		((TextView) findViewById(R.id.topscore_text)).setText(getString(R.string.high_score_text)
				+ formatScore(manager.getHighestScore(mode)));
		Button tryAgain = (Button) findViewById(R.id.tryagain_button);
		tryAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any mode other than COLORPANICMODE starts SameNumber.
				startActivity(new Intent(GameOver.this,
						mode == Util.COLORPANICMODE ? ColorPanic.class : SameNumber.class));
				// Finishing removes this screen, so backing out of the new game does not land here
				// again.
				finish();
			}
		});
	}

	// SessionManager returns -1 when no score is stored.
	private String formatScore(float score) {
		// A wrong tap is passed in as -1 as well, so it shows "-". Other values print as Java
		// floats, e.g. 12.5f as "12.5".
		return score == -1 ? "-" : String.valueOf(score);
	}
}
