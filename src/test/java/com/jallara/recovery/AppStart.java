/*
 * Starts the main activity under Robolectric with native graphics and lets the main looper run for
 * three seconds so the first screen's server answers can arrive. It then lays the window out at
 * 720×1280 pixels (360dp by 640dp at xhdpi's 2× density), draws it into target/start.png, and
 * prints the text of each visible, non-empty TextView. The AppTest base starts the stub server
 * before the test runs.
 */
package com.jallara.recovery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallara.recovery.android.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the stub server, then the launcher activity under Robolectric; saves
 * target/start.png and prints the texts the first screen shows. Run by name, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View root = main.getWindow().getDecorView();
		long filled = System.currentTimeMillis() + 3000;// the first screen's requests answer meanwhile
		// await idles the main looper 20 ms per turn, so answers and layout frames are handled;
		// this condition turns true only on the wall clock, well inside await's 20 s limit.
		await(() -> System.currentTimeMillis() > filled);
		// EXACTLY specs force the decor view to the bitmap's size whatever its own preferred size.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/start.png; texts shown:");
		print(root);
	}

	private static void print(View v) {
		// A hidden or gone view is skipped together with all its children, so only what a user
		// could see is printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
