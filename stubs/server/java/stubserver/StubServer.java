/*
 * Answers the app's JSON requests and file-store requests from one in-memory state that load()
 * builds from the seed file, with course and homework times shifted to be relative to now. The
 * /AppSvr/ handler routes by path name through answer(), and /Store/ keeps bytes in a map. Both
 * read and change that state only under the class lock. Test code in any class loader reaches
 * reset and the queries through the MBean named by HOOKS, so the first start() in a JVM serves and
 * later calls return at once.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's server AppSvr and its file store, for tests and tries on this machine.
 * HTTPS on port 8902 of the loopback address (certificate stubs/tls/teach-app.p12, named
 * teach-app.example), state loaded from stubs/server/seed.json ("stubs" is the system property
 * stub.dir, else relative to the working directory):
 * POST /AppSvr/Name/ with a JSON body answers JSON with int "code" (1 success, 2 wrong password or
 * check code, 3 unknown userUuid, 4 no such schedule, homework, student or file, 5 bad request,
 * 6 phone already registered, 24 unknown phone), computed from the state and the request;
 * /Store/key keeps files: PUT (with ?token= handed out by ResUpToken, or none for a video key
 * "2-..."), GET, DELETE.
 * One copy serves per JVM; the test hooks reach it through a platform MBean, so they work from any
 * class loader (Robolectric loads test classes again in its own).
 */
public final class StubServer {
	public static final int PORT = 8902;
	private static final String STORE = "https://teach-app.example:" + PORT + "/Store/";
	private static final char[] PASS = "changeit".toCharArray();
	private static final Gson GSON = new Gson();
	private static final ObjectName HOOKS = objectName();
	private static final SecureRandom RANDOM = new SecureRandom();
	/** The routes that need a known userUuid (besides Login, CheckCode, Password and Register). */
	private static final Set<String> USER_ROUTES = Set.of("TeacherInfo", "DayCourses", "ResUpToken",
			"ResDelete", "SetHomeworkMessage", "GetStudentHomework", "CourseStudents", "ToAttendanceList", "Attendance",
			"SetStudentHomework");

	/** The hooks of the serving copy; only java types cross, so any class loader may call them. */
	public interface Hooks {
		void reset();

		String lastCode(String phone);

		String state();

		byte[] file(String key);

		void failNext(String route, int code);
	}

	private static JsonObject st;
	private static final Map<String, byte[]> files = new HashMap<>();
	private static final Map<String, String> codes = new HashMap<>();
	private static final Set<String> tokens = new HashSet<>();
	private static final Map<String, Integer> failures = new HashMap<>();

	private StubServer() {
	}

	/** Starts serving, unless a stub already serves in this JVM (or the port is taken). */
	public static synchronized void start() {
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		if (mbs.isRegistered(HOOKS)) {
			return;
		}
		try {
			load();
			HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			server.createContext("/AppSvr/", StubServer::appSvr);
			server.createContext("/Store/", StubServer::store);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			mbs.registerMBean(new StandardMBean(new Hooks() {
				@Override
				public void reset() {
					load();
				}

				@Override
				public String lastCode(String phone) {
					return code(phone);
				}

				@Override
				public String state() {
					return snapshot();
				}

				@Override
				public byte[] file(String key) {
					return stored(key);
				}

				@Override
				public void failNext(String route, int code) {
					fail(route, code);
				}
			}, Hooks.class), HOOKS);
		} catch (BindException e) {
			System.err.println("stub server: port " + PORT + " is taken, not started here");
		} catch (Exception e) {
			throw new IllegalStateException("stub server did not start", e);
		}
	}

	/** Reloads the seed state (and forgets files, check codes, tokens and failures). */
	public static synchronized void reset() {
		start();
		call("reset");
	}

	/** The last check code CheckCode sent to phone, null if none is pending. */
	public static String lastCode(String phone) {
		return (String) call("lastCode", phone);
	}

	/**
	 * A copy of the state: teachers, students, courses (with "called": studentUuid -> 1 present or 4
	 * absent), homeworks (per scheduleUuid: note, pictures, voice, videos, date, subs with feedback
	 * and messages) and store (key -> size).
	 */
	public static JsonObject state() {
		return JsonParser.parseString((String) call("state")).getAsJsonObject();
	}

	/** The bytes stored under key, null if none. */
	public static byte[] file(String key) {
		return (byte[]) call("file", key);
	}

	/** The next request to route (an AppSvr name, or "Store") answers code (for Store: HTTP status). */
	public static void failNext(String route, int code) {
		call("failNext", route, code);
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Stub server: https://teach-app.example:" + PORT + "/AppSvr/ and " + STORE);
		Thread.currentThread().join();
	}

	private static Object call(String op, Object... args) {
		String[] signature = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			signature[i] = args[i] instanceof Integer ? "int" : args[i].getClass().getName();
		}
		try {
			return ManagementFactory.getPlatformMBeanServer().invoke(HOOKS, op, args, signature);
		} catch (JMException e) {
			throw new IllegalStateException("no stub server serves in this JVM", e);
		}
	}

	private static ObjectName objectName() {
		try {
			return new ObjectName("stubserver:type=StubServer");
		} catch (JMException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Path dir() {
		return Path.of(System.getProperty("stub.dir", "stubs"));
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(dir().resolve("tls/teach-app.p12"))) {
			keys.load(in, PASS);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASS);
		// Robolectric puts Conscrypt first among the JVM's providers, and the JDK's own TLS then
		// fails its handshakes (Conscrypt's EC key factory), so Conscrypt serves whenever it is there.
		Provider tls = Security.getProvider("Conscrypt");
		try {
			tls = tls != null ? tls : (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance();
		} catch (ReflectiveOperationException | LinkageError e) {
			tls = Security.getProvider("SunJSSE");
		}
		SSLContext context = SSLContext.getInstance("TLS", tls);
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	// ---- state ----

	private static synchronized void load() {
		JsonObject seed;
		try {
			seed = JsonParser.parseString(Files.readString(dir().resolve("server/seed.json"))).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		long now = System.currentTimeMillis() / 1000 / 300 * 300;
		for (JsonObject c : list(seed, "courses")) {
			long begin = now + c.get("startMin").getAsLong() * 60;
			put(c, "timeBegin", begin, "timeEnd", begin + c.get("minutes").getAsLong() * 60, "called", new JsonObject());
		}
		for (JsonObject h : list(seed, "homeworks")) {
			put(h, "setTime", now + h.get("setMin").getAsLong() * 60, "date", LocalDate.now().toString());
			for (JsonObject sub : list(h, "subs")) {
				put(sub, "feedbackTime", sub.has("feedbackMin") ? now + sub.get("feedbackMin").getAsLong() * 60 : 0);
				for (JsonObject section : list(sub, "messages")) {
					put(section, "time", (now + section.remove("min").getAsLong() * 60) * 1000);
				}
			}
		}
		files.clear();
		for (Map.Entry<String, JsonElement> e : seed.remove("store").getAsJsonObject().entrySet()) {
			files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
		}
		codes.clear();
		tokens.clear();
		failures.clear();
		st = seed;
	}

	private static synchronized String code(String phone) {
		return codes.get(phone);
	}

	private static synchronized String snapshot() {
		JsonObject copy = st.deepCopy();
		JsonObject store = new JsonObject();
		files.forEach((key, bytes) -> store.addProperty(key, bytes.length));
		copy.add("store", store);
		return copy.toString();
	}

	private static synchronized byte[] stored(String key) {
		return files.get(key);
	}

	private static synchronized void fail(String route, int code) {
		failures.put(route, code);
	}

	// ---- HTTP ----

	private static void appSvr(HttpExchange x) throws IOException {
		String name = x.getRequestURI().getPath().substring("/AppSvr/".length()).replace("/", "");
		byte[] body = x.getRequestBody().readAllBytes();
		if (!"POST".equals(x.getRequestMethod())) {
			send(x, 405, new byte[0]);
			return;
		}
		JsonObject answer;
		synchronized (StubServer.class) {
			try {
				JsonElement request = JsonParser.parseString(new String(body, UTF_8));
				answer = answer(name, request.isJsonObject() ? request.getAsJsonObject() : new JsonObject());
			} catch (RuntimeException e) {
				e.printStackTrace();
				answer = obj("code", 5);
			}
		}
		if (answer == null) {
			send(x, 404, new byte[0]);
		} else {
			x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			send(x, 200, answer.toString().getBytes(UTF_8));
		}
	}

	private static void store(HttpExchange x) throws IOException {
		String key = x.getRequestURI().getPath().substring("/Store/".length());
		byte[] body = x.getRequestBody().readAllBytes();
		byte[] out = new byte[0];
		int status = 405;
		synchronized (StubServer.class) {
			Integer failure = failures.remove("Store");
			if (failure != null) {
				status = failure;
			} else if (key.isEmpty() || key.contains("/")) {
				status = 404;
			} else if ("PUT".equals(x.getRequestMethod())) {
				String token = token(x.getRequestURI().getRawQuery());
				if (token == null ? key.startsWith("2-") : tokens.contains(token)) {
					files.put(key, body);
					out = obj("key", key).toString().getBytes(UTF_8);
					status = 200;
				} else {
					status = 401;
				}
			} else if ("GET".equals(x.getRequestMethod())) {
				out = files.getOrDefault(key, out);
				status = files.containsKey(key) ? 200 : 404;
			} else if ("DELETE".equals(x.getRequestMethod())) {
				status = files.remove(key) != null ? 200 : 404;
			}
		}
		String type = URLConnection.guessContentTypeFromName(key);
		x.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		send(x, status, out);
	}

	private static String token(String query) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("token=") && pair.length() > 6) {
				return URLDecoder.decode(pair.substring(6), UTF_8);
			}
		}
		return null;
	}

	private static void send(HttpExchange x, int status, byte[] body) throws IOException {
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- AppSvr ----

	private static JsonObject answer(String name, JsonObject b) {
		Integer failure = failures.remove(name);
		if (failure != null) {
			return obj("code", failure);
		}
		switch (name) {
			case "Login":
				return login(b);
			case "CheckCode":
				return checkCode(s(b, "phone"));
			case "Password":
			case "Register":
				return setPassword(name, b);
			default:
		}
		if (!USER_ROUTES.contains(name)) {
			return null;
		}
		JsonObject t = find(list(st, "teachers"), "userUuid", s(b, "userUuid"));
		if (t == null) {
			return obj("code", 3);
		}
		switch (name) {
			case "TeacherInfo":
				return put(pick(t, "name", "sex", "iconKey", "phone", "email", "birthday", "address", "college", "major",
						"awarded", "introduction", "orgList"), "code", 1, "iconURL", url(s(t, "iconKey")));
			case "DayCourses":
				JsonArray courses = new JsonArray();
				list(st, "courses").stream().filter(course -> course.get("teacher").equals(t.get("userUuid")))
						.sorted(Comparator.comparingLong(course -> course.get("timeBegin").getAsLong()))
						.forEach(course -> courses.add(courseJson(course)));
				return obj("code", 1, "courses", courses);
			case "ResUpToken":
				String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
				tokens.add(token);
				return obj("code", 1, "token", token);
			case "ResDelete":
				return obj("code", files.remove(s(b, "file_key")) != null ? 1 : 4);
			case "SetHomeworkMessage":
				return setMessage(b);
			case "GetStudentHomework":
				return getHomework(t, b);
			default:
		}
		JsonObject c = course(t, s(b, "scheduleUuid"));
		if (c == null) {
			return obj("code", 4);
		}
		switch (name) {
			case "CourseStudents":
				JsonObject h = homework(c);
				JsonArray students = new JsonArray();
				for (String u : studentsOf(c)) {
					JsonObject sub = h == null ? null : find(list(h, "subs"), "studentUuid", u);
					students.add(put(student(c, u), "homeworkId", sub == null ? 0 : sub.get("homeworkId").getAsInt()));
				}
				return obj("code", 1, "students", students);
			case "ToAttendanceList":
				JsonArray list = new JsonArray();
				for (String u : studentsOf(c)) {
					JsonObject one = student(c, u);
					list.add(obj("studentUuid", u, "studentName", one.get("studentName"), "status", one.get("scheduleStatus")));
				}
				return obj("code", 1, "students", list);
			case "Attendance":
				return attendance(c, b);
			default:
				return setHomework(c, b);
		}
	}

	private static JsonObject login(JsonObject b) {
		JsonObject t = find(list(st, "teachers"), "phone", s(b, "userPhone"));
		if (t == null) {
			return obj("code", 24);
		}
		if (!s(t, "password").equals(s(b, "password"))) {
			return obj("code", 2);
		}
		return put(pick(t, "userUuid", "chatId", "htmlPage", "messageBox", "videoLength"), "code", 1);
	}

	private static JsonObject checkCode(String phone) {
		if (!phone.matches("1[3-9]\\d{9}")) {
			return obj("code", 5);
		}
		String code = String.format("%06d", RANDOM.nextInt(1_000_000));
		codes.put(phone, code);
		System.out.println("SMS to " + phone + ": your check code is " + code);
		return obj("code", 1);
	}

	/** Password: a known phone's new password; Register: a new teacher. Both need the check code. */
	private static JsonObject setPassword(String name, JsonObject b) {
		String phone = s(b, "phone");
		String password = s(b, "password");
		JsonObject t = find(list(st, "teachers"), "phone", phone);
		if (name.equals("Password") ? t == null : t != null) {
			return obj("code", t == null ? 24 : 6);
		}
		if (!s(b, "code").equals(codes.get(phone))) {
			return obj("code", 2);
		}
		if (password.length() < 6 || password.length() > 18) {
			return obj("code", 5);
		}
		codes.remove(phone);
		if (t == null) {
			t = put(st.getAsJsonObject("newTeacher").deepCopy(), "userUuid", "tch-" + phone, "phone", phone,
					"chatId", "chat-" + phone);
			st.getAsJsonArray("teachers").add(t);
		}
		t.addProperty("password", password);
		return obj("code", 1);
	}

	private static JsonObject courseJson(JsonObject c) {
		JsonObject h = homework(c);
		return put(pick(c, "scheduleUuid", "scheduleId", "courseId", "courseName", "orgId", "orgName", "timeBegin",
						"timeEnd", "attendance"),
				"status", status(c), "homeworkId", h == null ? 0 : h.get("homeworkId").getAsInt(),
				"students", c.getAsJsonArray("students").size(), "studentUuid", "", "studentName", "", "studentIconURL", "");
	}

	/** 7 while a student is not called, else 8 when one is absent, else 1 (all present). */
	private static int status(JsonObject c) {
		int status = 1;
		for (String u : studentsOf(c)) {
			int called = called(c, u);
			if (called == 0) {
				return 7;
			}
			if (called == 4) {
				status = 8;
			}
		}
		return status;
	}

	private static JsonObject attendance(JsonObject c, JsonObject b) {
		JsonObject called = new JsonObject();
		for (JsonObject one : list(b, "students")) {
			int status = one.get("status").getAsInt();
			if (!studentsOf(c).contains(s(one, "studentUuid")) || (status != 1 && status != 4)) {
				return obj("code", 5);
			}
			called.addProperty(s(one, "studentUuid"), status);
		}
		called.entrySet().forEach(e -> c.getAsJsonObject("called").add(e.getKey(), e.getValue()));
		return obj("code", 1);
	}

	private static JsonObject setHomework(JsonObject c, JsonObject b) {
		JsonObject h = homework(c);
		if (h == null) {
			int id = nextId();
			JsonArray subs = new JsonArray();
			for (String u : studentsOf(c)) {
				subs.add(obj("homeworkId", nextId(), "studentUuid", u, "feedbackTime", 0, "feedback", new JsonObject(),
						"messages", new JsonArray()));
			}
			h = obj("homeworkId", id, "scheduleUuid", c.get("scheduleUuid"), "subs", subs);
			st.getAsJsonArray("homeworks").add(h);
		}
		JsonObject a = b.has("homework_attachment") ? b.getAsJsonObject("homework_attachment") : new JsonObject();
		put(h, "multi", b.has("multi") && b.get("multi").getAsBoolean(), "date", s(b, "date"),
				"setTime", System.currentTimeMillis() / 1000, "note", s(a, "note"), "pictures", strings(a, "pictures"),
				"voice", s(a, "voice"), "videos", strings(a, "videos"));
		return obj("code", 1, "homeworkId", h.get("homeworkId"));
	}

	private static JsonObject getHomework(JsonObject t, JsonObject b) {
		JsonObject h = find(list(st, "homeworks"), "homeworkId", s(b, "homework_id"));
		h = h != null ? h : find(list(st, "homeworks"), "scheduleUuid", s(b, "scheduleUuid"));
		JsonObject c = h == null ? null : course(t, s(h, "scheduleUuid"));
		if (c == null) {
			return obj("code", 4);
		}
		JsonArray subs = new JsonArray();
		for (JsonObject sub : list(h, "subs")) {
			String u = s(sub, "studentUuid");
			JsonObject one = student(c, u);
			JsonArray messages = new JsonArray();
			if (sub.getAsJsonArray("messages").size() > 0) {
				messages.add(obj("studentName", one.get("studentName"), "sections", sub.get("messages")));
			}
			subs.add(put(one, "homeworkId", sub.get("homeworkId"), "parentPhotoURL", "", "feedbackTime",
					sub.get("feedbackTime"), "attachment", attachment(h), "feedback", attachment(sub.getAsJsonObject("feedback")),
					"messages", messages));
		}
		return obj("code", 1, "homeworkId", h.get("homeworkId"), "scheduleId", c.get("scheduleId"), "scheduleUuid",
				c.get("scheduleUuid"), "multi", h.get("multi"), "setTime", h.get("setTime"), "date", h.get("date"),
				"teacherName", t.get("name"), "grade1", 0, "grade2", 0, "grade3", 0, "grade4", 0, "purchHours", 0,
				"passHours", 0, "attachment", put(attachment(h), "homeworks", new JsonArray()),
				"feedback", put(attachment(new JsonObject()), "homeworks", new JsonArray()), "subHomeworks", subs);
	}

	private static JsonObject setMessage(JsonObject b) {
		String message = s(b, "message").trim();
		if (message.isEmpty()) {
			return obj("code", 5);
		}
		for (JsonObject h : list(st, "homeworks")) {
			JsonObject sub = find(list(h, "subs"), "homeworkId", s(b, "homework_id"));
			if (sub != null && s(sub, "studentUuid").equals(s(b, "studentUuid"))) {
				sub.getAsJsonArray("messages").add(obj("userType", 2, "message", message, "time", System.currentTimeMillis()));
				return obj("code", 1);
			}
		}
		return obj("code", 4);
	}

	/** note, voice, picture and video keys of a stored part, with the store URLs of voice and pictures. */
	private static JsonObject attachment(JsonObject a) {
		JsonArray pictures = strings(a, "pictures");
		JsonArray urls = new JsonArray();
		pictures.forEach(p -> urls.add(url(p.getAsString())));
		return obj("note", s(a, "note"), "voice", s(a, "voice"), "voiceURL", url(s(a, "voice")), "pictures", pictures,
				"pictureURLs", urls, "videos", strings(a, "videos"));
	}

	private static JsonObject student(JsonObject c, String u) {
		JsonObject one = st.getAsJsonObject("students").getAsJsonObject(u);
		return obj("studentUuid", u, "studentName", one.get("studentName"), "studentIconURL", url(s(one, "iconKey")),
				"parentName", one.get("parentName"), "scheduleStatus", called(c, u));
	}

	private static int called(JsonObject c, String u) {
		JsonElement status = c.getAsJsonObject("called").get(u);
		return status == null ? 0 : status.getAsInt();
	}

	private static List<String> studentsOf(JsonObject c) {
		List<String> uuids = new ArrayList<>();
		c.getAsJsonArray("students").forEach(u -> uuids.add(u.getAsString()));
		return uuids;
	}

	private static JsonObject course(JsonObject t, String scheduleUuid) {
		JsonObject c = find(list(st, "courses"), "scheduleUuid", scheduleUuid);
		return c != null && c.get("teacher").equals(t.get("userUuid")) ? c : null;
	}

	private static JsonObject homework(JsonObject c) {
		return find(list(st, "homeworks"), "scheduleUuid", s(c, "scheduleUuid"));
	}

	private static int nextId() {
		int id = st.get("nextId").getAsInt();
		st.addProperty("nextId", id + 1);
		return id;
	}

	// ---- JSON helpers ----

	private static String url(String key) {
		return key.isEmpty() ? "" : STORE + key;
	}

	/** The string of o's key ("" when absent or null); numbers give their text. */
	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonArray strings(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray().deepCopy();
	}

	private static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> items = new ArrayList<>();
		JsonElement e = o.get(key);
		if (e != null && e.isJsonArray()) {
			e.getAsJsonArray().forEach(item -> items.add(item.getAsJsonObject()));
		}
		return items;
	}

	private static JsonObject find(List<JsonObject> items, String key, String value) {
		for (JsonObject item : items) {
			if (!value.isEmpty() && s(item, key).equals(value)) {
				return item;
			}
		}
		return null;
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String key : keys) {
			o.add(key, from.get(key).deepCopy());
		}
		return o;
	}

	/** Adds key, value pairs (strings, numbers, booleans or JSON) to o and returns it. */
	private static JsonObject put(JsonObject o, Object... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
		}
		return o;
	}

	private static JsonObject obj(Object... pairs) {
		return put(new JsonObject(), pairs);
	}
}
