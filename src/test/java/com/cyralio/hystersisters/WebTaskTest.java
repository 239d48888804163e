/*
 * Exercises the web tasks and the shared task queue against the ApiStub server held in Phone.stub.
 * A minimal WebTask subclass records the thread it ran on and the body that executeRequestForUrl
 * returned. ApiStub keeps each POST or PUT body at its path and echoes it back, so a later GET
 * shows exactly what a task sent. The error test briefly puts a server that always answers 500 on
 * the same port, then restarts ApiStub with its original data so later tests see the usual
 * answers.
 */
package com.cyralio.hystersisters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.cyralio.hystersisters.webtasks.CheckPointsWebTask;
import com.cyralio.hystersisters.webtasks.SettingsWebTask;
import com.cyralio.hystersisters.webtasks.plumbing.IWebTaskDelegate;
import com.cyralio.hystersisters.webtasks.plumbing.WebTask;
import com.cyralio.hystersisters.webtasks.plumbing.WebTasksQueue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.ref.Reference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiStub;

/** Job 15: the web plumbing, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebTaskTest {

	/**
	 * Runs one request for a bare path with whatever method constant it was given, keeping the
	 * answer and the running thread for the assertions.
	 */
	static class Request extends WebTask {
		String path, response;
		Thread ranOn;

		Request(int method, String path) {
			setWebTaskMethod(method);
			this.path = path;
		}

		public void run() {
			ranOn = Thread.currentThread();
			response = executeRequestForUrl(path);
		}
	}

	@Before
	public void setUp() {
		Phone.start();
	}

	/**
	 * Runs the task synchronously on the calling thread, without the queue.
	 */
	Request run(Request request) {
		request.run();
		return request;
	}

	@Test
	public void getPostAndPutReachTheApi() {
		CheckPointsWebTask checkPoints = new CheckPointsWebTask();
		checkPoints.run();
		assertNull(checkPoints.getErrorMessage());
		// Six check points are expected from the data ApiStub loads at start.
		assertEquals(6, checkPoints.getResults().size());
		assertEquals("Pack your hospital bag", checkPoints.getResults().get(1).getTitle());

		SettingsWebTask settings = new SettingsWebTask("jo \"o\"@example.org", "2026-03-05", false);
		settings.run();
		assertNull(settings.getErrorMessage());
		// The settings task's body was stored at settings.php, so this GET returns it; the quotes
		// in the email are escaped as \" inside the JSON string.
		assertEquals("{\"email\":\"jo \\\"o\\\"@example.org\",\"email_notifications_enabled\":false,\"hysterectomy_date\":\"2026-03-05\"}",
				run(new Request(WebTask.METHOD_GET, "settings.php")).response);

		Request put = new Request(WebTask.METHOD_PUT, "profile.php");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", "jo o@example.org"));
		params.add(new BasicNameValuePair("date", "2026-03-05"));
		put.setParams(params);
		// ApiStub echoes the PUT body, so the response is the form encoding of the params: the
		// space becomes +, @ becomes %40, and the pairs are joined by &.
		assertEquals("email=jo+o%40example.org&date=2026-03-05", run(put).response);
		assertNull(put.getErrorMessage());
	}

	@Test
	public void failedOrEmptyAnswersSetTheErrorMessage() throws Exception {
		// Nothing is stored at missing.php, so ApiStub answers 404.
		assertNotNull(run(new Request(WebTask.METHOD_GET, "missing.php")).getErrorMessage());

		// An empty POST stores zero bytes, so the following GET gets status 200 with no body,
		// which the task must report as a failure.
		Request empty = new Request(WebTask.METHOD_POST, "empty.php");
		run(empty);
		assertEquals("Request failed: empty.php", run(new Request(WebTask.METHOD_GET, "empty.php")).getErrorMessage());
		// Method 0 is expected to match none of the method constants.
		assertEquals("unknown method", run(new Request(0, "alerts.php")).getErrorMessage());

		// The port is kept so that the failing server, and later the restarted ApiStub, listen at
		// the address the app already uses.
		int port = new URL(Phone.stub.baseUrl()).getPort();
		Phone.stub.stop();
		// A server that refuses every request: a post or put it turns down is not a success.
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, 4);
			exchange.getResponseBody().write("down".getBytes());
			exchange.close();
		});
		failing.start();
		try {
			try {
				SettingsWebTask settings = new SettingsWebTask("jo@example.org", "2026-03-05", true);
				settings.run();
				assertNotNull(settings.getErrorMessage());
				Request put = new Request(WebTask.METHOD_PUT, "profile.php");
				put.setParams(new ArrayList<NameValuePair>());
				assertNotNull(run(put).getErrorMessage());
			} finally {
				failing.stop(0);
			}
			// Once the failing server has stopped, nothing listens on the port, so the GET cannot
			// connect.
			assertNotNull(run(new Request(WebTask.METHOD_GET, "alerts.php")).getErrorMessage());
		} finally {
			// Restarting from the data folder also drops the bodies this test stored.
			Phone.stub = ApiStub.start(port, new File("stubs/api/data"));
		}
	}

	@Test
	public void queueRunsTasksOffTheMainThreadAndHandsThemBackOnIt() {
		final List<WebTask> done = new ArrayList<WebTask>();
		final List<Thread> deliveredOn = new ArrayList<Thread>();
		Request first = new Request(WebTask.METHOD_GET, "alerts.php");
		Request second = new Request(WebTask.METHOD_GET, "homepage.php");
		// Tasks hold their delegate weakly, as an activity is held; the test keeps it alive.
		IWebTaskDelegate delegate = webTask -> {
			done.add(webTask);
			deliveredOn.add(Thread.currentThread());
		};
		for (Request request : new Request[] {first, second}) {
			request.setDelegate(delegate);
			WebTasksQueue.getSharedWebTasksQueue().addTask(request);
		}
		// Delegates are handed back through the main looper, so it has to be idled until both have
		// arrived.
		Phone.idleUntil(() -> done.size() == 2);
		// The fence keeps the delegate strongly reachable until this point, so the garbage
		// collector cannot clear the weak reference before delivery.
		Reference.reachabilityFence(delegate);

		// Tasks are handed back in the order they were added.
		assertSame(first, done.get(0));
		assertSame(second, done.get(1));
		assertNotEquals(Looper.getMainLooper().getThread(), first.ranOn);
		assertSame(Looper.getMainLooper().getThread(), deliveredOn.get(0));
		assertNotNull(second.response);
	}
}
