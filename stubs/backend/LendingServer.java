/*
 * Stand-in for the lending backend the app calls at http://<host>.example/mobile/..., for its
 * payment gateway (the /pay/chinapnr/*.htm pages show what was asked and answer unpaid) and for its
 * SMS gateway (each code is printed and can be read back with lastSmsCode).
 * The app reaches it as the JVM's http proxy, so requests are routed by path whatever the host.
 * State is kept in memory, seeded from /backend/data.json on the class path.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class LendingServer implements HttpHandler {
	static final String BASE = "http://api.example";
	static final String[] KINDS = {"全部", "充值", "提现", "收入", "支出"};

	static class User {
		String mobile, password, vipEnd, name, idcard;
		double balance;
		Map<String, String> contact;
		List<Map<String, String>> cards = new ArrayList<>();
		List<Map<String, String>> bills = new ArrayList<>();
		List<Inv> invs = new ArrayList<>();
	}

	static class Inv {
		String proId;
		double amount;
		int status;
		LocalDateTime time;
	}

	private final HttpServer server;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final JsonObject data;
	private final Map<String, JsonObject> products = new LinkedHashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> sessions = new HashMap<>(), sms = new HashMap<>();
	private final List<Map<String, String>> feedbacks = new ArrayList<>(), customs = new ArrayList<>();
	private final Random random = new Random();
	private Map<String, String> req;
	private int billId = 1;

	private LendingServer(int port) throws IOException {
		data = JsonParser.parseReader(new InputStreamReader(
				LendingServer.class.getResourceAsStream("/backend/data.json"), UTF_8)).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("products"))
			products.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.mobile = s(o, "mobile");
			u.password = s(o, "password");
			u.vipEnd = s(o, "vipEnd");
			u.name = s(o, "name");
			u.idcard = s(o, "idcard");
			users.put(u.mobile, u);
			if (o.has("contact")) {
				JsonObject c = o.getAsJsonObject("contact");
				u.contact = contact(s(c, "name"), s(c, "phone"), s(c, "relation"));
			}
			if (o.has("cards"))
				for (JsonElement c : o.getAsJsonArray("cards"))
					addCard(u, s(c.getAsJsonObject(), "bank"), s(c.getAsJsonObject(), "cardNo"));
			if (o.has("money"))
				addMoney(u.mobile, o.get("money").getAsDouble());
			if (o.has("investments"))
				for (JsonElement i : o.getAsJsonArray("investments")) {
					JsonObject v = i.getAsJsonObject();
					addInvestment(u.mobile, s(v, "proId"), v.get("amount").getAsDouble(), v.get("status").getAsInt());
				}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static LendingServer start(int port) {
		try {
			return new LendingServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		LendingServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("LendingServer on 127.0.0.1:" + s.port());
	}

	/* ---- a test's own calls ---- */

	public synchronized String lastSmsCode(String mobile) {
		return sms.get(mobile);
	}

	public synchronized void addMoney(String mobile, double amount) {
		bill(user(mobile), amount >= 0 ? 1 : 2, amount, KINDS[amount >= 0 ? 1 : 2]);
	}

	public synchronized void addInvestment(String mobile, String proId, double amount, int status) {
		User u = user(mobile);
		JsonObject pr = products.get(proId);
		if (pr == null)
			throw new IllegalArgumentException("no product " + proId);
		Inv v = new Inv();
		v.proId = proId;
		v.amount = amount;
		v.status = status;
		v.time = LocalDateTime.now();
		u.invs.add(v);
		bill(u, 4, -amount, s(pr, "name"));
		if (status == 3)
			bill(u, 3, amount + interest(v), s(pr, "name"));
	}

	public synchronized List<Map<String, String>> feedbacks() {
		return new ArrayList<>(feedbacks);
	}

	public synchronized List<Map<String, String>> customRequests() {
		return new ArrayList<>(customs);
	}

	public synchronized Map<String, String> contactOf(String mobile) {
		return user(mobile).contact;
	}

	public synchronized void setVersion(String version, String des) {
		data.getAsJsonObject("version").addProperty("version", version);
		data.getAsJsonObject("version").addProperty("des", des);
	}

	/* ---- HTTP ---- */

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		req = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery());
		parse(new String(ex.getRequestBody().readAllBytes(), UTF_8));
		String type = "application/json; charset=UTF-8";
		byte[] body = null;
		try {
			if (path.startsWith("/img/") && name.endsWith(".png")) {
				type = "image/png";
				body = png(name);
			} else if (path.contains("/pay/chinapnr/") && name.endsWith(".htm")) {
				type = "text/html; charset=UTF-8";
				String html = pay(name);
				body = html == null ? null : html.getBytes(UTF_8);
			} else if (path.startsWith("/page/")) {
				type = "text/html; charset=UTF-8";
				body = page(name).getBytes(UTF_8);
			} else if (path.isEmpty() || path.equals("/")) {
				// the company's website
				type = "text/html; charset=UTF-8";
				body = html("微贷宝官网", "安全、透明的P2P网络借贷平台").getBytes(UTF_8);
			} else if (name.endsWith(".json")) {
				Object a = api(name.substring(0, name.length() - 5));
				body = a == null ? null : gson.toJson(a).getBytes(UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			body = gson.toJson(err("服务器异常")).getBytes(UTF_8);
		}
		if (body == null) {
			type = "text/plain; charset=UTF-8";
			body = ("no such path: " + path).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(type.startsWith("text/plain") ? 404 : 200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private void parse(String s) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				req.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	private String p(String k) {
		String v = req.get(k);
		return v == null ? "" : v;
	}

	private Object api(String name) {
		User u = users.get(p("mobile"));
		switch (name) {
		case "getSmsCode":
			if (p("mobile").isEmpty())
				return err("手机号为空");
			String code = String.format("%06d", random.nextInt(1000000));
			sms.put(p("mobile"), code);
			System.out.println("SMS to " + p("mobile") + ": " + code);
			return ok(m());
		case "checkExist":
			if (p("mobile").isEmpty())
				return err("手机号为空");
			return m("code", u == null ? 1 : 2, "msg", u == null ? "手机号可以注册" : "该手机号已注册", "data", m());
		case "register":
			if (p("mobile").isEmpty())
				return err("手机号为空");
			if (u != null)
				return err("账号已存在");
			if (p("password").isEmpty())
				return err("密码为空");
			if (p("smsCode").isEmpty())
				return err("短信验证码为空");
			if (!p("smsCode").equals(sms.get(p("mobile"))))
				return err("短信验证码不正确");
			u = new User();
			u.mobile = p("mobile");
			u.password = p("password");
			users.put(u.mobile, u);
			return ok(m("userInfo", m("username", u.mobile)));
		case "postFeedBack":
			if (p("content").isEmpty())
				return err("反馈内容为空");
			feedbacks.add(Map.of("mobile", p("mobile"), "content", p("content")));
			return ok(m());
		case "queryBalanceBg":
			User su = users.get(sessions.get(p("JSESSIONID")));
			if (su == null)
				return err("请重新登录");
			// the gateway answers balances with thousands separators, as the app shows them
			String bal = String.format(Locale.US, "%,.2f", su.balance);
			return ok(m("totalBalance", bal, "freezeBalance", f(0), "availBalance", bal));
		case "getProductList":
			return productList();
		case "getProductDetail":
			JsonObject pr = products.get(p("id"));
			return pr == null ? err("产品不存在") : ok(m("proInfo", detail(pr)));
		case "investedUser":
			List<Object> list = new ArrayList<>();
			for (User o : users.values())
				for (Inv v : o.invs)
					if (v.proId.equals(p("id")))
						list.add(0, m("mobile", o.mobile.substring(0, 3) + "****" + o.mobile.substring(7),
								"invest", n(v.amount), "date", time(v.time), "yearRate", f(d(products.get(v.proId), "yearrate")) + "%"));
			return ok(m("productList", list));
		case "image":
			return ok(m("img", data.get("banners")));
		case "getTotal":
			double sum = 0;
			int num = data.get("investors").getAsInt();
			for (JsonObject o : products.values()) {
				sum += saled(o);
				num += buys(o);
			}
			return ok(m("info", m("sumMoney", n(sum), "num", "" + num)));
		case "prooffer":
			JsonObject r = products.get(s(data, "recommend"));
			double total = d(r, "total");
			return ok(m("proInfo", m("yearrate", f(d(r, "yearrate")), "persent", String.format(Locale.US, "%.4f", saled(r) / total),
					"rest", n(total - saled(r)), "minpay", n(d(r, "minPay")), "type", s(r, "type"), "count", "" + buys(r),
					"total", n(total), "name", s(r, "name"), "deadline", s(r, "period"), "itemid", s(r, "id"))));
		case "getVersion":
			return ok(m("infomation", data.get("version")));
		case "getMediaList":
			List<JsonElement> media = data.getAsJsonArray("media").asList();
			int size = num(p("pagesize"), 20), from = Math.min(media.size(), (Math.max(1, num(p("page"), 1)) - 1) * size);
			return ok(m("helpInfo", m("item", media.subList(from, Math.min(media.size(), from + size)))));
		case "publicInformation":
			return ok(m("publicInformation", data.get("news")));
		case "getHelpInfo":
			return ok(m("helpInfo", m("urlpath", s(data, "help"))));
		}
		if (u == null)
			return name.matches("login|resetPassword|updatePassword|isVip|checkStatus|getAccountInfo|myIncome|billList|billDetial"
					+ "|userInvested|setPersonalCustom|getContact|setContact|getidAttestation|isAttestation|getBindBankCard|deleteCard")
					? err("账号不存在") : null;
		switch (name) {
		case "login":
			if (!u.password.equals(p("password")))
				return err("密码不正确");
			String sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, u.mobile);
			return ok(m("userInfo", m("sessionId", sid, "name", nz(u.name), "idcard", nz(u.idcard))));
		case "resetPassword":
			if (!p("smsCode").equals(sms.get(u.mobile)))
				return err("短信验证码不正确");
			if (p("password").isEmpty())
				return err("密码为空");
			u.password = p("password");
			return ok(m());
		case "updatePassword":
			if (!u.password.equals(p("password")))
				return err("原密码不正确");
			if (p("npassword").isEmpty())
				return err("新密码为空");
			u.password = p("npassword");
			return ok(m());
		case "isVip":
			return ok(m("info", m("type", u.vipEnd != null ? "3" : "1", "endTime", nz(u.vipEnd))));
		case "checkStatus":
			return ok(m("info", m("isVerify", u.idcard != null ? "1" : "0", "isBand", u.cards.isEmpty() ? "0" : "1")));
		case "isAttestation":
			return ok(m("info", m("idcard", u.idcard != null ? 1 : 0, "bankcard", u.cards.isEmpty() ? 0 : 1)));
		case "getidAttestation":
			return u.idcard == null ? err("尚未实名认证") : ok(m("info", m("name", u.name, "idcard", u.idcard)));
		case "getContact":
			return ok(m("info", u.contact != null ? u.contact : contact("", "", "")));
		case "setContact":
			u.contact = contact(p("name"), p("phone"), p("relation"));
			return ok(m());
		case "setPersonalCustom":
			customs.add(Map.of("mobile", u.mobile, "name", p("name"), "yearrate", p("yearrate"), "circle", p("circle"), "cash", p("cash")));
			return ok(m());
		case "getAccountInfo":
			double[] a = sums(u);
			return ok(m("actInfo", m("total", f(u.balance + a[0]), "collection", f(a[0]), "bepayAmount", f(a[1] + a[2]),
					"useMoney", f(u.balance), "noUseMoney", f(0))));
		case "myIncome":
			double[] i = sums(u);
			return ok(m("info", m("total", f(i[1] + i[2]), "unRecInterest", f(i[2]), "RecInterest", f(i[1]))));
		case "billList":
			List<Object> bills = new ArrayList<>();
			for (Map<String, String> b : u.bills)
				if (num(p("type"), 0) == 0 || b.get("type").equals(KINDS[num(p("type"), 0)]))
					bills.add(0, m("amount", b.get("amount"), "id", b.get("id"), "time", b.get("time"), "type", b.get("type"),
							"balance", b.get("balance")));
			int ps = Math.max(1, num(p("pageSize"), 20)), pi = Math.max(1, num(p("pageIndex"), 1));
			int bf = Math.min(bills.size(), (pi - 1) * ps);
			return ok(m("page", m("pageIndex", "" + pi, "pageSize", "" + ps, "totalPage", "" + (bills.size() + ps - 1) / ps,
					"totalCount", "" + bills.size(), "list", bills.subList(bf, Math.min(bills.size(), bf + ps)))));
		case "billDetial":
			for (Map<String, String> b : u.bills)
				if (b.get("id").equals(p("id")))
					return ok(m("info", b));
			return err("账单不存在");
		case "userInvested":
			List<Object> invs = new ArrayList<>();
			for (Inv v : u.invs) {
				JsonObject o = products.get(v.proId);
				invs.add(0, m("name", s(o, "name"), "endtime", v.time.plusDays(d(o, "period").longValue()).toLocalDate().toString(),
						"id", v.proId, "interest", f(interest(v)), "yearrate", f(d(o, "yearrate")), "account", n(v.amount),
						"status", "" + v.status));
			}
			return ok(m("inverstList", invs));
		case "getBindBankCard":
			return ok(m("bankList", u.cards));
		case "deleteCard":
			String card = p("cardCode").isEmpty() ? p("id") : p("cardCode");
			for (Map<String, String> c : u.cards)
				if (c.get("realCardCode").equals(card)) {
					u.cards.remove(c);
					return ok(m("cardInfo", c.get("realCardCode")));
				}
			return err("银行卡不存在");
		}
		return null;
	}

	private Object productList() {
		List<Object> list = new ArrayList<>();
		int sold = 0, count = 0;
		double money = 0, saled = 0;
		for (JsonObject o : products.values()) {
			if (!p("type").isEmpty() && !p("type").equals(s(o, "type")))
				continue;
			count++;
			money += d(o, "total");
			saled += saled(o);
			if (s(o, "status").matches("[689]"))
				sold++;
			list.add(m("id", s(o, "id"), "productName", s(o, "name"), "minPay", n(d(o, "minPay")), "yearRate", f(d(o, "yearrate")),
					"period", s(o, "period"), "status", s(o, "status"), "recommendType", s(o, "recommendType"),
					"type", s(o, "type"), "isVip", s(o, "isVip")));
		}
		int number = num(p("number"), 10), from = Math.min(list.size(), num(p("index"), 0) * number);
		return ok(m("result", m("allSaledPro", "" + sold, "allSaledMenoy", n(saled), "proMenoy", n(money), "proNum", "" + count,
				"productList", list.subList(from, Math.min(list.size(), from + number)))));
	}

	private Object detail(JsonObject o) {
		String id = s(o, "id");
		return m("isVip", s(o, "isVip"), "id", id, "ahead", "0", "maxTerm", "0", "buys", "" + buys(o), "allKindCount", "1",
				"name", s(o, "name"), "miniamount", n(d(o, "minPay")), "enddate", s(o, "enddate"), "total", n(d(o, "total")),
				"password", s(o, "password"), "bowrrowInfo", BASE + "/page/borrow" + id + ".htm", "repayStatus", "正常",
				"peroid", s(o, "period"), "law", BASE + "/page/law" + id + ".htm", "saling", n(d(o, "total") - saled(o)),
				"historyProject", "0", "itemid", id, "yearrate", f(d(o, "yearrate")), "kindCount", "1", "saled", n(saled(o)));
	}

	/* payment gateway pages: they show what was asked and leave it unpaid */
	private String pay(String name) {
		User u = users.get(sessions.get(p("JSESSIONID")));
		if (u == null)
			return html("汇付天下", "登录已失效，请重新登录");
		switch (name) {
		case "userRegister.htm":
			if (!p("realName").isEmpty() && !p("cardId").isEmpty()) {
				u.name = p("realName");
				u.idcard = p("cardId");
			}
			return html("开通托管账户", "用户：" + u.mobile, "姓名：" + p("realName"), "身份证号：" + p("cardId"),
					u.idcard != null ? "托管账户已开通" : "信息不完整，未开户");
		case "userBindCard.htm":
			return html("绑定银行卡", "用户：" + u.mobile, "已绑定 " + u.cards.size() + " 张银行卡", "未绑定新卡");
		case "netSave.htm":
			return html("网银充值", "用户：" + u.mobile, "金额：" + p("money") + " 元", "未支付");
		case "cash.htm":
			return html("提现", "用户：" + u.mobile, "金额：" + p("transAmt") + " 元", "未支付");
		case "usrAcctPay.htm":
			return html("账户支付", "用户：" + u.mobile, "金额：" + p("money") + " 元", "未支付");
		case "initiativeTender.htm":
			JsonObject o = products.get(p("id"));
			return html("投标", "用户：" + u.mobile, "产品：" + (o == null ? p("id") : s(o, "name")), "金额：" + p("money") + " 元", "未支付");
		}
		return null;
	}

	/* content pages: a product's papers, the news, media and help pages, from the server's own data */
	private String page(String name) {
		Matcher doc = Pattern.compile("(borrow|law)(\\d+)\\.htm").matcher(name);
		if (doc.matches() && products.containsKey(doc.group(2)))
			return html(s(products.get(doc.group(2)), "name"), doc.group(1).equals("law") ? "法律意见书" : "项目资料");
		for (String list : new String[] {"news", "media"})
			for (JsonElement e : data.getAsJsonArray(list)) {
				JsonObject o = e.getAsJsonObject();
				if (s(o, "urlpath").endsWith("/" + name))
					return html(s(o, "title"), s(o, "pubdate"), nz(s(o, "content")));
			}
		return html(s(data, "help").endsWith("/" + name) ? "帮助中心" : name);
	}

	private static String html(String title, String... lines) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
				+ String.join("<br>", lines) + "</p></body></html>";
	}

	/* a solid-colour placeholder: banners are wide, icons square */
	private static byte[] png(String name) {
		int w = name.startsWith("banner") ? 640 : 64, h = name.startsWith("banner") ? 240 : 64;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				img.setRGB(x, y, name.hashCode() & 0x7f7f7f | 0x404040);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/* ---- state ---- */

	private User user(String mobile) {
		User u = users.get(mobile);
		if (u == null)
			throw new IllegalArgumentException("no user " + mobile);
		return u;
	}

	private void bill(User u, int kind, double amount, String remark) {
		u.balance += amount;
		String id = "" + billId++;
		u.bills.add(Map.of("id", id, "type", KINDS[kind], "amount", f(amount), "balance", f(u.balance),
				"time", time(LocalDateTime.now()), "ordId", "ORD" + id, "remark", remark));
	}

	private void addCard(User u, String bank, String cardNo) {
		u.cards.add(Map.of("cardCode", "**** **** **** " + cardNo.substring(Math.max(0, cardNo.length() - 4)), "bankName", bank,
				"bankIcon", BASE + "/img/bank" + Math.abs(bank.hashCode() % 100) + ".png", "realCardCode", cardNo));
	}

	private static Map<String, String> contact(String name, String phone, String relation) {
		return Map.of("name", name, "phone", phone, "relation", relation);
	}

	private double interest(Inv v) {
		JsonObject o = products.get(v.proId);
		return v.amount * d(o, "yearrate") * d(o, "period") / 365 / 100;
	}

	/* {collection (principal and interest still to come), interest received, interest to come} */
	private double[] sums(User u) {
		double[] a = new double[3];
		for (Inv v : u.invs)
			if (v.status == 3)
				a[1] += interest(v);
			else {
				a[0] += v.amount + interest(v);
				a[2] += interest(v);
			}
		return a;
	}

	private double saled(JsonObject o) {
		double s = d(o, "saled");
		for (User u : users.values())
			for (Inv v : u.invs)
				if (v.proId.equals(s(o, "id")))
					s += v.amount;
		return Math.min(s, d(o, "total"));
	}

	private int buys(JsonObject o) {
		int n = 0;
		for (User u : users.values())
			for (Inv v : u.invs)
				if (v.proId.equals(s(o, "id")))
					n++;
		return n;
	}

	/* ---- small helpers ---- */

	private static Map<String, Object> ok(Object data) {
		return m("code", 1, "msg", "成功", "data", data);
	}

	private static Map<String, Object> err(String msg) {
		return m("code", 0, "msg", msg, "data", m());
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	private static String s(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsString() : null;
	}

	private static Double d(JsonObject o, String k) {
		return o.get(k).getAsDouble();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/* money with two decimals */
	private static String f(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	/* whole amounts without decimals (the app parses some of them as int) */
	private static String n(double d) {
		return d == Math.rint(d) ? "" + (long) d : f(d);
	}

	private static String time(LocalDateTime t) {
		return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
