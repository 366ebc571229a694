/*
 * Before each test this rule copies the feed fixtures into a fresh temporary folder, tees
 * System.out into a buffer and starts the proxy on that folder. After the test it stops the
 * server, puts System.out back and deletes the folder. Tests change what is served with edit and
 * remove, and read the printed output through requests. They use waitFor to let background loads
 * reach the main looper.
 */
package com.selravo.senegalnews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import proxy.FileProxy;

/** The outside servers for a test: the proxy of stubs/ serving a copy of src/test/resources/feeds. */
public class Feeds extends ExternalResource {

	public final TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private PrintStream out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Override
	protected void before() throws Throwable {
		folder.create();
		for (File file : new File("src/test/resources/feeds").listFiles()) {
			Files.copy(file.toPath(), new File(folder.getRoot(), file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Kept so the tee can still write through to it and after() can restore it.
		out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				printed.write(b);
			}
		}, true));
		// Port 0 lets the system pick a free port.
		server = FileProxy.start(0, folder.getRoot());
	}

	/** @return what the proxy was asked for, a line a request */
	public String requests() {
		return printed.toString();
	}

	@Override
	protected void after() {
		server.stop(0);
		System.setOut(out);
		folder.delete();
	}

	public void remove(String name) {
		new File(folder.getRoot(), name).delete();
	}

	/** Replaces the first match of the regex in a served file. */
	public void edit(String name, String regex, String replacement) throws Exception {
		File file = new File(folder.getRoot(), name);
		// The regex is a Java regex, so characters such as ? must be escaped.
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8").replaceFirst(regex, replacement).getBytes("UTF-8"));
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs the tasks posted to the main looper, so callbacks from background loads get
			// delivered. A condition that already holds returns without any idling.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
