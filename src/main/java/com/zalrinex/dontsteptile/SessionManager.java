/*
 * Stores scores and settings in the app's private SharedPreferences file. Scores are kept per game
 * mode under keys that end with the mode number, and rank, the sound-pause flag, win/loss/draw
 * counts, coins and rating are single values. Each setter writes through one Editor created in the
 * constructor and commits at once. Getters return a default when a key is unset: -1 for scores and
 * rank, and 0 or false for the others.
 */
package com.zalrinex.dontsteptile;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SessionManager {
	Editor editor;
	Context _context;
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Sharedpref file name
	private static final String PREF_NAME = "braingameadult";

	/**
	 * A key is formed as prefix plus mode, for example "currentscore0" for mode 0.
	 */
	private static final String CURRENT_SCORE = "currentscore";

	public static final String HIGHEST_SCORE = "highestscore";



	SharedPreferences pref;

	// Constructor
	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// One Editor is kept and reused for every write, and each setter commits its own change.
		editor = pref.edit();
	}

	/**
	 * Store current and highest score for a game mode
	 * */
	public void createorupdate(float curr,float highest,int mode) {
		editor.putFloat(CURRENT_SCORE+String.valueOf(mode), curr);
		editor.putFloat(HIGHEST_SCORE+String.valueOf(mode), highest); 
		editor.commit();
	}

	public float getCurrentScore(int mode) {
		return pref.getFloat(CURRENT_SCORE+String.valueOf(mode), -1);
	}

	/**
	 * A result of -1 means no score has been saved yet for that mode, which SameNumber checks
	 * before it compares times.
	 */
	public float getHighestScore(int mode) {
		return pref.getFloat(HIGHEST_SCORE+String.valueOf(mode), -1);
	}

	private static final String RANK = "RANK";
	
	public void setRank(int rank){
		editor.putInt(RANK, rank);
		editor.commit();
	}

	public String getRank(){
		int rank=pref.getInt(RANK, -1);
		// Returns the text "None" when no rank is stored.
		return rank==-1?"None":(rank+"");
	}
	
	private static final String PAUSE = "PAUSE";
	
	public void setSoundPaused(boolean val){
		editor.putBoolean(PAUSE, val);
		editor.commit();
	}

	public boolean isSoundPaused(){
		// With no value stored, sound counts as not paused.
		return pref.getBoolean(PAUSE, false);
	}
	
	private static final String LOST = "LOST";
	
	public void setLost(int val){
		editor.putInt(LOST, val);
		editor.commit();
	}

	public int getLost(){
		return pref.getInt(LOST, 0);
	}
	
	private static final String WON = "WON";
	
	public void setWon(int val){
		editor.putInt(WON, val);
		editor.commit();
	}

	public int getWon(){
		return pref.getInt(WON, 0);
	}
	
	private static final String DRAW = "DRAW";
	private static final String COINS = "COINS";
	private static final String RATING = "RATING";
	public void setDraw(int val){
		editor.putInt(DRAW, val);
		editor.commit();
	}

	public int getDraw(){
		return pref.getInt(DRAW, 0);
	}
	public void setCoins(int val){
		editor.putInt(COINS, val);
		editor.commit();
	}

	public int getCoins(){
		return pref.getInt(COINS, 0);
	}
	
	public void setRating(int val){
		editor.putInt(RATING, val);
		editor.commit();
	}

	public int getRating(){
		return pref.getInt(RATING, 0);
	}
}
