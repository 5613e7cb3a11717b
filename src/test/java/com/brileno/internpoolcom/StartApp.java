/*
 * Runs the app from its launcher activity under Robolectric and prints each screen as text,
 * keeping its own back stack of activity controllers. run starts an InternPoolServer on a free
 * port unless the internpool.server property is already set, registers Gallery under the "media"
 * authority, then calls perform and then show for each ;-separated step. show idles the main
 * looper, pushes activities started in the meantime through open, pops finishing ones and hands
 * their result to the screen that asked, then prints the top screen with any popup, dialog and new
 * toast. The stack, askers and requests lists stay index-aligned: open adds to all three, and a
 * pop removes the same index from all three.
 */
package com.brileno.internpoolcom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import server.InternPoolServer;

/**
 * Starts the app as a phone would: the manifest's launcher activity under Robolectric, against the
 * server stand-in (started here, unless -Dinternpool.server names a running one), and prints what
 * each screen shows. -Dsteps="tap id [n]; type id text; item id n; ok; cancel; back; picture file"
 * drives it on; {sms} in a typed text is the code the stand-in last sent to the phone typed before.
 * A finished screen's result goes to the screen that started it for one, as on a phone.
 * Run: mvn -q test -Dtest=StartApp [-Dsteps="..."] (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough to show every row the stand-in serves
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures, as on a phone
public class StartApp {

	/**
	 * Controllers of the live screens, bottom first; the last one is the top that steps act on,
	 * and its index matches the same index in askers and requests.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Per screen on the stack: the screen that started it for a result (else null), and the request code. */
	private final List<Activity> askers = new ArrayList<>();
	/**
	 * A negative code marks a screen nobody asked a result from (the launcher gets -1), so open
	 * records a null asker and no result is delivered when it finishes.
	 */
	private final List<Integer> requests = new ArrayList<>();
	/** The last request that left the app (the gallery or the camera), and the screen that made it. */
	private ShadowActivity.IntentForResult outside;
	private Activity outsideAsker;
	/**
	 * Set only when run started the server itself; when null, {sms} is left as typed and nothing
	 * is stopped at the end.
	 */
	private InternPoolServer server;
	/**
	 * The last typed text that was 1 followed by ten digits; {sms} asks the server for the code
	 * sent to this number, and it stays empty until such a text is typed.
	 */
	private String lastPhone = "";
	/**
	 * How many toasts were already reported, so show prints a toast only when the count has grown
	 * since the last step.
	 */
	private int toasts;

	@Test
	public void run() throws Exception {
		// A server URL given on the command line wins; otherwise port 0 lets the server take a
		// free port, and the property is set before the launcher screen is built.
		if (System.getProperty("internpool.server") == null) {
			server = InternPoolServer.start(0);
			System.setProperty("internpool.server", "http://localhost:" + server.port() + "/");
		}
		System.out.println("server: " + System.getProperty("internpool.server"));
		// From here on every screen sees external storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The picture step builds its gallery Uris with this same "media" authority, so Gallery
		// answers them.
		Robolectric.setupContentProvider(Gallery.class, "media");
		// The package manager's launch intent names the launcher activity; request -1 means it has
		// no asker.
		open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()), -1);
		show("start");
		// Each step is split into at most three words, so the last part of a type step keeps its
		// spaces: "type log_email a b" types "a b". An unset property gives one empty step, which
		// is skipped.
		for (String step : System.getProperty("steps", "").split(";")) {
			if (!step.trim().isEmpty()) {
				perform(step.trim().split("\\s+", 3));
				show(step.trim());
			}
		}
		// Only a server this run started is stopped; a server named by the property is left
		// running.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Throws when the stack is empty, which happens only after show has reported the app closed.
	 */
	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * The asker is read before the push, so it is the screen that made the request; the old top is
	 * paused and stopped, and setup() creates, starts and resumes the new screen built from the
	 * intent's component class, which must be set.
	 */
	private void open(Intent intent, int request) throws ClassNotFoundException {
		Activity asker = request >= 0 ? top() : null;
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		stack.add(Robolectric.buildActivity(type, intent).setup());
		askers.add(asker);
		requests.add(request);
	}

	/** The popup shown over the screen, if any. */
	private static PopupWindow popup() {
		// Robolectric keeps only the latest popup, and it counts only while it is still showing.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** The index-th shown view of that id (counted from 0), in a dialog or popup shown first, else on the screen. */
	private View view(String name, int index) {
		int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
		List<View> found = new ArrayList<>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), id, found);
		}
		if (found.isEmpty() && popup() != null) {
			collect(popup().getContentView(), id, found);
		}
		if (found.isEmpty()) {
			collect(top().getWindow().getDecorView(), id, found);
		}
		if (found.size() <= index) {
			throw new IllegalArgumentException("no view " + name + " " + index + " on this screen");
		}
		return found.get(index);
	}

	/**
	 * Walks the tree depth-first, parent before children, so match order is layout order; isShown
	 * is false when the view or any ancestor is hidden, so views under a hidden group never match.
	 */
	private static void collect(View view, int id, List<View> found) {
		if (view.isShown() && view.getId() == id) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), id, found);
		}
	}

	private void perform(String[] step) throws Exception {
		switch (step[0]) {
			case "tap":
				// The optional third word picks among several shown views with the same id;
				// without it the first is tapped.
				view(step[1], step.length > 2 ? Integer.parseInt(step[2]) : 0).performClick();
				break;
			case "type":
				String text = step.length > 2 ? step[2] : "";
				// Replacement happens before the phone check below, e.g. after typing
				// "13800000002", "type code {sms}" types the code the server holds for that
				// number.
				if (server != null && text.contains("{sms}")) {
					text = text.replace("{sms}", String.valueOf(server.codeFor(lastPhone)));
				}
				// matches needs the whole text to fit, so only eleven digits starting with 1
				// become the phone; any other text keeps the earlier one.
				lastPhone = text.matches("1\\d{10}") ? text : lastPhone;
				((EditText) view(step[1], 0)).setText(text);
				break;
			case "item":
				AdapterView<?> list = (AdapterView<?>) view(step[1], 0);
				// at is an adapter position; the child index subtracts the first visible position,
				// e.g. position 5 with position 3 first on screen is child 2.
				int at = Integer.parseInt(step[2]);
				list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at,
						list.getItemIdAtPosition(at));
				break;
			// The latest dialog must be an AlertDialog; ok presses its positive button and cancel
			// its negative one.
			case "ok":
			case "cancel":
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(step[0].equals("ok")
						? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
				break;
			case "back":
				// The up half is sent only when the down half has not already finished the screen.
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				if (!top().isFinishing()) {
					top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				}
				break;
			case "picture":
				// Needs a request that left the app, recorded by show; the next step's result goes
				// to the screen that made it.
				if (outside == null) {
					throw new IllegalArgumentException("no picture was asked for");
				}
				File picture = new File(step[1]).getAbsoluteFile();
				Intent picked = null;
				if (MediaStore.ACTION_IMAGE_CAPTURE.equals(outside.intent.getAction())) {
					Uri output = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
					Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				} else {
					picked = new Intent().setData(Uri.fromFile(picture).buildUpon().scheme("content").authority("media").build());
				}
				shadowOf(outsideAsker).callOnActivityResult(outside.requestCode, Activity.RESULT_OK, picked);
				// Cleared so a second picture step without a new request throws.
				outside = null;
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step[0]);
		}
	}

	/** Lets worker threads answer, follows started and finished screens, then prints the top one. */
	private void show(String step) throws Exception {
		// Polls for at least 1.5 s; after that it keeps polling only while a ProgressDialog shows,
		// and never past 16.5 s in all.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end || busy() && System.currentTimeMillis() < end + 15000) {
			// Runs main-thread work queued so far, such as results that worker threads posted.
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.IntentForResult next;
			while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
				// An intent without a component leaves the app, as the gallery and camera requests
				// do; only the latest such request is kept, with the screen that made it.
				if (next.intent.getComponent() == null) {
					System.out.println("(leaves the app: " + next.intent.getAction() + " " + next.intent.getData() + ")");
					outside = next;
					outsideAsker = top();
				} else {
					open(next.intent, next.requestCode);
				}
			}
			// Scans from the top down so removing index i leaves the indices still to visit
			// unchanged.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity done = stack.get(i).get();
				if (done.isFinishing()) {
					boolean wasTop = i == stack.size() - 1;
					stack.remove(i).pause().stop().destroy();
					Activity asker = askers.remove(i);
					int request = requests.remove(i);
					// With request -1 the asker is null and no result is sent; a destroyed asker
					// gets none either.
					if (asker != null && !asker.isDestroyed()) {
						shadowOf(asker).callOnActivityResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
					}
					// Only popping the top restarts and resumes the screen below; popping a lower
					// screen leaves the top as it is.
					if (wasTop && !stack.isEmpty()) {
						stack.get(stack.size() - 1).restart().resume();
					}
				}
			}
			// An empty stack ends the step at once; a later step would then fail in top().
			if (stack.isEmpty()) {
				System.out.println("> " + step + "\n(the app has closed)");
				return;
			}
			// Gives worker threads time to answer before the next idle.
			Thread.sleep(50);
		}
		System.out.println("\n> " + step + "\n== " + top().getClass().getSimpleName() + " ==");
		print(top().getWindow().getDecorView(), "");
		if (popup() != null) {
			System.out.println("-- popup --");
			print(popup().getContentView(), "");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog --");
			print(dialog.getWindow().getDecorView(), "");
		}
		// Only the latest toast's text is printed, even if several appeared since the last step.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * A showing ProgressDialog is taken as a request still under way, which lets show wait past
	 * its first 1.5 s.
	 */
	private static boolean busy() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof android.app.ProgressDialog && dialog.isShowing();
	}

	private void print(View view, String indent) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids whose top byte is 0x7f get their resource entry name printed in brackets; other
		// views get no label.
		String name = view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f
				? "[" + view.getResources().getResourceEntryName(view.getId()) + "] " : "";
		String line = null;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// The text is shown; an empty field shows its hint in parentheses, or nothing.
			line = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() != null ? "(" + text.getHint() + ")" : "";
			if (text.getTransformationMethod() instanceof PasswordTransformationMethod) {
				// The pattern replaces a value not starting with "(" by six stars, so a hint such
				// as "(password)" stays readable while typed text is hidden.
				line = line.replaceAll("^[^(].*", "******");
			}
			line = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + line : line;
			line = view.isEnabled() ? line : line + " (disabled)";
		} else if (view instanceof ImageView) {
			// An image prints its content description in angle brackets, else "<image>" when it
			// has a named id, else nothing; a disabled image is marked "(current)".
			line = view.getContentDescription() != null ? "<" + view.getContentDescription() + ">"
					: name.isEmpty() ? null : "<image>";
			line = line != null && !view.isEnabled() ? line + " (current)" : line;
		} else if (!name.isEmpty() && view.isClickable()) {
			// Other views print only when they have a named id and take taps.
			line = "(tap)";
		}
		// A printed view indents its children two more spaces; an unprinted one leaves them at its
		// own level. Line breaks in text are flattened to spaces.
		if (line != null) {
			System.out.println(indent + name + line.replace("\n", " "));
			indent += "  ";
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// A ViewPager keeps its other pages as children too, so only the child whose left
				// edge is the current item times width plus page margin is printed: width 1080,
				// margin 0, item 2 means left 2160.
				if (!(group instanceof ViewPager) || child.getLeft() == ((ViewPager) group).getCurrentItem()
						* (group.getWidth() + ((ViewPager) group).getPageMargin())) {
					print(child, indent);
				}
			}
		}
	}

	/** The phone's media store, as the gallery answers: a picked picture's Uri, its file under "_data". */
	public static class Gallery extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
			cursor.addRow(new Object[] {uri.getPath()});
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// MediaStore's own Uris come here too (ExifInterface asks them, as the crop screen reads a
			// picture); Robolectric's open would leave an unclosed descriptor for their missing file.
			if (!new File(uri.getPath()).isFile()) {
				throw new FileNotFoundException(uri.toString());
			}
			// The file is opened read-only whatever mode is asked for.
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes change nothing: insert returns null, and delete and update report 0 rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
