/*
 * launch asks the package manager for the app's launch intent, loads the class that intent names
 * and runs the activity through setup, so tests start from whatever the manifest marks as
 * launcher. topQuote reads the card drawn last in the stack. The start test uses both, then draws
 * the window into a bitmap, which needs native graphics mode for real pixels.
 */
package x.great.famous.quotes.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as a phone's launcher does, prints the quote on top and saves
 * the screen to target/screen.png. Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Quote on top: " + topQuote(activity));
        View screen = activity.getWindow().getDecorView();
        // The decor view only has a size after setup has laid out the visible activity; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This needs the target folder, which the Maven build creates before tests run.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }

    /** Resolves the launcher activity from the package manager's launch intent and starts it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This gives null when the manifest declares no launcher activity, and the next line then
        // throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast is unchecked: a caller assigning the result to MainActivity fails with
        // ClassCastException if the launcher is another class.
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The card stack draws its top card last. */
    static String topQuote(Activity activity) {
        ViewGroup stack = activity.findViewById(R.id.container);
        // An empty stack gives index -1 here, getChildAt returns null, and the cast chain throws.
        return ((TextView) stack.getChildAt(stack.getChildCount() - 1)).getText().toString();
    }
}
