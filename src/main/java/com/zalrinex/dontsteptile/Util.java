/*
 * Holds constants shared by the game screens: mode numbers that SessionManager adds to its score
 * keys, the timer delay and the store link. processIndex parses the idx table into Index records
 * keyed by id, and flashAnimation blinks any view.
 */
package com.zalrinex.dontsteptile;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.HashMap;

public class Util {
	/**
	 * Entries are separated by ":" and each entry has three ";" fields: an id, a comma list for
	 * avoid and a comma list for allow.
	 */
	private static final String idx=""
			+"0;1,3,4;2,5,6,7,8:"
			+"1;0,2,3,4,5;6,7,8:"
			+"2;1,4,5;0,3,6,7,8:"
			+"3;0,1,4,6,7;2,5,8:"
			+"4;1,3,5,7;0,2,6,8:"
			+"5;1,2,4,7,8;0,3,6:"
			+"6;3,4,7;0,1,2,5,8:"
			+"7;3,4,5,6,8;0,1,2:"
			+"8;4,5,7;0,1,2,3,6";
	
	/**
	 * SameNumber passes this value as the key suffix for its saved scores.
	 */
	public static final int SAMENUMBERMODE=0;
	public static final int COLORPANICMODE=1;
	public static final int SAMECANDYMODE=2;
	public static final int DELAY=10;
	public static final String MARKETURL="market://details?id=com.zalrinex.dontsteptile";
	/**
	 * For example, "0;1,3,4;2,5,6,7,8" becomes an Index with id 0, avoid [1,3,4] and allow
	 * [2,5,6,7,8]; a repeated id would replace the earlier entry in the map.
	 */
	public static HashMap<Integer, Index> processIndex()	{
		HashMap<Integer, Index> hm = new HashMap<Integer, Index>();
		String[]indexes = idx.split(":");
		for(String ss:indexes)	{
			Index index = new Index();
			String[] ix = ss.split(";");
			int i=0;
			// i is the field position within the entry, so any field after the third is ignored.
			for(String m:ix)	{
				if(i==0)	{
					index.id = Integer.valueOf(m);
				}else if(i==1)	{
					for(String n:m.split(","))	{
						index.avoid.add(Integer.valueOf(n));
					}
				}else if(i==2)	{
					for(String n:m.split(","))	{
						index.allow.add(Integer.valueOf(n));
					}
				}
				i++;
			}
			hm.put(index.id, index);
		}
		return hm;
	}

	/**
	 * A parsed idx entry: its id and its two lists of ids, in table order.
	 */
	static class Index	{
		int id;
		ArrayList<Integer> avoid = new ArrayList<Integer>();
		ArrayList<Integer> allow = new ArrayList<Integer>();
	}

	/**
	 * Fades the view from opaque to clear and back in REVERSE mode, for repeat+1 passes of
	 * duration ms each; the listener is optional.
	 */
	public static void flashAnimation(View v,int duration,int repeat,AnimationListener a)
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
