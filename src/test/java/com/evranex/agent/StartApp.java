/*
 * Starts the replacement server, resolves the manifest's launcher activity and brings it up under
 * Robolectric with native graphics. It then prints the visible texts and fields of its window and
 * saves a 480 by 800 PNG of it. It asserts nothing: its output is what it prints and the image.
 */
package com.evranex.agent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, hosted as Robolectric hosts it: the replacement server (stubs/server) on 127.0.0.1, the real
 * AgentApplication, then the manifest's launcher activity; this prints what the screen shows and writes target/start.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("Replacement server: " + com.evranex.server.AgentServer.start());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.evranex.agent");
		String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0).activityInfo.name;
		Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
		// Runs the work the activity posted to the main looper before the screen is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("Started " + launcher + " under " + activity.getApplication().getClass().getName());
		print(activity.getWindow().getDecorView());
		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly the bitmap's size, so the drawing
		// fills the image.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and its target folder must exist;
		// try-with-resources closes the file.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void print(View v) {
		// Returning here skips a hidden or gone view together with all its children.
		if (v.getVisibility() != View.VISIBLE) return;
		// EditText is tested before TextView because an EditText is also a TextView. Fields print
		// with their hint even when empty; other texts print only when not empty.
		if (v instanceof EditText) {
			System.out.println("  [field] " + ((EditText) v).getHint() + ": " + ((EditText) v).getText());
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
