/*
 * Builds and shows a themed, untitled help dialog that pages through HTML asset files in a
 * WebView. One static index, shared by every dialog this method creates, tracks the page shown.
 * The back and next buttons step that index and disable themselves at either end. Only the done
 * button resets it to the first page.
 */
package com.zalrinex.dontsteptile;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

public class AddUserDialog {

	private static String[] HELPFILES = {"help.html","help1.html"} ;
	/**
	 * This is static, so it outlives a dialog: if the dialog closes any way other than the done
	 * button, the next dialog reopens on the same page.
	 */
	private static int currentIndex=0;

	public static Dialog helpDialog(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setTitle("How to Play");
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.help, null);
		dialog.setContentView(layout);
		dialog.show();
		Button button = (Button) layout.findViewById(R.id.done_button);
		final Button back= (Button) layout.findViewById(R.id.back);
		final Button next= (Button) layout.findViewById(R.id.next);
		final WebView mWebView =  (WebView) layout.findViewById(R.id.webview);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.loadUrl("file:///android_asset/"+HELPFILES[currentIndex]);
		// Example with two pages: index 0 disables back and index 1 disables next, so the handlers
		// below never step outside the array.
		if(currentIndex <= 0)
			back.setEnabled(false);
		if(currentIndex >= HELPFILES.length - 1)
			next.setEnabled(false);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				currentIndex=0;
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentIndex = currentIndex-1;
				mWebView.loadUrl("file:///android_asset/"+HELPFILES[currentIndex]);
				next.setEnabled(true);
				if(currentIndex <= 0)
					back.setEnabled(false);
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentIndex = currentIndex+1;
				mWebView.loadUrl("file:///android_asset/"+HELPFILES[currentIndex]);
				back.setEnabled(true);
				if(currentIndex >= HELPFILES.length-1)
					next.setEnabled(false);
			}
		});
		return dialog;
	}
}
