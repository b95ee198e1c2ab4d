/*
 * Runs a ten-round color quiz in which each round asks for the button with a named background
 * color or for the button whose label names a color. The four buttons are dealt shuffled labels
 * and separately shuffled backgrounds. A correct tap adds to the score and deals the next round,
 * while a wrong tap only flashes the button. A Timer counts elapsed milliseconds on the UI thread,
 * and onStart begins it together with looping sound once the timer text has flashed. After the
 * tenth correct answer the elapsed time and the best time are stored and the game-over screen
 * opens.
 */
package com.zalrinex.dontsteptile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scoreloop.client.android.ui.EntryScreenActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ColorPanic extends Activity {
	private final String[] colorText = new String[] { "Red", "Blue", "Green",
			"Yellow" };
	private final Integer[] colorId = new Integer[] { 0, 1, 2, 3 };

	/**
	 * These are localized color names in id order: index i names the color that id i draws in
	 * getColorBackground, and a type-0 question relies on that to name its target id.
	 */
	private ArrayList<String> colorTextList = new ArrayList<String>();
	private ArrayList<Integer> colorIdList = new ArrayList<Integer>();
	private Button button1, button2, button3, button4;
	private Button button_play, button_leader, button_help, button_multiplayer;
	private ProgressBar mProgressBar;
	private DecimalFormat decimalFormat;

	private ImageView play_pause_img;
	private boolean isPause;
	private SessionManager manager;
	/**
	 * This is the number of colors and answer buttons; start() draws indices below it from the
	 * four-entry lists, so it cannot exceed four.
	 */
	private int COUNT = 4;
	private int startCounter = 0;
	/**
	 * Timer period in milliseconds; each tick also adds it to startCounter, which therefore holds
	 * elapsed milliseconds.
	 */
	private static final int DELAY = 10;
	private Obj question;

	private SoundPool soundPool;
	private int soundID;
	/**
	 * Set by the load-complete listener; playSound does nothing before it is true, so a play
	 * request made while the sample is still loading is dropped.
	 */
	private boolean loaded = false;
	private int streamID = -1;
	private Timer myTimer;
	private TextView timerText, title, levelText, scoreText;
	private TextView rankText;
	private int level = 0, score = 0;
	private Double levelCounter[] = new Double[] { 10.0, 9.0, 8.0, 7.5, 7.0,
			6.5, 6.0, 5.5, 5.0, 4.5, 4.0, 3.5, 3.0, 2.5, 2.0, 1.5, 1.0, 1.0,
			0.8, 0.5, 0.5, 0.5, 0.5, 0.5, 0.5, 0.3, 0.2 };
	private final String RATEC = "Please rate this game to keep us motivated. If you are having any problems please send us a email, we will fix it.\nThanks for your support!";
	private int rate = 0;

	private Handler handle = new Handler();
	private RelativeLayout mainWindow;

	protected void showAd() {
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_panic);
		manager = new SessionManager(this);
		colorTextList.add(getString(R.string.red_color));
		colorTextList.add(getString(R.string.blue_color));
		colorTextList.add(getString(R.string.green_color));
		colorTextList.add(getString(R.string.yellow_color));
		colorIdList.add(0);
		colorIdList.add(1);
		colorIdList.add(2);
		colorIdList.add(3);

		mainWindow = (RelativeLayout) findViewById(R.id.main_window);
		mainWindow.setVisibility(View.VISIBLE);
		button_help = (Button) findViewById(R.id.help_game);
		button_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddUserDialog.helpDialog(ColorPanic.this);
			}

		});
		button_leader = (Button) findViewById(R.id.leader_game);
		button_leader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ColorPanic.this,
						EntryScreenActivity.class));
			}
		});
		button_multiplayer = (Button) findViewById(R.id.multiplayer_game);
		button_multiplayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id="
								+ "com.example.appone"));
				startActivity(goToMarket);
			}
		});
		title = (TextView) findViewById(R.id.text_title);
		timerText = (TextView) findViewById(R.id.text_timer);
		levelText = (TextView) findViewById(R.id.text_level);
		scoreText = (TextView) findViewById(R.id.text_score);
		rankText = (TextView) findViewById(R.id.ranking_score);
		rankText.setText("Rank: " + manager.getRank());
		mProgressBar = (ProgressBar) findViewById(R.id.seekBar1);
		mProgressBar.setMax(100);
		play_pause_img = (ImageView) findViewById(R.id.play_pause_music);
		// Restores the stored mute choice so the icon matches it; playSound reads the stored value
		// itself rather than this field.
		isPause = manager.isSoundPaused();
		if (isPause) {
			play_pause_img.setImageResource(R.drawable.pause);
		}
		play_pause_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isPause) {
					isPause = false;
					play_pause_img.setImageResource(R.drawable.play);
					// Stored before resumeSound because playSound checks the stored flag; in the
					// reverse order, unmuting with no live stream would still be blocked.
					manager.setSoundPaused(isPause);
					resumeSound();
				} else {
					isPause = true;
					play_pause_img.setImageResource(R.drawable.pause);
					manager.setSoundPaused(isPause);
					pauseSound();
				}
			}
		});
		decimalFormat = new DecimalFormat("#.#");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						loaded = true;
					}
				});
		soundID = soundPool.load(this, R.raw.game1, 1);
		// init resets level, score and elapsed time and binds the answer buttons, and start deals
		// the first round; the timer and sound begin only after onStart's flash animation.
		init();
		start();
		showAd();
		// Counts launches toward the rating prompt; a stored -1, written when the user accepts in
		// createAlert, stops the count.
		rate = manager.getRating();
		if (rate > -1) {
			rate++;
			manager.setRating(rate);
		}
	}

	/**
	 * Shows a rating prompt whose two buttons both finish the activity: yes stores -1 to stop
	 * future counting and opens the market listing, while no stores 1 so counting starts over.
	 */
	public void createAlert(String title, String content, String yes, String no) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(content)
				.setCancelable(true)
				.setPositiveButton(yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						manager.setRating(-1);
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id="
										+ "com.example.apptwo"));
						startActivity(goToMarket);
						finish();
					}
				})
				.setNegativeButton(no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						manager.setRating(1);
						dialog.cancel();
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the timer and the looping sound while the screen is hidden; onStart restarts both.
		stopTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		soundPool.unload(soundID);
		soundPool.release();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// After the timer text flashes, a fresh round replaces the one showing and timing and
		// sound restart; startCounter is not reset, so elapsed time carries on after a stop.
		Util.flashAnimation(timerText, 100, 8,
				new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						start();
						startTimer(DELAY);
						playSound();

					}
				});
	}

	private void init() {
		level = 0;
		score = 0;
		startCounter = 0;
		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new ButtonListener());
		button2 = (Button) findViewById(R.id.button2);
		button2.setOnClickListener(new ButtonListener());
		button3 = (Button) findViewById(R.id.button3);
		button3.setOnClickListener(new ButtonListener());
		button4 = (Button) findViewById(R.id.button4);
		button4.setOnClickListener(new ButtonListener());
	}

	private void unregisterButtons() {
		button1.setOnClickListener(null);
		button2.setOnClickListener(null);
		button3.setOnClickListener(null);
		button4.setOnClickListener(null);
	}

	@SuppressWarnings("unchecked")
	private void start() {
		// Deals one round: it picks a question type at random, then gives each button a random
		// remaining label and, drawn separately, a random remaining background.
		Random rand = new Random();
		// Works on copies so the removals below do not shrink the master lists between rounds.
		ArrayList<String> colorTextTemp = (ArrayList<String>) colorTextList.clone();
		ArrayList<Integer> colorIdTemp = (ArrayList<Integer>) colorIdList.clone();
		int k = rand.nextInt(2);
		question = new Obj();
		question.type = k;
		if (k == 0) {
			question.id = rand.nextInt(COUNT);
			question.questionText = getString(R.string.button_text)
					+ colorTextTemp.get(question.id);
		} else {
			question.text = colorTextTemp.get(rand.nextInt(COUNT));
			question.questionText = getString(R.string.text_text)
					+ question.text;
		}
		title.setText(question.questionText);
		// Each pass removes the chosen label and background, so all four of each are dealt once
		// and exactly one button matches the target. Example: at i=0 k is 4 and j and l fall in
		// 0..3; at i=3 k is 1, so the last pair left is taken.
		for (int i = 0; i < COUNT; i++) {
			int j, l;
			k = COUNT - i;
			if (k == 0) {
				j = 0;
				l = 0;
			} else {
				j = rand.nextInt(k);
				l = rand.nextInt(k);
			}
			Obj value = new Obj(colorIdTemp.get(l), colorTextTemp.get(j));
			colorTextTemp.remove(j);
			colorIdTemp.remove(l);
			arrangeButtons(i, value);
		}
		levelText.setText(getString(R.string.level_text) + (level + 1));
		scoreText.setText(getString(R.string.score_text) + score);
	}

	private void arrangeButtons(int i, Obj value) {
		Button b;
		if (i == 0)
			b = button1;
		else if (i == 1)
			b = button2;
		else if (i == 2)
			b = button3;
		else
			b = button4;
		b.setTag(value);
		b.setText(value.text);
		b.setBackgroundResource(getColorBackground(value.id));
	}

	private int getColorBackground(int id) {
		return (id == 0) ? R.drawable.red
				: (id == 1) ? R.drawable.blue
						: (id == 2) ? R.drawable.green : R.drawable.yellow;
	}

	@SuppressWarnings("unused")
	private void gameOverLayout(String msg) {
	}

	/**
	 * Reads level before it is incremented, so the first correct answer earns 200 and the tenth
	 * earns 2000; ten rounds total 11000.
	 */
	private int calculateScore() {
		return ((level + 1) * 200);
	}

	private void gameOver(String msg) {
		stopTimer();
		// Keeps the lowest elapsed time as the best; a stored -1 means no prior result.
		float highscore = manager.getHighestScore(Util.COLORPANICMODE);
		if (startCounter < highscore || highscore == -1)
			highscore = startCounter;
		manager.createorupdate(startCounter, highscore, Util.COLORPANICMODE);
		Intent intent = new Intent(this, GameOver.class);
		intent.putExtra("LEVEL", level);
		intent.putExtra("MODE", Util.COLORPANICMODE);
		startActivityForResult(intent, 0);
		finish();
	}

	/**
	 * Type 0 passes when the tapped button's background id equals the target id, and type 1 passes
	 * when its label equals the target text.
	 */
	class ButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Obj value = (Obj) view.getTag();
			boolean passed = false;
			if (question.type == 0) {
				if (value.id == question.id)
					passed = true;
			} else if (question.type == 1) {
				if (value.text.equals(question.text))
					passed = true;
			}
			if (passed) {
				score += calculateScore();
				level++;
				// level reaches 10 only after the tenth correct answer, which ends the game.
				if (level > 9) {
					gameOver("Game Over");
				} else {
					start();
				}
			} else {
				// A wrong tap has no penalty beyond the flash; the timer keeps running, so only
				// the elapsed time suffers.
				Util.flashAnimation(view, 100, 8,
						new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
							}
						});
			}
		}
	}

	/**
	 * Serves two roles: as a button tag holding id and text, and as the question, where type 0
	 * uses only id and type 1 uses only text.
	 */
	class Obj {
		public int id;
		public String text;
		public int type = 0;
		public String questionText = "";

		public Obj(int id, String text) {
			this.id = id;
			this.text = text;
		}

		public Obj() {
		}
	}

	/**
	 * Fires at once and then every timeDelay ms. Each call adds one more repeating task, so any
	 * earlier task must be stopped first to keep one tick per period.
	 */
	private void startTimer(int timeDelay) {
		if (myTimer == null) {
			myTimer = new Timer();
		}
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerMethod();
			}
		}, 0, timeDelay);
	}

	/**
	 * Runs on the Timer's own thread, so the tick is posted to the UI thread, where the views may
	 * be changed.
	 */
	private void TimerMethod() {
		runOnUiThread(Timer_Tick);
	}

	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			startCounter = startCounter + DELAY;
			timerText.setText(formatTime(startCounter));
			if (startCounter <= 0) {
				stopTimer();
				Log.d("test", "" + startCounter);
			}
		}
	};

	/**
	 * Treats aTime as milliseconds and puts a point before the last three digits: 7 gives 0.007,
	 * 45 gives 0.045 and 1230 gives 1.230, while negatives show as 0.000.
	 */
	String formatTime(int aTime) {
		String time = String.valueOf(aTime < 0 ? 0 : aTime);
		if (time.length() == 1)
			time = "0.00" + time;
		else if (time.length() == 2)
			time = "0.0" + time;
		else if (time.length() == 3)
			time = "0." + time;
		else {
			String secondPart = time.substring(time.length() - 3);
			String firstPart = time.substring(0, (time.length() - 3));
			time = firstPart + "." + secondPart;
		}
		return time;
	}

	private void playSound() {
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Plays at the music stream's current share of its maximum; for example, 7 of 15 gives
		// about 0.47 per channel.
		float volume = actualVolume / maxVolume;
		if (loaded && soundPool != null && !manager.isSoundPaused()) {
			streamID = soundPool
					.play(soundID, volume, volume, 1, -1, 1f);
			Log.e("Test", "Played sound");
		}
	}

	private void pauseSound() {
		if (streamID != -1)
			soundPool.pause(streamID);
	}

	private void resumeSound() {
		if (streamID != -1)
			soundPool.resume(streamID);
		else
			playSound();
	}

	/**
	 * Also stops the music; onStart plays it again, and onDestroy releases the sound pool.
	 */
	private void stopTimer() {
		if (myTimer != null) {
			myTimer.cancel();
			// A cancelled java.util.Timer accepts no new tasks, so the reference is cleared and
			// startTimer builds a new one.
			myTimer = null;
		}
		stopSound();
	}

	private void stopSound() {
		if (soundPool != null) {
			soundPool.stop(streamID);
			// Cleared so that resumeSound starts a new stream instead of resuming the stopped one.
			streamID = -1;
		}
	}

	/**
	 * Shows a full-width dialog whose start button starts the timer and then dismisses the dialog.
	 */
	private void customPlayDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		Button dialogButton = (Button) dialog.findViewById(R.id.start_game);
		// if button is clicked, start the timer and close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTimer(DELAY);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
