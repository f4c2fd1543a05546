/*
 * Runs the app's tab screen under Robolectric with native graphics. It prints every visible
 * non-empty text and saves the drawn window as a PNG. start builds the activity, then hands the
 * decor view to printTexts, which walks the view tree depth first.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gene.android.TabManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: opens the app as the launcher would, prints the texts on the screen and
 * saves a screenshot. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TabManager app = Robolectric.buildActivity(TabManager.class).setup().get();
		View screen = app.getWindow().getDecorView();
		System.out.println("Title: " + app.getTitle());
		printTexts(screen);

		// The bitmap takes the decor view's laid-out size. Native graphics mode makes the draw
		// call produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative, so the file lands under target in the folder the run starts from.
		File png = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A hidden view skips its whole subtree, so off-screen tabs print nothing.
		if (!view.isShown())
			return;
		// Only text views with content are printed, and every group is searched deeper, since a
		// text view is not a group.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
