package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * What the tests share: online parameters, the SDK's static state, real time for worker threads
 * and a local HTTP server.
 */
public class TestEnv {

	/** Writes an online parameter where the UMGameAgent stand-in reads it. */
	public static void param(String name, String json) {
		RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE)
				.edit().putString(name, json).commit();
	}

	/** Brings AdManager and AdConfig back to their state at the first start. */
	public static void reset() throws Exception {
		// Sets every static, non-final field of AdManager to null, false or zero. Handler fields
		// are left as they are.
		for (Field f : AdManager.class.getDeclaredFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() != android.os.Handler.class) {
				f.setAccessible(true);
				Class<?> t = f.getType();
				Object zero = null;
				if (t == boolean.class) zero = false;
				if (t == int.class) zero = 0;
				if (t == long.class) zero = 0L;
				f.set(null, zero);
			}
		}
		// adsVisible must start out true, so it is set after the loop has cleared it.
		Field visible = AdManager.class.getDeclaredField("adsVisible");
		visible.setAccessible(true);
		visible.set(null, true);
		AdConfig.started = false;
		AdConfig.bannerCreated = false;
		AdConfig.interstitialReady = true; // showWelcome then waits for nothing
		AdConfig.times = 0;
		AdConfig.selfEnabled = true;
		AdConfig.selfMode = 0;
		AdConfig.stickeezEnabled = false;
		AdConfig.ngsFallback = false;
	}

	/** Gives worker threads ms of real time while the main looper runs what they post. */
	public static void runFor(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			// idle runs only what is already queued. The sleep gives worker threads time to post
			// more.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		// Runs whatever was posted during the last sleep. With ms of 0 the loop still idles,
		// sleeps 20 ms and idles again.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Serves a small PNG of the project at every path on this machine; returns its base url. */
	public static String servePng() throws Exception {
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/packagexs.png"));
		// Port 0 lets the system choose a free port, which is read back for the url. Each call
		// starts a new server that is never stopped.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// The body length is known up front, so it is sent as the content length.
			exchange.sendResponseHeaders(200, png.length);
			OutputStream os = exchange.getResponseBody();
			os.write(png);
			os.close();
		});
		server.start();
		return "http://localhost:" + server.getAddress().getPort();
	}
}
