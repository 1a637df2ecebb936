/*
 * Launches the launcher screen against the test API server and prints the server's base URL, the
 * activity class and, depth first, every visible non-empty text in its window; it asserts nothing.
 */
package com.gallalia.gotime;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallalia.gotime.student.activity.MainActivity;

import org.junit.Test;

/** The app's start in its host: launches the launcher screen against the API stand-in and prints what it shows. */
public class AppStart extends AppTestBase {

	@Test
	public void launch() {
		Activity main = start(MainActivity.class, null);
		System.out.println("API stand-in: " + server.baseUrl());
		System.out.println("Screen: " + main.getClass().getName());
		print(main.getWindow().getDecorView());
	}

	/**
	 * An invisible view is skipped together with its whole subtree; disabled text views are tagged
	 * so the listing shows what cannot be tapped.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + view.getClass().getSimpleName() + (view.isEnabled() ? "" : ", disabled") + "] "
					+ ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
