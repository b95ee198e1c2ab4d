/*
 * Runs a number-spotting game: nine buttons show 1 to 9 with one number left out and another shown
 * twice, and the player must tap a button showing the repeated number. Each correct tap deals a
 * new board, and the tenth ends the game with the elapsed time saved as a score; a wrong tap
 * flashes that button and ends the game without saving. onStart flashes the clock and then calls
 * startGame, which resets the level and counters and starts a 10 ms timer. Each timer tick runs on
 * the UI thread, advances the clock and, after 10 s without a correct tap, flashes the repeated
 * buttons as a hint.
 */
package com.zalrinex.dontsteptile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SameNumber extends Activity {
	private TextView timerText, levelText;
	private float startCounter;
	private Timer myTimer;
	/**
	 * repeatingNumber is the value shown twice on the current board; levels is the board number
	 * shown as "levels/LEVELCOUNT"; lastCorrectClick counts milliseconds since the last correct
	 * tap or the last hint.
	 */
	private int repeatingNumber=1, levels=1, LEVELCOUNT=10, lastCorrectClick=0;
	private SessionManager manager;
	private SoundUtil soundUtil;
	/**
	 * Ids of the buttons that currently show repeatingNumber; assignNumbers refills it and the
	 * timer tick flashes these buttons as a hint.
	 */
	ArrayList<Integer> REPEATEDVIEWS = new ArrayList<Integer>();
	private ArrayList<Integer> numbers = new ArrayList<Integer>();
	private Random random = new Random();
	/**
	 * Both the timer period in ms and the amount each tick adds to the counters, so the counters
	 * read in milliseconds as long as ticks keep to that period.
	 */
	final static int DELAY=10;
	final static int SHOWCORRECTDURATION=10000;
	/**
	 * Button order here fixes which shuffled number each button gets in assignNumbers.
	 */
	final static int CLICKABLES[] = {R.id.button1,R.id.button2,R.id.button3,
		R.id.button4,R.id.button5,R.id.button6,R.id.button7,R.id.button8,R.id.button9};
	final static int COLORS[] = {R.drawable.blue_button, R.drawable.yellow_button, 
		R.drawable.green_button, R.drawable.violet_button};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.same_number);
		
		
		timerText=(TextView)findViewById(R.id.timerText);
		levelText=(TextView)findViewById(R.id.levelText);
		
		// The pool of values 1 to 9 that getRandomNumbers copies and shuffles for each board.
		numbers.add(1);
		numbers.add(2);
		numbers.add(3);
		numbers.add(4);
		numbers.add(5);
		numbers.add(6);
		numbers.add(7);
		numbers.add(8);
		numbers.add(9);
		
		soundUtil=new SoundUtil(this);
		soundUtil.loadSound(R.raw.game1);

		
		myTimer = new Timer();
		manager = new SessionManager(this);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Eight repeats in REVERSE mode make nine 100 ms passes, so the game starts about 0.9 s
		// after the screen shows.
		flashAnimation(timerText,100,8,new AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startGame();
			}

		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The timer is cancelled and the music paused here; onStart starts the game over, with its
		// clock and music, when the screen shows again.
		stopTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		soundUtil.stopUnloadSound();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * Order matters: listeners and the first board are set before the timer starts, and music
	 * resumes only if the stored pause flag is off.
	 */
	private void startGame(){
		assignListeners();
		assignNumbers();
		levels=1;
		printLevel(levels, LEVELCOUNT);
		startCounter=0;
		lastCorrectClick=0;
		startTimer(DELAY);
		if(!manager.isSoundPaused())
			soundUtil.resumeSound();
	}
	
	private void  assignListeners()	{
		for(int id:CLICKABLES)	{
			Button b = (Button)findViewById(id);
			b.setOnClickListener(new ButtonListener());
		}
	}

	class ButtonListener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			// The tag is the Integer set by assignNumbers, so it always matches the button's text.
			Integer i = (Integer)v.getTag();
			if(i.intValue()==repeatingNumber){
				lastCorrectClick=0;
				levels++;
				// After the tenth correct tap levels becomes 11 and the game ends; for example,
				// levels 10 plus one correct tap gives 11 > 10.
				if(levels > LEVELCOUNT){
					gameOver("Game Over",false);
				}else{
					printLevel(levels, LEVELCOUNT);
					assignNumbers();
				}
			}
			else{
				// Taps are no longer taken, so only this flash ends the game.
				for(int id:CLICKABLES)
					findViewById(id).setOnClickListener(null);
				flashAnimation(v, 100, 6, new AnimationListener(){
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						gameOver("Game Over",true);
					}
				});
			}
		}
	}

	/**
	 * Sets repeatingNumber as a side effect and returns nine values in which exactly one value
	 * appears twice and one is absent.
	 */
	private ArrayList<Integer> getRandomNumbers() {
		ArrayList<Integer> temp = new ArrayList<Integer>();
		temp.addAll(numbers);
		Collections.shuffle(temp);
		// remove(int) removes by position (0 to 8), not by value, and returns the number that was
		// removed.
		int removed = temp.remove(random.nextInt(9));
		// The loop rejects the removed value so that the repeated number is one of the eight left;
		// for example, removed 4 and picked 7 gives 1,2,3,5,6,7,7,8,9.
		do{
			repeatingNumber=random.nextInt(9)+1;
		}while(repeatingNumber==removed);
		temp.add(repeatingNumber);
		Collections.shuffle(temp);
		return temp;
	}
	
	/**
	 * All nine buttons share one randomly chosen colour for the board.
	 */
	private void assignNumbers() {
		REPEATEDVIEWS.clear();
		ArrayList<Integer> randomNumber = getRandomNumbers();
		int index=0;
		int colorIndex = random.nextInt(COLORS.length);
		for(int id:CLICKABLES)	{
			Button b = (Button)findViewById(id);
			int number = randomNumber.get(index);
			b.setText(String.valueOf(number));
			b.setTag(Integer.valueOf(number));
			b.setBackgroundResource(COLORS[colorIndex]);
			// Stops any hint flash that is still running from the previous board.
			b.clearAnimation();
			if(number==repeatingNumber)
				REPEATEDVIEWS.add(id);
			index++;
		}
	}
	
	/**
	 * Only a finished run (wrong false) is scored: the score is seconds, for example startCounter
	 * 23450 gives 23.45, and a lower time replaces the stored best, which reads -1 until one is
	 * saved.
	 */
	private void gameOver(String msg,boolean wrong){
		stopTimer();
		if(!wrong){
		float highscore=manager.getHighestScore(Util.SAMENUMBERMODE);
		float currScore=startCounter/1000;
		if(currScore<highscore ||  highscore==-1)
			highscore=currScore;
		manager.createorupdate(currScore,highscore,Util.SAMENUMBERMODE);
		}
		// GameOver receives the level reached, the mode and whether the run ended on a wrong tap;
		// finish closes this screen.
		Intent data = new Intent(this, GameOver.class);
		data.putExtra("LEVEL", levels);
		data.putExtra("MODE", Util.SAMENUMBERMODE);
		data.putExtra("WRONG", wrong);
		startActivityForResult(data, 0);
		finish();
	}
	
	private void printLevel(int level,int levelCount) {
		levelText.setText(level+"/"+levelCount);
	}
	
	// Function to start timer
	private void startTimer(int timeDelay) {
		if (this.myTimer == null) {
			this.myTimer = new Timer();
		}
		// The first tick runs at once and then every timeDelay ms on the Timer thread, so
		// TimerMethod hands each tick to the UI thread before it touches views.
		this.myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerMethod();
			}
		}, 0, timeDelay);
	}

	// Runs the timer tick on the UI thread
	private void TimerMethod() {
		this.runOnUiThread(Timer_Tick);
	}

	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			startCounter = startCounter + DELAY;
			lastCorrectClick=lastCorrectClick+DELAY;
			timerText.setText(formatTime(startCounter));
			// The counter is reset after a hint, so the hint repeats every 10 s until the next
			// correct tap.
			if(lastCorrectClick>SHOWCORRECTDURATION){
				lastCorrectClick=0;
				for(int i : REPEATEDVIEWS){
					flashAnimation(findViewById(i),100,8,null);
				}
			}
			if (startCounter <= 0)	{
				stopTimer();
				Log.d("test", startCounter+"");
			}
		}
	};

	/**
	 * Treats x as whole milliseconds and writes it as seconds with three decimals: 7 gives
	 * "0.007", 45 gives "0.045", 450 gives "0.450" and 12340 gives "12.340"; negative input shows
	 * as zero.
	 */
	String formatTime(float x) {
		int i = (int) x;
		if (i < 0) {
			i = 0;
		}
		String st = String.valueOf(i);
		if (st.length() == 1) {
			st = "0.00" + st;
		} else if (st.length() == 2) {
			st = "0.0" + st;
		} else if (st.length() == 3) {
			st = "0." + st;
		} else {
			st = st.substring(0, st.length() - 3) + "."
					+ st.substring(st.length() - 3);
		}
		return st;
	}
	
	/**
	 * A cancelled Timer cannot schedule again, so the field is nulled and startTimer creates a new
	 * one; music is paused at the same time.
	 */
	private void stopTimer(){
		if (this.myTimer!=null) {
			this.myTimer.cancel();
			this.myTimer = null;
		}
		soundUtil.pauseSound();
	}
	
	/**
	 * Fades the view from opaque to clear and back in REVERSE mode, for repeat+1 passes of
	 * duration ms each; the listener is optional.
	 */
	private void flashAnimation(View v,int duration,int repeat,AnimationListener a)
	{
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(duration); //You can manage the time of the blink with this parameter
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(repeat);
		anim.setRepeatMode(Animation.REVERSE);
		if(a!=null)
			anim.setAnimationListener(a);
		v.startAnimation(anim);
	}

}
