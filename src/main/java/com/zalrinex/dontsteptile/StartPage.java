/*
 * The menu screen links each control to an action. The play button opens the SameNumber game, two
 * controls open the Scoreloop entry screen, and two open the help dialog from AddUserDialog. Each
 * time the menu is created it bumps the RateUtil counter. onStart and onStop report the screen's
 * visible span to EasyTracker analytics.
 */
package com.zalrinex.dontsteptile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.scoreloop.client.android.ui.EntryScreenActivity;

public class StartPage extends Activity {

	private Button play,leaderboardButton,helpButton,multiplayer;
	private ImageView help,leaderboard;
	private RateUtil rater;

	private static final int LEADERBOARD=1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_page);
		// Made before the listeners are wired, and incrementCounter runs at the end of onCreate,
		// so the counter goes up once each time this screen is created, not each time it is shown
		// again.
		rater =new RateUtil(this,5,4);
		play = (Button) findViewById(R.id.play_game);
		play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The game is started with request code 0.
				Intent data = new Intent(StartPage.this, SameNumber.class);
				startActivityForResult(data, 0);
			}
		});
		leaderboardButton = (Button) findViewById(R.id.play_game1);
		leaderboardButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent(StartPage.this, EntryScreenActivity.class);
				startActivity(data);
			}
		});
		helpButton = (Button) findViewById(R.id.play_game2);
		helpButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text button and the help image open the same dialog.
				AddUserDialog.helpDialog(StartPage.this);
			}
		});
		help = (ImageView) findViewById(R.id.help_game);
		help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddUserDialog.helpDialog(StartPage.this);
			}
		});
		leaderboard=(ImageView)findViewById(R.id.leader_game);
		// This image goes to the same entry screen as the leaderboard button.
		leaderboard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("TEST","TEST");
				Intent data = new Intent(StartPage.this, EntryScreenActivity.class);
				startActivity(data);
			}
		});
		rater.incrementCounter();
	}
	
	  @Override
	  public void onStart() {
	    super.onStart();
	    // activityStart here and activityStop in onStop must stay paired so that analytics record
	    // the time the menu is on screen.
	    EasyTracker.getInstance().activityStart(this);  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this); }

}
