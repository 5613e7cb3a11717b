package com.brileno.internpoolcom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brileno.internpoolcom.util.PreferenceStore;
import com.brileno.internpoolcom.util.ApiClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import server.InternPoolServer;

/** Runs each test against a fresh server stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	static final String PHONE = "13800000001";
	static final String PASSWORD = "123456";

	InternPoolServer server;

	@Before
	public void startServer() throws Exception {
		server = InternPoolServer.start(0);
		System.setProperty("internpool.server", "http://localhost:" + server.port() + "/");
	}

	/**
	 * Stops the server, then lets the app's worker threads (default names Thread-N) end and their
	 * messages run here, so that none reaches the main looper of the next test.
	 */
	@After
	public void stopServer() throws InterruptedException {
		server.stop();
		for (int i = 0; i < 500 && workersAlive(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean workersAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getName().matches("Thread-\\d+")) {
				return true;
			}
		}
		return false;
	}

	/** Logs in as the app does and keeps the session; answers the login reply. */
	JSONObject login(String phone, String password) throws Exception {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("username", phone);
		form.put("password", password);
		JSONObject reply = ApiReply.parse(new ApiClient().post("comapi/login", form));
		if (reply.getBoolean("success")) {
			new PreferenceStore(RuntimeEnvironment.getApplication())
					.setValue("USER_SESSION_ID", reply.getJSONObject("data").getString("sid"));
		}
		return reply;
	}

	/**
	 * Keeps the stand-in, which answers one call at a time, busy until the latch returned is
	 * opened, so that the app's calls made meanwhile are answered only then.
	 */
	CountDownLatch holdReplies() throws InterruptedException {
		CountDownLatch held = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		server.on("hold", call -> {
			held.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return null;
		});
		new Thread(() -> {
			try {
				new ApiClient().get("comapi/hold");
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}, "hold").start();
		held.await();
		return release;
	}

	/** Lets worker threads answer and the main looper run until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached");
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(toast()));
	}
}
