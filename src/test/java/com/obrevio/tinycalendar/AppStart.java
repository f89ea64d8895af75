package com.obrevio.tinycalendar;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone does: the launcher entry of the manifest, with the calendar provider
 * stand-in registered. Saves a picture of the window to target/screen.png and prints the texts on
 * it. Not part of the test run (the name is outside surefire's default includes); run it with
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Context ctx = TestCalendarData.provider();

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
		List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
		assertFalse("no launcher activity in the manifest", found.isEmpty());
		ResolveInfo ri = found.get(0);
		Intent launch = new Intent(main).setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
		System.out.println("launcher activity: " + ri.activityInfo.name);

		Activity a = Robolectric.buildActivity(cls, launch).setup().get();
		// let the screen settle: posted work, page loads on background threads
		TestCalendarData.settle(3000, a);

		View decor = a.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File out = new File("target/screen.png");
		out.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(out);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		System.out.println("picture: " + out.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");

		System.out.println("texts on the screen:");
		for (String t : TestCalendarData.shownTexts(decor, new ArrayList<String>()))
			System.out.println("  " + t.replace('\n', ' '));
		Intent next = shadowOf(a).peekNextStartedActivity();
		if (next != null && next.getComponent() != null)
			System.out.println("opened on top: " + next.getComponent().getClassName());
	}
}
