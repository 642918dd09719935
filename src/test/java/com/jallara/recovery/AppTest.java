package com.jallara.recovery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Base of the app's tests: the stub server runs in this JVM; HTTP work runs on real threads. */
public abstract class AppTest {
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Lets answers still under way reach the main looper before the next test sets up. */
	@After
	public void drain() throws InterruptedException {
		for (int quiet = 0; quiet < 5;) {
			quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** Runs main-looper work until the condition holds (background HTTP answers arrive meanwhile). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// advancing the clock lets layout passes (Choreographer frames) run too
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** A user's finger drawn up the view, again and again until done holds (as to page a list). */
	public static void dragUp(View v, BooleanSupplier done) throws InterruptedException {
		await(() -> {
			if (done.getAsBoolean()) {
				return true;
			}
			float x = v.getWidth() / 2f, from = v.getHeight() * 0.8f, to = v.getHeight() * 0.2f;
			long t = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int i = 1; i <= 10; i++) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
			}
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, to, 0));
			return false;
		});
	}

	/** Whether a shown TextView under root has exactly this text. */
	public static boolean shows(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (shows(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The text the app's own toast window (CustomToast / CustomCenterToast) shows, or showed last; null before any. */
	public static String toast(Class<?> kind) {
		TextView t = ReflectionHelpers.getStaticField(kind, "textView");
		return t == null ? null : t.getText().toString();
	}

	/** The texts of every row a list's adapter makes, laid out or not (header rows included). */
	public static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			collect(a.getView(i, null, list), texts);
		}
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
