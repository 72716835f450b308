/*
 * Runs under Robolectric with native graphics, so drawing the decor view yields real pixels rather
 * than a blank bitmap. Optional credentials go into the app's credential preferences first. The
 * launcher activity is then looked up by intent and driven through setup(). Its window is saved as
 * PNG, and the visible texts are walked recursively.
 */
package com.server.auditor.ssh.client.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: the manifest's launcher activity is built, drawn into
 * target/start.png, and the texts on screen are printed. Run it with -Dtest=AppStart; with
 * -Daccount=user:apikey it starts signed in to that account (the stand-in sign-in, see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String account = System.getProperty("account");
        if (account != null) {
            // The account's items are encrypted with a key made from it, the same in every try.
            String[] credentials = account.split(":", 2);
            // SHA-256 gives 32 bytes, stored Base64-encoded. getBytes() uses the platform default
            // charset.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(account.getBytes());
            // commit() writes synchronously, so the sign-in is in place before the activity is
            // created.
            App.getInstance().getCredentials().edit().putString("username", credentials[0])
                    .putString("api_key", credentials[1])
                    .putString("encryption_key", Base64.getEncoder().encodeToString(key)).commit();
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The first matching activity is used; an empty result makes get(0) throw
        // IndexOutOfBoundsException.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, so the decor view has been laid out with
        // a nonzero size before it is drawn.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();

        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the laid-out width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + type.getName() + "; on screen:");
        printTexts(root);
    }

    /**
     * Walks the tree depth-first in pre-order. A view that is not VISIBLE is skipped together with
     * its whole subtree. EditTexts and Buttons are TextViews too, so their non-empty text is
     * printed as well.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
