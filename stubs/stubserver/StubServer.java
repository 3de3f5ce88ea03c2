/*
 * Stand-in for the app's server, which can't be had: a small replacement built on the JDK
 * HttpServer and Gson. It computes every answer from the request and its data file
 * (stubs/stubserver/data.json): lists by module and type, pages, the lesson sort and filters,
 * look-ups by id, the home list, ads and columns, sign-in with ticket and timeout, verification
 * codes and passwords, love/like/share records, recent plays, a placeholder image and tiny HTML
 * pages. All addresses live under /meapp/. State is kept in memory only; the data file is never
 * written back.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import javax.imageio.ImageIO;

public class StubServer {

	private static final String ROOT = "/meapp/";
	private static final String JSON_TYPE = "application/json; charset=utf-8";
	private static final String HTML_TYPE = "text/html; charset=utf-8";
	private static final int CINEMA_TYPELIST_PAGE = 20;
	private static final int CINEMA_MORE_PAGE = 30;
	private static final int RECOMMEND_ROW = 6;
	private static final int LESSON_ROW = 3;
	private static final long TICKET_MINUTES = 30;

	/** One answer: status, content type and body. */
	private static class Answer {
		final int status;
		final String type;
		final byte[] body;

		Answer(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static class Item {
		int nid;
		int ntypeid;
		String vcname;
		String vcimgurl;
		String vcrating;
		String vcarea;
		String vcyear;
		int nhot;
		String content;
		int nicenum;
		int collectnum;
	}

	private static class Type {
		int nid;
		String vcname;
	}

	private static class Module {
		String name;
		int type;
		String title;
		int rank;
		List<Type> types = new ArrayList<Type>();
		List<Item> items = new ArrayList<Item>();
	}

	private static class User {
		String id;
		String name;
		String password;
		boolean vip;
		List<Integer> columns = new ArrayList<Integer>();
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer server;
	private final ExecutorService executor;
	private final int port;
	private final String base;
	private final byte[] placeholderPng;

	// Data, read once from the data file.
	private final List<Module> modules = new ArrayList<Module>();
	private final List<JsonObject> columns = new ArrayList<JsonObject>();
	private final List<JsonObject> home = new ArrayList<JsonObject>();
	private final List<JsonObject> ads = new ArrayList<JsonObject>();
	private final List<User> users = new ArrayList<User>();

	// State, changed by requests (guarded by this).
	private final Map<String, String> tickets = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> issuedCodes = new HashMap<String, String>();
	private final List<Map<String, String>> operRecords = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> playRecords = new ArrayList<Map<String, String>>();

	private StubServer(int port, File dataFile) throws IOException {
		loadData(dataFile);
		placeholderPng = makePlaceholderPng();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		this.port = server.getAddress().getPort();
		this.base = "http://localhost:" + this.port + ROOT;
	}

	/**
	 * Starts a server on localhost:port (0 picks a free port, see getPort) with the data of dataFile.
	 */
	public static StubServer start(int port, File dataFile) {
		try {
			StubServer s = new StubServer(port, dataFile);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stub server could not start on port " + port + ": " + e, e);
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The port the server listens on. */
	public int getPort() {
		return port;
	}

	/** The verification code last issued for userName (even once used), or null. */
	public synchronized String lastCode(String userName) {
		return issuedCodes.get(userName);
	}

	/** Copies of the records: "oper" (love, like, share) or "recentplay" (plays). */
	public synchronized List<Map<String, String>> records(String kind) {
		List<Map<String, String>> source;
		if ("oper".equals(kind)) {
			source = operRecords;
		} else if ("recentplay".equals(kind)) {
			source = playRecords;
		} else {
			return new ArrayList<Map<String, String>>();
		}
		List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : source) {
			copy.add(new LinkedHashMap<String, String>(m));
		}
		return copy;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18086;
		File data = new File(args.length > 1 ? args[1] : "stubs/stubserver/data.json");
		StubServer s = start(port, data);
		System.out.println("stub server on " + s.base + " with " + data);
	}

	// ---------------------------------------------------------------- data

	private void loadData(File dataFile) throws IOException {
		JsonObject root;
		Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
		try {
			root = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		List<String> genAreas = strings(root.getAsJsonArray("genAreas"));
		List<String> genYears = strings(root.getAsJsonArray("genYears"));
		for (JsonElement me : root.getAsJsonArray("modules")) {
			JsonObject mo = me.getAsJsonObject();
			Module m = new Module();
			m.name = str(mo, "name");
			m.type = num(mo, "type");
			m.title = str(mo, "title");
			m.rank = num(mo, "rank");
			if (mo.has("types")) {
				for (JsonElement te : mo.getAsJsonArray("types")) {
					JsonObject to = te.getAsJsonObject();
					Type t = new Type();
					t.nid = num(to, "nid");
					t.vcname = str(to, "vcname");
					m.types.add(t);
					if (to.has("gen")) {
						generate(m, t, to.getAsJsonObject("gen"), genAreas, genYears);
					}
				}
			}
			if (mo.has("items")) {
				for (JsonElement ie : mo.getAsJsonArray("items")) {
					JsonObject io = ie.getAsJsonObject();
					Item it = new Item();
					it.nid = num(io, "nid");
					it.ntypeid = num(io, "ntypeid");
					it.vcname = str(io, "vcname");
					it.vcimgurl = str(io, "vcimgurl");
					it.vcrating = str(io, "vcrating");
					it.vcarea = str(io, "vcarea");
					it.vcyear = str(io, "vcyear");
					it.nhot = num(io, "nhot");
					it.content = str(io, "content");
					it.nicenum = num(io, "nicenum");
					it.collectnum = num(io, "collectnum");
					m.items.add(it);
				}
			}
			modules.add(m);
		}
		for (JsonElement e : root.getAsJsonArray("columns")) {
			columns.add(e.getAsJsonObject());
		}
		for (JsonElement e : root.getAsJsonArray("home")) {
			home.add(e.getAsJsonObject());
		}
		for (JsonElement e : root.getAsJsonArray("ads")) {
			ads.add(e.getAsJsonObject());
		}
		for (JsonElement e : root.getAsJsonArray("users")) {
			JsonObject uo = e.getAsJsonObject();
			User u = new User();
			u.id = str(uo, "id");
			u.name = str(uo, "name");
			u.password = str(uo, "password");
			u.vip = uo.has("vip") && uo.get("vip").getAsBoolean();
			if (uo.has("columns")) {
				for (JsonElement c : uo.getAsJsonArray("columns")) {
					u.columns.add(c.getAsInt());
				}
			}
			users.add(u);
		}
	}

	/** Makes gen.count items of type t: nid start + i, name format(name, i + 1), area and year in turn. */
	private static void generate(Module m, Type t, JsonObject gen, List<String> areas, List<String> years) {
		int count = num(gen, "count");
		int start = num(gen, "start");
		String name = str(gen, "name");
		String img = str(gen, "img");
		for (int i = 0; i < count; i++) {
			Item it = new Item();
			it.nid = start + i;
			it.ntypeid = t.nid;
			it.vcname = String.format(Locale.ROOT, name, i + 1);
			it.vcimgurl = img == null ? null : String.format(Locale.ROOT, img, i % 6 + 1);
			it.vcrating = String.format(Locale.ROOT, "%.1f", 6.0 + ((i * 7) % 35) / 10.0);
			it.vcarea = areas.isEmpty() ? null : areas.get(i % areas.size());
			it.vcyear = years.isEmpty() ? null : years.get((i / 2) % years.size());
			it.nhot = (i * 37 + 17) % 100;
			m.items.add(it);
		}
	}

	private static List<String> strings(JsonArray a) {
		List<String> list = new ArrayList<String>();
		if (a != null) {
			for (JsonElement e : a) {
				list.add(e.getAsString());
			}
		}
		return list;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private static byte[] makePlaceholderPng() throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x4A, 0x90, 0xD9));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			String rawPath = exchange.getRequestURI().getRawPath();
			Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
			// A form-encoded POST body (passwords and codes) adds its fields to the address's.
			if ("POST".equals(exchange.getRequestMethod())) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (Map.Entry<String, String> field : parseQuery(body).entrySet()) {
					params.putIfAbsent(field.getKey(), field.getValue());
				}
			}
			answer = route(rawPath, params);
		} catch (IllegalArgumentException e) {
			answer = error(400, "请求错误: " + e.getMessage());
		} catch (RuntimeException e) {
			answer = error(500, "服务器错误: " + e);
		}
		exchange.getResponseHeaders().set("Content-Type", answer.type);
		exchange.sendResponseHeaders(answer.status, answer.body.length);
		OutputStream out = exchange.getResponseBody();
		try {
			out.write(answer.body);
		} finally {
			out.close();
		}
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null || query.length() == 0) {
			return params;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			if (!params.containsKey(key)) {
				params.put(key, value);
			}
		}
		return params;
	}

	/** s percent-decoded as UTF-8; a malformed escape is a bad request (400). */
	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private Answer route(String rawPath, Map<String, String> q) {
		if (rawPath == null || !rawPath.startsWith(ROOT)) {
			return notFound();
		}
		List<String> s = new ArrayList<String>();
		for (String seg : rawPath.substring(ROOT.length()).split("/")) {
			if (seg.length() > 0) {
				s.add(decode(seg));
			}
		}
		int n = s.size();
		if (n == 0) {
			return notFound();
		}
		String last = s.get(n - 1).toLowerCase(Locale.ROOT);
		if (last.endsWith(".png") || last.endsWith(".jpg")) {
			return new Answer(200, "image/png", placeholderPng);
		}
		String first = s.get(0);
		synchronized (this) {
			if (first.equals("column") && n <= 3 && n >= 2 && s.get(1).equals("list")) {
				return json(columns(n == 3 ? s.get(2) : "0"));
			}
			if (first.equals("adv") && n == 3 && s.get(1).equals("list")) {
				return json(ads(s.get(2)));
			}
			if (first.equals("home") && n <= 3 && n >= 2 && s.get(1).equals("list")) {
				return json(homeList(n == 3 ? s.get(2) : "0"));
			}
			if (first.equals("user") && n == 2) {
				return user(s.get(1), q);
			}
			if (first.equals("play") && n == 3 && s.get(2).endsWith(".html")) {
				return playPage(s.get(1), s.get(2).substring(0, s.get(2).length() - 5));
			}
			if (first.equals("share") && (last.endsWith(".html") || last.endsWith(".htm"))) {
				return html(200, "分享", "<p>" + esc(s.get(n - 1)) + "</p>");
			}
			if (first.equals("cinemas") && n == 2 && s.get(1).equals("recommend")) {
				return json(cinemaRecommend());
			}
			if (first.equals("cinemas") && n == 4 && s.get(1).equals("typelist")) {
				return json(filmPage(intOf(s.get(2)), intOf(s.get(3)), CINEMA_TYPELIST_PAGE, false));
			}
			if (first.equals("cinemas") && n == 4 && s.get(1).equals("more")) {
				return json(filmPage(intOf(s.get(2)), intOf(s.get(3)), CINEMA_MORE_PAGE, true));
			}
			if (first.equals("lesson") && n == 8 && s.get(1).equals("list")) {
				return json(lessonList(intOf(s.get(2)), intOf(s.get(3)), intOf(s.get(4)), s.get(5), s.get(6),
						s.get(7)));
			}
			Module m = moduleByName(first);
			if (m != null && n == 2 && s.get(1).equals("types")) {
				return json(types(m));
			}
			if (m != null && n == 3 && s.get(1).equals("one")) {
				Item it = findItem(m, intOf(s.get(2)));
				if (m.name.equals("news")) {
					return it == null ? error(404, "资讯不存在") : json(newsJson(m, it));
				}
				JsonArray list = new JsonArray();
				if (it != null) {
					list.add(itemJson(m, it));
				}
				return json(list);
			}
		}
		return notFound();
	}

	private static int intOf(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: " + s);
		}
	}

	// ---------------------------------------------------------------- lists

	private Module moduleByName(String name) {
		for (Module m : modules) {
			if (m.name.equals(name)) {
				return m;
			}
		}
		return null;
	}

	private Module moduleByType(int type) {
		for (Module m : modules) {
			if (m.type == type) {
				return m;
			}
		}
		return null;
	}

	private static Item findItem(Module m, int nid) {
		for (Item it : m.items) {
			if (it.nid == nid) {
				return it;
			}
		}
		return null;
	}

	private static String typeName(Module m, int typeid) {
		for (Type t : m.types) {
			if (t.nid == typeid) {
				return t.vcname;
			}
		}
		return null;
	}

	private JsonArray types(Module m) {
		JsonArray a = new JsonArray();
		for (Type t : m.types) {
			JsonObject o = new JsonObject();
			o.addProperty("nid", t.nid);
			o.addProperty("vcname", t.vcname);
			a.add(o);
		}
		return a;
	}

	private JsonObject itemJson(Module m, Item it) {
		JsonObject o = new JsonObject();
		o.addProperty("nid", it.nid);
		o.addProperty("vcname", it.vcname);
		o.addProperty("vcresurl", base + "play/" + m.type + "/" + it.nid + ".html");
		if (it.vcimgurl != null) {
			o.addProperty("vcimgurl", it.vcimgurl);
		}
		if (it.vcrating != null) {
			o.addProperty("vcrating", it.vcrating);
		}
		String tn = typeName(m, it.ntypeid);
		if (tn != null) {
			o.addProperty("vctypename", tn);
		}
		o.addProperty("ntypeid", it.ntypeid);
		if (it.vcarea != null) {
			o.addProperty("vcarea", it.vcarea);
		}
		if (it.vcyear != null) {
			o.addProperty("vcyear", it.vcyear);
		}
		o.addProperty("nhot", it.nhot);
		return o;
	}

	/** A news article as HotMoreJson; the counts add the likes (2) and loves (1) recorded for it. */
	private JsonObject newsJson(Module m, Item it) {
		JsonObject o = new JsonObject();
		o.addProperty("id", it.nid);
		o.addProperty("title", it.vcname);
		o.addProperty("content", it.content == null ? "" : it.content);
		if (it.vcimgurl != null) {
			o.addProperty("listimgurl", it.vcimgurl);
		}
		o.addProperty("nicenum", it.nicenum + countOper(m.type, it.nid, "2"));
		o.addProperty("collectnum", it.collectnum + countOper(m.type, it.nid, "1"));
		return o;
	}

	private int countOper(int restype, int resid, String doType) {
		int count = 0;
		for (Map<String, String> r : operRecords) {
			if (String.valueOf(restype).equals(r.get("restype")) && String.valueOf(resid).equals(r.get("resid"))
					&& doType.equals(r.get("doType"))) {
				count++;
			}
		}
		return count;
	}

	private List<Item> itemsOfType(Module m, int typeid) {
		List<Item> list = new ArrayList<Item>();
		for (Item it : m.items) {
			if (it.ntypeid == typeid) {
				list.add(it);
			}
		}
		return list;
	}

	private JsonArray cinemaRecommend() {
		Module m = moduleByName("cinemas");
		JsonArray rows = new JsonArray();
		for (Type t : m.types) {
			List<Item> films = itemsOfType(m, t.nid);
			if (films.isEmpty()) {
				continue;
			}
			JsonArray row = new JsonArray();
			for (int i = 0; i < films.size() && i < RECOMMEND_ROW; i++) {
				row.add(itemJson(m, films.get(i)));
			}
			rows.add(row);
		}
		return rows;
	}

	/** One group with page `page` (0-based) of the films of typeid; hot first when asked. */
	private JsonArray filmPage(int typeid, int page, int pageSize, boolean hotFirst) {
		Module m = moduleByName("cinemas");
		List<Item> films = itemsOfType(m, typeid);
		if (hotFirst) {
			Collections.sort(films, new Comparator<Item>() {
				@Override
				public int compare(Item a, Item b) {
					return a.nhot != b.nhot ? Integer.compare(b.nhot, a.nhot) : Integer.compare(a.nid, b.nid);
				}
			});
		}
		List<Item> pageItems = page(films, page, pageSize);
		JsonArray groups = new JsonArray();
		if (!pageItems.isEmpty()) {
			JsonArray group = new JsonArray();
			for (Item it : pageItems) {
				group.add(itemJson(m, it));
			}
			groups.add(group);
		}
		return groups;
	}

	private static List<Item> page(List<Item> all, int page, int pageSize) {
		List<Item> result = new ArrayList<Item>();
		if (page < 0 || pageSize <= 0) {
			return result;
		}
		long from = (long) page * pageSize;
		for (long i = from; i < all.size() && i < from + pageSize; i++) {
			result.add(all.get((int) i));
		}
		return result;
	}

	private JsonArray lessonList(int typeid, int page, int pageSize, String order, String area, String year) {
		Module m = moduleByName("lesson");
		List<Item> lessons = new ArrayList<Item>();
		for (Item it : itemsOfType(m, typeid)) {
			if (!area.equals("全部") && !area.equals(it.vcarea)) {
				continue;
			}
			if (!year.equals("全部")) {
				if (year.equals("更早")) {
					if (yearOf(it) >= 2011) {
						continue;
					}
				} else if (!year.equals(it.vcyear)) {
					continue;
				}
			}
			lessons.add(it);
		}
		if (order.equals("hot")) {
			Collections.sort(lessons, new Comparator<Item>() {
				@Override
				public int compare(Item a, Item b) {
					return a.nhot != b.nhot ? Integer.compare(b.nhot, a.nhot) : Integer.compare(a.nid, b.nid);
				}
			});
		} else {
			Collections.sort(lessons, new Comparator<Item>() {
				@Override
				public int compare(Item a, Item b) {
					int ya = yearOf(a);
					int yb = yearOf(b);
					return ya != yb ? Integer.compare(yb, ya) : Integer.compare(b.nid, a.nid);
				}
			});
		}
		List<Item> pageItems = page(lessons, page, pageSize);
		JsonArray rows = new JsonArray();
		JsonArray row = null;
		for (Item it : pageItems) {
			if (row == null || row.size() == LESSON_ROW) {
				row = new JsonArray();
				rows.add(row);
			}
			row.add(itemJson(m, it));
		}
		return rows;
	}

	private static int yearOf(Item it) {
		try {
			return Integer.parseInt(it.vcyear);
		} catch (Exception e) {
			return 0;
		}
	}

	private User userById(String id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	private User userByName(String name) {
		if (name == null) {
			return null;
		}
		for (User u : users) {
			if (name.equals(u.name)) {
				return u;
			}
		}
		return null;
	}

	/** [[all columns], [the user's own columns]]. */
	private JsonArray columns(String userid) {
		JsonArray all = new JsonArray();
		for (JsonObject c : columns) {
			all.add(c.deepCopy());
		}
		JsonArray own = new JsonArray();
		User u = userById(userid);
		if (u != null) {
			for (Integer id : u.columns) {
				for (JsonObject c : columns) {
					if (num(c, "columnid") == id.intValue()) {
						JsonObject o = c.deepCopy();
						o.addProperty("ndefaultflag", 0);
						own.add(o);
					}
				}
			}
		}
		JsonArray result = new JsonArray();
		result.add(all);
		result.add(own);
		return result;
	}

	/** The ads listed for collectway, with "{base}" replaced by this server's address. */
	private JsonArray ads(String collectway) {
		JsonArray a = new JsonArray();
		for (JsonObject ad : ads) {
			boolean listed = false;
			JsonArray ways = ad.getAsJsonArray("collectways");
			if (ways != null) {
				for (JsonElement w : ways) {
					if (w.getAsString().equals(collectway)) {
						listed = true;
					}
				}
			}
			if (!listed) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("nid", num(ad, "nid"));
			o.addProperty("vcname", str(ad, "vcname"));
			o.addProperty("vcimgurl", str(ad, "vcimgurl"));
			o.addProperty("vcresurl", withBase(str(ad, "vcresurl")));
			a.add(o);
		}
		return a;
	}

	/** The home list; for a known user the entries of the user's own columns come first. */
	private JsonArray homeList(String userid) {
		User u = userById(userid);
		List<JsonObject> first = new ArrayList<JsonObject>();
		List<JsonObject> rest = new ArrayList<JsonObject>();
		for (JsonObject h : home) {
			if (u != null && u.columns.contains(Integer.valueOf(num(h, "ntype")))) {
				first.add(h);
			} else {
				rest.add(h);
			}
		}
		first.addAll(rest);
		JsonArray a = new JsonArray();
		for (JsonObject h : first) {
			JsonObject o = new JsonObject();
			o.addProperty("nid", num(h, "nid"));
			o.addProperty("vcname", str(h, "vcname"));
			o.addProperty("vcimgurl", str(h, "vcimgurl"));
			o.addProperty("vcresurl", withBase(str(h, "vcresurl")));
			o.addProperty("ntype", num(h, "ntype"));
			o.addProperty("vcdesc", str(h, "vcdesc"));
			a.add(o);
		}
		return a;
	}

	private String withBase(String s) {
		return s == null ? null : s.replace("{base}", base);
	}

	// ---------------------------------------------------------------- users

	private Answer user(String action, Map<String, String> q) {
		if (action.equals("login")) {
			return json(login(q));
		}
		if (action.equals("checkticket")) {
			return json(checkTicket(q.get("ticket")));
		}
		if (action.equals("valcode")) {
			User u = userByName(q.get("userName"));
			if (u == null) {
				return json(ret("-1", "用户不存在"));
			}
			String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
			codes.put(u.name, code);
			issuedCodes.put(u.name, code);
			return json(ret("1", "验证码已发送"));
		}
		if (action.equals("forgetpassword")) {
			User u = userByName(q.get("userName"));
			String code = q.get("valCode");
			if (u == null || code == null || code.length() == 0 || !code.equals(codes.get(u.name))) {
				return json(ret("-1", "验证码错误"));
			}
			String password = q.get("password");
			if (password == null || password.length() == 0) {
				return json(ret("-1", "密码不能为空"));
			}
			u.password = password;
			codes.remove(u.name);
			return json(ret("1", "密码重置成功"));
		}
		if (action.equals("updatepassword")) {
			User u = userByName(q.get("userName"));
			String old = q.get("valCode");
			String password = q.get("password");
			if (u == null || u.password == null || !u.password.equals(old)) {
				return json(ret("-1", "原密码错误"));
			}
			if (password == null || password.length() == 0) {
				return json(ret("-1", "密码不能为空"));
			}
			u.password = password;
			return json(ret("1", "密码修改成功"));
		}
		if (action.equals("oper")) {
			return json(oper(q));
		}
		if (action.equals("recentplay")) {
			// The device id of a signed-out user may be empty: the play is still recorded.
			if (empty(q.get("resid"))) {
				return json(ret("-1", "参数错误"));
			}
			Map<String, String> r = pick(q, "userid", "restype", "resid");
			playRecords.add(r);
			return json(ret("1", null));
		}
		if (action.equals("register.html")) {
			return html(200, "注册", "<form><p>手机号 <input name=\"userName\"></p><p>密码 <input name=\"password\""
					+ " type=\"password\"></p><p><button type=\"button\">注册</button></p></form>");
		}
		return notFound();
	}

	private JsonObject login(Map<String, String> q) {
		User u;
		if ("1".equals(q.get("thdFlag"))) {
			String suffix = q.get("thd_suffix");
			if (empty(suffix)) {
				return ret("-1", "用户名或密码错误");
			}
			u = userByName(suffix);
			if (u == null) {
				u = new User();
				u.id = String.valueOf(nextUserId());
				u.name = suffix;
				u.vip = false;
				users.add(u);
			}
		} else {
			u = userByName(q.get("userName"));
			String password = q.get("password");
			if (u == null || u.password == null || !u.password.equals(password)) {
				return ret("-1", "用户名或密码错误");
			}
		}
		String ticket = UUID.randomUUID().toString().replace("-", "");
		tickets.put(ticket, u.id);
		JsonObject o = ret("1", "登录成功");
		o.addProperty("vcid", u.id);
		o.addProperty("ticket", ticket);
		o.addProperty("timeout", timeout());
		o.addProperty("vcmemberinfo", userType(u));
		return o;
	}

	private int nextUserId() {
		int max = 1000;
		for (User u : users) {
			try {
				max = Math.max(max, Integer.parseInt(u.id));
			} catch (NumberFormatException e) {
				// not numeric: not counted
			}
		}
		return max + 1;
	}

	private JsonObject checkTicket(String ticket) {
		String id = ticket == null ? null : tickets.get(ticket);
		User u = id == null ? null : userById(id);
		if (u == null) {
			return ret("0", "登录已失效");
		}
		JsonObject info = new JsonObject();
		info.addProperty("userType", userType(u));
		JsonObject o = ret("1", gson.toJson(info));
		o.addProperty("timeout", timeout());
		return o;
	}

	/** The module types u may play: rank 0 for any signed-in user, rank 1 for VIPs only. */
	private String userType(User u) {
		List<Integer> types = new ArrayList<Integer>();
		for (Module m : modules) {
			if (m.rank == 0 || (m.rank == 1 && u.vip)) {
				types.add(Integer.valueOf(m.type));
			}
		}
		Collections.sort(types);
		StringBuilder sb = new StringBuilder();
		for (Integer t : types) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(t);
		}
		return sb.toString();
	}

	private static String timeout() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return f.format(new Date(System.currentTimeMillis() + TICKET_MINUTES * 60L * 1000L));
	}

	/** Love (1), like (2) or share (3): flag 1 records, 0 removes the user's matching records. */
	private JsonObject oper(Map<String, String> q) {
		String userid = q.get("userid");
		String resid = q.get("resid");
		if (empty(userid) || empty(resid)) {
			return operRet("-1", "参数错误");
		}
		try {
			Integer.parseInt(resid.trim());
		} catch (NumberFormatException e) {
			return operRet("-1", "参数错误");
		}
		String doType = q.get("doType") == null ? "" : q.get("doType");
		String what = doType.equals("1") ? "收藏" : doType.equals("2") ? "点赞" : doType.equals("3") ? "分享" : "操作";
		if ("0".equals(q.get("flag"))) {
			Iterator<Map<String, String>> i = operRecords.iterator();
			while (i.hasNext()) {
				Map<String, String> r = i.next();
				if (userid.equals(r.get("userid")) && resid.equals(r.get("resid")) && doType.equals(r.get("doType"))
						&& same(q.get("restype"), r.get("restype"))) {
					i.remove();
				}
			}
			return operRet("1", "取消" + what + "成功");
		}
		operRecords.add(pick(q, "userid", "restype", "resid", "resName", "resUrl", "doType"));
		return operRet("1", what + "成功");
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static Map<String, String> pick(Map<String, String> q, String... keys) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (String k : keys) {
			if (q.containsKey(k)) {
				r.put(k, q.get(k));
			}
		}
		return r;
	}

	private static JsonObject ret(String vcret, String vcmsg) {
		JsonObject o = new JsonObject();
		o.addProperty("vcret", vcret);
		if (vcmsg != null) {
			o.addProperty("vcmsg", vcmsg);
		}
		return o;
	}

	private static JsonObject operRet(String vcret, String vcmessage) {
		JsonObject o = new JsonObject();
		o.addProperty("vcret", vcret);
		o.addProperty("vcmessage", vcmessage);
		return o;
	}

	// ---------------------------------------------------------------- pages and answers

	private Answer playPage(String type, String id) {
		Module m;
		Item it;
		try {
			m = moduleByType(Integer.parseInt(type));
			it = m == null ? null : findItem(m, Integer.parseInt(id));
		} catch (NumberFormatException e) {
			return notFound();
		}
		if (it == null) {
			return html(404, "未找到", "<p>资源不存在</p>");
		}
		String tn = typeName(m, it.ntypeid);
		return html(200, it.vcname, "<p>" + esc(m.title) + (tn == null ? "" : " · " + esc(tn)) + "</p>"
				+ "<div id=\"player\" data-type=\"" + m.type + "\" data-id=\"" + it.nid + "\">正在播放：" + esc(it.vcname)
				+ "</div>");
	}

	private Answer json(JsonElement e) {
		return new Answer(200, JSON_TYPE, gson.toJson(e).getBytes(StandardCharsets.UTF_8));
	}

	private Answer error(int status, String message) {
		return new Answer(status, JSON_TYPE, gson.toJson(ret("-1", message)).getBytes(StandardCharsets.UTF_8));
	}

	private Answer notFound() {
		return error(404, "not found");
	}

	private static Answer html(int status, String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
		return new Answer(status, HTML_TYPE, page.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
