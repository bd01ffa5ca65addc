package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the app's server, which cannot be had here: a small working replacement on
 * 127.0.0.1 that serves every path the app calls, from the seed data in stubs/data.json, and keeps
 * its state (sessions, favourites, preferred cities and industries, views) in memory. Run alone:
 * java -cp ... stub.server.StubServer [port], then start the app with -Dprv.server=http://127.0.0.1:port.
 */
public class StubServer {
	private final HttpServer http;
	private final JsonObject data;
	private final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();

	public StubServer(int port) throws IOException {
		try (InputStreamReader in = new InputStreamReader(Files.newInputStream(Paths.get("stubs", "data.json")), StandardCharsets.UTF_8)) {
			data = new JsonParser().parse(in).getAsJsonObject();
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("server on http://127.0.0.1:" + server.port());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		// BASE_URL.concat("/mobile/...") gives a double slash, which names the same path (the URI
		// would read "//mobile" as a host, so the path is cut from the request's own text)
		String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
		JsonObject user = sessions.get(p.get("token"));
		JsonElement answer;
		try {
			answer = answer(path, p, user);
		} catch (RuntimeException e) {
			answer = null;
		}
		int status = answer != null ? 200 : (user == null ? 401 : 404);
		byte[] body = (answer != null ? answer.toString() : "{\"error\":" + status + "}").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
		// no kept-alive connection outlives a restarted server
		ex.getResponseHeaders().add("Connection", "close");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer for a path, or null when the path is unknown or needs a valid token. */
	private JsonElement answer(String path, Map<String, String> p, JsonObject user) {
		switch (path) {
		case "/mobile/webapp2/login":
			return login(p.get("username"), p.get("password"));
		case "/mobile/authenticateToken":
			return object("validated", user != null);
		case "/mobile/totalWorkPositions":
			int sum = 0;
			for (JsonElement a : data.getAsJsonArray("adverts")) {
				sum += Integer.parseInt(a.getAsJsonObject().get("numPositions").getAsString());
			}
			return object("sum", sum);
		case "/mobile/allDataForCities":
			return citiesWithCounts();
		case "/mobile/getAdvertsByCityIdAndType":
			return cityAdverts(Long.parseLong(p.get("cityId")), Long.parseLong(p.get("type")));
		case "/mobile/webapp2/news":
			return news(p.get("id"));
		}
		if (user == null) {
			// the list screens' own reads answer without a session: all adverts, no favourites
			return path.equals("/mobile/webapp2/padverts") ? reduced(userAdverts(null, true))
					: path.equals("/mobile/webapp2/favourites") ? new JsonArray() : null;
		}
		switch (path) {
		case "/mobile/webapp2/padverts":
			return reduced(userAdverts(user, true));
		case "/advertmyCities":
			return items(userAdverts(user, false));
		case "/advertsForMe":
			return items(userAdverts(user, true));
		case "/mobile/webapp2/favourites":
			return reduced(favourites(user));
		case "/mobile/listFavourites":
			return items(favourites(user));
		case "/mobile/userprofilecontroller/setfavourite":
			return object("status", advert(Long.parseLong(p.get("advertId"))) != null && add(user, "favourites", p.get("advertId")) ? 1 : 0);
		case "/mobile/userprofilecontroller/removefavourite":
			return object("status", remove(user, "favourites", p.get("advertId")) ? 1 : 0);
		case "/mobile/webapp2/advert":
			return details(advert(Long.parseLong(p.get("id"))));
		case "/mobile/preferredindustries":
			return choices("industries", user.getAsJsonArray("preferredIndustries"));
		case "/mobile/setuserindustry":
			return object("validated", add(user, "preferredIndustries", p.get("indId")));
		case "/mobile/removeuserindustry":
			return object("validated", remove(user, "preferredIndustries", p.get("indId")));
		case "/mobile/getAllWithPreferredCities":
			return choices("cities", user.getAsJsonArray("preferredCities"));
		case "/mobile/setCity":
			boolean changed = "1".equals(p.get("active")) ? add(user, "preferredCities", p.get("cityId")) : remove(user, "preferredCities", p.get("cityId"));
			return object("status", changed ? 1 : 0);
		case "/mobile/unregisterFromGCM":
			sessions.remove(p.get("token"));
			return object("status", 1);
		}
		return null;
	}

	private JsonElement login(String username, String password) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			if (u.get("username").getAsString().equals(username) && u.get("password").getAsString().equals(password)) {
				String token = UUID.randomUUID().toString();
				sessions.put(token, u);
				JsonObject profile = new JsonObject();
				for (String key : new String[] { "id", "name", "surname", "address", "mail", "cityId" }) {
					profile.add(key, u.get(key));
				}
				profile.addProperty("city", byId("cities", u.get("cityId").getAsLong()).get("name").getAsString());
				JsonObject result = object("status", true);
				result.addProperty("token", token);
				result.add("profile", profile);
				return result;
			}
		}
		return object("status", false);
	}

	/**
	 * The user's adverts: in the preferred cities, and with industries also in the preferred
	 * industries; none preferred, or no user, means all.
	 */
	private List<JsonObject> userAdverts(JsonObject user, boolean byIndustry) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("adverts")) {
			JsonObject a = e.getAsJsonObject();
			if (user == null || allows(user.getAsJsonArray("preferredCities"), company(a).get("city"))
					&& (!byIndustry || allows(user.getAsJsonArray("preferredIndustries"), a.get("industry")))) {
				result.add(0, a);
			}
		}
		return result;
	}

	private static boolean allows(JsonArray preferred, JsonElement id) {
		return preferred.size() == 0 || preferred.contains(id);
	}

	private List<JsonObject> favourites(JsonObject user) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonElement id : user.getAsJsonArray("favourites")) {
			result.add(advert(id.getAsLong()));
		}
		return result;
	}

	private JsonArray citiesWithCounts() {
		String[] keys = { "numPraksa", "numRabota", "numVol", "numObuka", "numSamovrab" };
		JsonArray result = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("cities")) {
			JsonObject city = e.getAsJsonObject();
			int[] counts = new int[5];
			for (JsonElement a : data.getAsJsonArray("adverts")) {
				if (company(a.getAsJsonObject()).get("city").equals(city.get("id"))) {
					counts[a.getAsJsonObject().get("type").getAsInt() - 1]++;
				}
			}
			JsonObject row = city(city);
			row.add("city_id", city.get("id"));
			for (int i = 0; i < keys.length; i++) {
				row.addProperty(keys[i], String.valueOf(counts[i]));
			}
			result.add(row);
		}
		return result;
	}

	private JsonArray cityAdverts(long cityId, long type) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("adverts")) {
			JsonObject a = e.getAsJsonObject();
			if (company(a).get("city").getAsLong() == cityId && a.get("type").getAsLong() == type) {
				result.add(a);
			}
		}
		return items(result);
	}

	private JsonElement news(String id) {
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject();
			if (id != null && n.get("id").getAsString().equals(id)) {
				return n;
			}
			JsonObject summary = new JsonObject();
			for (String key : new String[] { "id", "type", "title", "dateCreated", "hashTags", "imageUrl" }) {
				summary.add(key, n.get(key));
			}
			list.add(summary);
		}
		return id == null ? list : null;
	}

	/** Every row of a table with isPreferred 1 for the preferred ones. */
	private JsonArray choices(String table, JsonArray preferred) {
		JsonArray result = new JsonArray();
		for (JsonElement e : data.getAsJsonArray(table)) {
			JsonObject row = new JsonObject();
			row.add("id", e.getAsJsonObject().get("id"));
			row.add("name", e.getAsJsonObject().get("name"));
			row.addProperty("isPreferred", preferred.contains(row.get("id")) ? 1 : 0);
			result.add(row);
		}
		return result;
	}

	/** The short form the list screens read. */
	private JsonArray reduced(List<JsonObject> adverts) {
		JsonArray result = new JsonArray();
		for (JsonObject a : adverts) {
			JsonObject r = new JsonObject();
			r.add("id", a.get("id"));
			r.add("type", a.get("type"));
			r.add("views", a.get("views"));
			r.add("title", a.get("name"));
			r.add("field", byId("industries", a.get("industry").getAsLong()).get("name"));
			r.add("city", byId("cities", company(a).get("city").getAsLong()).get("name"));
			r.addProperty("deadline", day(a.get("activeTo").getAsString()));
			result.add(r);
		}
		return result;
	}

	/** The {"advert": ..., "skills": [...]} items the content, favourites and city paths answer with. */
	private JsonArray items(List<JsonObject> adverts) {
		JsonArray result = new JsonArray();
		for (JsonObject a : adverts) {
			JsonObject company = company(a);
			JsonObject advert = new JsonObject();
			for (String key : new String[] { "id", "avrm_id", "activeFrom", "activeTo", "views", "name", "description", "typeEmployment",
					"requiredInstructions", "instructions", "numPositions", "salary", "workingHoursPerDay", "workingHoursPerWeek", "workingPeriod" }) {
				advert.add(key, a.get(key));
			}
			advert.addProperty("active", true);
			advert.add("industry", byId("industries", a.get("industry").getAsLong()));
			advert.add("type", object("id", a.get("type").getAsInt()));
			JsonObject c = new JsonObject();
			for (String key : new String[] { "id", "name", "description", "email", "webpage" }) {
				c.add(key, company.get(key));
			}
			c.add("industry", byId("industries", company.get("industry").getAsLong()));
			JsonObject city = city(byId("cities", company.get("city").getAsLong()));
			c.add("city", city);
			JsonObject location = new JsonObject();
			location.add("latitude", company.get("latitude"));
			location.add("longitude", company.get("longitude"));
			c.add("location", location);
			advert.add("company", c);
			advert.add("location", object("city", city));
			JsonObject item = new JsonObject();
			item.add("advert", advert);
			item.add("skills", skills(a));
			result.add(item);
		}
		return result;
	}

	private static JsonArray skills(JsonObject a) {
		JsonArray result = new JsonArray();
		for (JsonElement e : a.getAsJsonArray("skills")) {
			JsonObject s = e.getAsJsonObject();
			JsonObject skill = new JsonObject();
			skill.add("advert_skill_id", s.get("id"));
			skill.add("advert_id", a.get("id"));
			skill.add("skill_name", s.get("name"));
			skill.add("skill_level", s.get("level"));
			result.add(skill);
		}
		return result;
	}

	/** The flat advert the details screen reads; each view counts. */
	private JsonObject details(JsonObject a) {
		a.addProperty("views", a.get("views").getAsInt() + 1);
		JsonObject company = company(a);
		JsonObject d = new JsonObject();
		for (String key : new String[] { "id", "name", "description", "views", "instructions", "numPositions", "salary", "workingHoursPerDay",
				"workingHoursPerWeek", "workingPeriod" }) {
			d.add(key, a.get(key));
		}
		d.addProperty("advert_id", a.get("id").getAsString());
		d.addProperty("type", a.get("type").getAsString());
		d.add("typeWorkingHours", a.get("typeEmployment"));
		d.addProperty("requiredInstructions", a.get("requiredInstructions").getAsBoolean() ? 1 : 0);
		d.addProperty("activeFrom", day(a.get("activeFrom").getAsString()));
		d.addProperty("activeTo", day(a.get("activeTo").getAsString()));
		d.add("industry", byId("industries", a.get("industry").getAsLong()).get("name"));
		d.addProperty("company_id", company.get("id").getAsString());
		d.addProperty("city", company.get("city").getAsString());
		d.add("cityName", byId("cities", company.get("city").getAsLong()).get("name"));
		d.add("company_name", company.get("name"));
		d.add("company_email", company.get("email"));
		d.add("company_webpage", company.get("webpage"));
		d.add("skills", skills(a));
		return d;
	}

	private JsonObject city(JsonObject c) {
		JsonObject city = new JsonObject();
		for (String key : new String[] { "id", "name", "bounds_ne_lat", "bounds_ne_lng", "bounds_sw_lat", "bounds_sw_lng" }) {
			city.add(key, c.get(key));
		}
		return city;
	}

	private JsonObject advert(long id) {
		return byId("adverts", id);
	}

	private JsonObject company(JsonObject advert) {
		return byId("companies", advert.get("company").getAsLong());
	}

	private JsonObject byId(String table, long id) {
		for (JsonElement e : data.getAsJsonArray(table)) {
			if (e.getAsJsonObject().get("id").getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Adds a number to one of the user's lists; false when it is already there. */
	private static boolean add(JsonObject user, String list, String id) {
		JsonElement value = new JsonParser().parse(id);
		if (user.getAsJsonArray(list).contains(value)) {
			return false;
		}
		user.getAsJsonArray(list).add(value);
		return true;
	}

	private static boolean remove(JsonObject user, String list, String id) {
		JsonArray old = user.getAsJsonArray(list);
		JsonArray kept = new JsonArray();
		for (JsonElement e : old) {
			if (!e.getAsString().equals(id)) {
				kept.add(e);
			}
		}
		user.add(list, kept);
		return kept.size() < old.size();
	}

	private static JsonObject object(String key, Object value) {
		JsonObject o = new JsonObject();
		if (value instanceof JsonElement) {
			o.add(key, (JsonElement) value);
		} else if (value instanceof Boolean) {
			o.addProperty(key, (Boolean) value);
		} else {
			o.addProperty(key, (Number) value);
		}
		return o;
	}

	/** "Jan 31, 2027 10:00:00 AM" as "31.01.2027". */
	private static String day(String date) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);
			return new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH).format(in.parse(date));
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
	}

	private static void parse(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}
}
