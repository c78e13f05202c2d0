package com.meldero.callrecorder.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers (the account and cloud API, the upload API, the download server
 * and the web site that HttpServerConfig names), on loopback with the JDK's HTTP server. Accounts,
 * sessions, SMS codes and uploaded recordings are kept in memory while it runs.
 *
 * Start: {@code java com.meldero.callrecorder.stub.StandInServer [port]}, or start()/start(port)
 * and stop() from a test; run the app with the system property
 * {@code callrecorder.server=http://127.0.0.1:PORT} (see getUrl()), which HttpServerConfig puts in
 * place of the host of every address and keeps its path. No payment ever completes: an account
 * becomes VIP or trial VIP only through a test's own call of setVip / setTrial.
 *
 * API. Every JSON answer has an integer "result", 0 = success. Parameters come from the query
 * string and, for POST, from a form body (the upload body is raw bytes). Times are
 * "yyyy-MM-dd kk:mm:ss". Codes: 20001 unknown session; 20002 unknown mobile/account;
 * 20003 wrong password; 20004 VIP service expired (login); 20007 rebind failed (unknown mobile);
 * 20009 too few coins;
 * 20011 duplicate mobile (registerex) / empty IMSI (bindimsiex); 20013 exchange for another
 * account; 20014 mobile already registered (captcha act 1) / SMS code wrong (registerex,
 * bindimsiex); 10100 no such record; 90001 wrong or missing parameters, unknown command.
 *
 * Cloud commands, {@code <cloud>?cmd=NAME&...} at /andr (getCloudUrl and getCloudApiUrl):
 * <ul>
 * <li>captcha: mobile, act (1 register, 2 rebind IMSI). Issues a 6-digit SMS code per mobile/act
 * (read by getSmsCode). act 1 of a registered mobile: 20014; other acts of an unknown one: 20002.</li>
 * <li>registerex: mobile, pwd, imsi (the device id the screen binds), captcha (the act 1 code,
 * checked when sent; the register screen sends none), origin. Creates the account (free, 0
 * coins, 0 points).</li>
 * <li>hello: mobile. Answers timestamp (server time, ms) and uid.</li>
 * <li>login: mobile, pwd, imsi, quickpay (1 lets an account whose VIP service ended in, else
 * 20004); the client also sends deviceid, model, osver, appver, channel, action
 * (manual/relogin), which the stand-in does not use. Answers a new sessionid, uid, enkey (the
 * account's key), viptype (VIP status: 0 free, 1 trial, 2 VIP), subject, svcbegintime,
 * svcendtime (empty when free), integral (points), level, cantry (1 while a free account never
 * had a trial).</li>
 * <li>resetpwd: mobile, pwd (the new one), imei. Sets the password.</li>
 * <li>modifypwd: sessionid, oldpwd, newpwd.</li>
 * <li>bindimsiex: mobile, imsi, captcha (the act 2 code). Binds the account to the new IMSI.</li>
 * <li>vipinfo: sessionid. Answers status (0/1/2), type (= status), level, validstart, validend,
 * msg (the subject), autorenew (0), integral, coins, cantry (as login).</li>
 * <li>feetypes: answers feetypes [{feetype, price, svcmonths, subject, describle, advice,
 * discount, period}].</li>
 * <li>exchangelist: sessionid. Answers exchanges [{id, subject, coins, integral}]: coins turned
 * into points.</li>
 * <li>exchange: sessionid, accountid (the uid), exchangeid. Answers coins and integral left.</li>
 * <li>upload: sessionid, frompos (offset of this chunk), finish (0|1), uploadkey ("null" or
 * absent on the first chunk; a first chunk with frompos &gt; 0 resumes the account's unfinished
 * upload of the same from/to/ext/alllength), alllength, from, to (caller and callee; the
 * account's mobile as "to" makes the call incoming, direction 1), ext, type. Body: the chunk;
 * with finish=1 it ends with the 92-byte signature block, which is checked for its magic and
 * dropped. Answers uploadkey; finish=1 creates the record whose recordid is that key, begun when
 * the upload began, with the duration of its MP3 frames. (uploadkey, to and ext are the three
 * names left blank in CGRecordUploader; its answer's key is uploadkey.)</li>
 * <li>sessionov: sessionid, pageindex (from 0), pagesize, total. The account's records grouped by
 * number, newest first: sessions [{number, time, count (string)}], and "total" when total=1.</li>
 * <li>sessionsgt: sessionid, kinglock (0|1), number, pageindex, pagesize, total. That number's
 * records with that kinglock, newest first: callrecords [{recordid, begintime, duration
 * (seconds), direction ("1" incoming, "0" outgoing), note, ext, listen ("0": no command marks a
 * record listened), download ("1" once its last byte was downloaded), size}].</li>
 * <li>note: sessionid, recordid; form field note.</li>
 * <li>iobox: sessionid, kinglock (0|1); form field fids = {"fids":["recordid",...]}. Answers
 * sfids, the ids that are not the account's records (result 10100 if any).</li>
 * <li>solution (no session): model, mode, channel, enabled, auto, version, modelversion,
 * minorversion, blacklistversion. Keeps the report for the model.</li>
 * <li>channel (no session): model (also osver, manufacturer, not used). Answers solution {the
 * fields of solution}: of the model's reports the one sent most often (the latest of equals), or
 * the app's default (SolutionConfig.createDefault) when the model has none.</li>
 * </ul>
 * Download server, /download (getDownloadUrl), GET or POST: attrs = JSON {grantkey (a sessionid of
 * the owner), userid (the owner's uid), filekey (the recordid), offset, size}. Answers HTTP 200
 * with the raw bytes and Content-Length; 403 for a wrong grant, 404 for an unknown file.
 * <p>
 * Web site, /mobile (getBaseUrl): GET /conflict-app answers packages [{subject ("manager" or
 * "conflict"), package}] from conflict-apps.txt beside this file (or setConflictApps);
 * POST /fastPay with uid, feedType, origin, appver, integral answers price (the fee type's price
 * less integral/100) and out_trade_no of an order that stays unpaid (/fastPay/notify-url is not
 * served); plain HTML pages /testing?mobile=, /gold-rules, /act/list?uid=, /version?ver=, and
 * /wapPay?uid=&account=&feedType=&integral=&years= (the web payment: the order and that nothing
 * is charged; it never leads to the cashier). The FAQ site (ActivityUserGuide_): plain pages / and
 * /code?code=. Each page shows the site's image, /mobile/images/banner.png (banner.png beside
 * this file, a placeholder).
 */
public class StandInServer {

    static final int SIGNATURE_LENGTH = 92;
    static final byte[] SIGNATURE_MAGIC = "EXAMPLESI".getBytes(StandardCharsets.US_ASCII);

    static class Account {
        String mobile, pwd, imsi, uid, enkey;
        int coins, integral;
        long vipBegin, vipEnd, trialBegin, trialEnd;

        int status() {
            long now = System.currentTimeMillis();
            return vipEnd > now ? 2 : trialEnd > now ? 1 : 0;
        }
    }

    static class Upload {
        String key, from, to, ext, allLength;
        Account account;
        long begin;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    static class Record {
        String id, number, note = "", ext;
        Account account;
        int direction, duration, kinglock;
        long begin;
        boolean downloaded;
        byte[] data;
    }

    static class FeeType {
        String id, subject, describle, period;
        int price, months, advice;
        double discount;

        FeeType(String id, int price, int months, String subject, String describle, int advice,
                double discount, String period) {
            this.id = id;
            this.price = price;
            this.months = months;
            this.subject = subject;
            this.describle = describle;
            this.advice = advice;
            this.discount = discount;
            this.period = period;
        }
    }

    /** An exchange of coins for points. */
    static class Exchange {
        String id, subject;
        int coins, integral;

        Exchange(String id, String subject, int coins, int integral) {
            this.id = id;
            this.subject = subject;
            this.coins = coins;
            this.integral = integral;
        }
    }

    private final List<FeeType> feeTypes = Arrays.asList(
            new FeeType("1", 10, 1, "VIP 1 month", "Cloud backup and privacy lock for a month", 0, 1.0, "month"),
            new FeeType("2", 27, 3, "VIP 3 months", "Cloud backup and privacy lock for three months", 0, 0.9, "season"),
            new FeeType("3", 96, 12, "VIP 12 months", "Cloud backup and privacy lock for a year", 1, 0.8, "year"));

    private final List<Exchange> exchanges = Arrays.asList(
            new Exchange("1", "100 points", 10, 100),
            new Exchange("2", "600 points", 50, 600));

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Record> records = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    private HttpServer server;
    /** The older version's API (/mobileapi, /wappay), on the same port. */
    public OldApiHandler oldApi;
    /** Package name -> kind ("manager" or "conflict"), for /mobile/conflict-app. */
    private final Map<String, String> conflictApps = readConflictApps();
    /** Model -> its solution reports, oldest first. */
    private final Map<String, List<Map<String, Integer>>> solutions = new HashMap<>();
    static final String IMAGE = "/mobile/images/banner.png";
    static final String[] SOLUTION_FIELDS = {"mode", "channel", "enabled", "auto", "version",
            "modelversion", "minorversion", "blacklistversion"};
    /** SolutionConfig.createDefault(): record all (4), channel VOICE_CALL (4), on, auto. */
    static final int[] DEFAULT_SOLUTION = {4, 4, 1, 1, 0, 0, 0, 0};

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server at " + server.getUrl()
                + "; run the app with -Dcallrecorder.server=" + server.getUrl());
    }

    /** Starts on a free loopback port. */
    public void start() throws IOException {
        start(0);
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        oldApi = OldApiHandler.register(server);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value of the callrecorder.server setting for this server. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The SMS code last issued to mobile for act, or null. */
    public synchronized String getSmsCode(String mobile, int act) {
        return smsCodes.get(mobile + "/" + act);
    }

    /** Test call: makes the account VIP (paid) until validEnd (ms). */
    public synchronized void setVip(String mobile, long validEnd) {
        Account account = accounts.get(mobile);
        account.vipBegin = System.currentTimeMillis();
        account.vipEnd = validEnd;
    }

    /** Test call: the account's coins (recharging is not served). */
    public synchronized void setCoins(String mobile, int coins) {
        accounts.get(mobile).coins = coins;
    }

    /** Test call: the apps /mobile/conflict-app names, package name -> kind ("manager" or "conflict"). */
    public synchronized void setConflictApps(Map<String, String> packages) {
        conflictApps.clear();
        conflictApps.putAll(packages);
    }

    /** Test call: makes the account trial VIP until trialEnd (ms). */
    public synchronized void setTrial(String mobile, long trialEnd) {
        Account account = accounts.get(mobile);
        account.trialBegin = System.currentTimeMillis();
        account.trialEnd = trialEnd;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            boolean upload = path.equals("/andr") && "upload".equals(p.get("cmd"));
            if (!upload) {
                p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            if (upload) {
                sendJson(ex, upload(p, body));
            } else if (path.equals("/andr")) {
                sendJson(ex, command(String.valueOf(p.get("cmd")), p));
            } else if (path.equals("/download")) {
                download(ex, p.get("attrs"));
            } else if (path.equals("/mobile/conflict-app")) {
                sendJson(ex, conflictApps());
            } else if (path.equals("/mobile/fastPay")) {
                sendJson(ex, fastPay(p));
            } else if (path.equals(IMAGE)) {
                send(ex, 200, "image/png", readAll(StandInServer.class.getResourceAsStream("banner.png")));
            } else if (path.startsWith("/mobile/")) {
                page(ex, path.substring("/mobile".length()), p);
            } else if (path.equals("/") || path.equals("/code")) {
                page(ex, path, p);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            // a failing handler answers 500 instead of dropping the connection
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private Json command(String cmd, Map<String, String> p) {
        Account account = sessions.get(String.valueOf(p.get("sessionid")));
        switch (cmd) {
            case "captcha": return captcha(p);
            case "registerex": return register(p);
            case "hello": return hello(p);
            case "login": return login(p);
            case "resetpwd": return resetPassword(p);
            case "bindimsiex": return bindImsi(p);
            case "feetypes": return feeTypes();
            case "solution": return solution(p);
            case "channel": return channel(p);
            default: break;
        }
        if (account == null) {
            return result(20001);
        }
        switch (cmd) {
            case "modifypwd": return modifyPassword(account, p);
            case "vipinfo": return vipInfo(account);
            case "exchangelist": return exchangeList();
            case "exchange": return exchange(account, p);
            case "sessionov": return sessionOverview(account, p);
            case "sessionsgt": return sessionRecords(account, p);
            case "note": return note(account, p);
            case "iobox": return iobox(account, p);
            default: return result(90001);
        }
    }

    // ---- accounts

    private Json captcha(Map<String, String> p) {
        String mobile = p.get("mobile");
        String act = p.get("act");
        if (isEmpty(mobile) || isEmpty(act)) {
            return result(90001);
        }
        boolean exists = accounts.containsKey(mobile);
        if (act.equals("1") && exists) {
            return result(20014);
        }
        if (!act.equals("1") && !exists) {
            return result(20002);
        }
        smsCodes.put(mobile + "/" + act, String.format("%06d", random.nextInt(1000000)));
        return result(0);
    }

    /** True and the code used up if code is the one issued to mobile for act. */
    private boolean takeSmsCode(String mobile, int act, String code) {
        String key = mobile + "/" + act;
        if (code == null || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    private Json register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (isEmpty(mobile) || isEmpty(p.get("pwd"))) {
            return result(90001);
        }
        if (accounts.containsKey(mobile)) {
            return result(20011);
        }
        // The register screen has no field for the SMS code: a code is checked when one is sent.
        if (!isEmpty(p.get("captcha")) && !takeSmsCode(mobile, 1, p.get("captcha"))) {
            return result(20014);
        }
        Account account = new Account();
        account.mobile = mobile;
        account.pwd = p.get("pwd");
        account.imsi = p.get("imsi");
        account.uid = String.valueOf(nextId++);
        account.enkey = token(8);
        accounts.put(mobile, account);
        return result(0);
    }

    private Json hello(Map<String, String> p) {
        Account account = accounts.get(p.get("mobile"));
        if (account == null) {
            return result(20002);
        }
        return obj("result", 0, "timestamp", System.currentTimeMillis(), "uid", account.uid);
    }

    private Json login(Map<String, String> p) {
        Account account = accounts.get(p.get("mobile"));
        if (account == null) {
            return result(20002);
        }
        if (!account.pwd.equals(p.get("pwd"))) {
            return result(20003);
        }
        int status = account.status();
        if (status == 0 && account.vipEnd != 0 && !"1".equals(p.get("quickpay"))) {
            return result(20004);
        }
        String sessionId = token(16);
        sessions.put(sessionId, account);
        return obj("result", 0, "sessionid", sessionId, "uid", account.uid, "enkey", account.enkey,
                "viptype", status, "subject", subject(status),
                "svcbegintime", validStart(account), "svcendtime", validEnd(account),
                "integral", account.integral, "level", status == 2 ? 1 : 0,
                "cantry", status == 0 && account.trialEnd == 0 ? 1 : 0);
    }

    private Json resetPassword(Map<String, String> p) {
        Account account = accounts.get(p.get("mobile"));
        if (account == null) {
            return result(20002);
        }
        if (isEmpty(p.get("pwd")) || isEmpty(p.get("imei"))) {
            return result(90001);
        }
        account.pwd = p.get("pwd");
        return result(0);
    }

    private Json modifyPassword(Account account, Map<String, String> p) {
        if (!account.pwd.equals(p.get("oldpwd"))) {
            return result(20003);
        }
        if (isEmpty(p.get("newpwd"))) {
            return result(90001);
        }
        account.pwd = p.get("newpwd");
        return result(0);
    }

    private Json bindImsi(Map<String, String> p) {
        Account account = accounts.get(p.get("mobile"));
        if (isEmpty(p.get("imsi"))) {
            return result(20011);
        }
        if (account == null) {
            return result(20007);
        }
        if (!takeSmsCode(account.mobile, 2, p.get("captcha"))) {
            return result(20014);
        }
        account.imsi = p.get("imsi");
        return result(0);
    }

    // ---- VIP, fee types, exchange

    private static String subject(int status) {
        return status == 2 ? "VIP" : status == 1 ? "Trial VIP" : "";
    }

    private static String validStart(Account account) {
        int status = account.status();
        return status == 2 ? time(account.vipBegin) : status == 1 ? time(account.trialBegin) : "";
    }

    private static String validEnd(Account account) {
        int status = account.status();
        return status == 2 ? time(account.vipEnd) : status == 1 ? time(account.trialEnd) : "";
    }

    private Json vipInfo(Account account) {
        int status = account.status();
        return obj("result", 0, "status", status, "type", status, "level", status == 2 ? 1 : 0,
                "validstart", validStart(account), "validend", validEnd(account),
                "msg", subject(status), "autorenew", 0,
                "integral", account.integral, "coins", account.coins,
                "cantry", status == 0 && account.trialEnd == 0 ? 1 : 0);
    }

    private Json feeTypes() {
        List<Object> list = new ArrayList<>();
        for (FeeType fee : feeTypes) {
            list.add(obj("feetype", fee.id, "price", fee.price, "svcmonths", fee.months,
                    "subject", fee.subject, "describle", fee.describle, "advice", fee.advice,
                    "discount", fee.discount, "period", fee.period));
        }
        return obj("result", 0, "feetypes", arr(list));
    }

    private Json exchangeList() {
        List<Object> list = new ArrayList<>();
        for (Exchange exchange : exchanges) {
            list.add(obj("id", exchange.id, "subject", exchange.subject,
                    "coins", exchange.coins, "integral", exchange.integral));
        }
        return obj("result", 0, "exchanges", arr(list));
    }

    private Json exchange(Account account, Map<String, String> p) {
        if (!account.uid.equals(p.get("accountid"))) {
            return result(20013);
        }
        for (Exchange exchange : exchanges) {
            if (exchange.id.equals(p.get("exchangeid"))) {
                if (account.coins < exchange.coins) {
                    return result(20009);
                }
                account.coins -= exchange.coins;
                account.integral += exchange.integral;
                return obj("result", 0, "coins", account.coins, "integral", account.integral);
            }
        }
        return result(90001);
    }

    private Json fastPay(Map<String, String> p) {
        Account account = null;
        for (Account candidate : accounts.values()) {
            if (candidate.uid.equals(p.get("uid"))) {
                account = candidate;
            }
        }
        if (account == null) {
            return result(20002);
        }
        int integral = intParam(p, "integral", 0);
        for (FeeType fee : feeTypes) {
            if (fee.id.equals(p.get("feedType")) && integral >= 0 && integral <= account.integral) {
                // an order no path marks paid: the stand-in serves no payment notification
                return obj("result", 0, "price", fee.price - integral / 100,
                        "out_trade_no", "T" + (nextId++));
            }
        }
        return result(90001);
    }

    // ---- recording solutions and conflicting apps

    private Json solution(Map<String, String> p) {
        Map<String, Integer> report = new LinkedHashMap<>();
        for (String field : SOLUTION_FIELDS) {
            report.put(field, intParam(p, field, 0));
        }
        solutions.computeIfAbsent(String.valueOf(p.get("model")), m -> new ArrayList<>()).add(report);
        return result(0);
    }

    private Json channel(Map<String, String> p) {
        List<Map<String, Integer>> reports = solutions.getOrDefault(String.valueOf(p.get("model")),
                new ArrayList<>());
        Map<String, Integer> best = null;
        int bestCount = 0;
        for (Map<String, Integer> report : reports) {
            int count = Collections.frequency(reports, report);
            if (count >= bestCount) {
                best = report;
                bestCount = count;
            }
        }
        List<Object> fields = new ArrayList<>();
        for (int i = 0; i < SOLUTION_FIELDS.length; i++) {
            fields.add(SOLUTION_FIELDS[i]);
            fields.add(best == null ? DEFAULT_SOLUTION[i] : best.get(SOLUTION_FIELDS[i]));
        }
        return obj("result", 0, "solution", obj(fields.toArray()));
    }

    private Json conflictApps() {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> app : conflictApps.entrySet()) {
            list.add(obj("subject", app.getValue(), "package", app.getKey()));
        }
        return obj("result", 0, "packages", arr(list));
    }

    /** conflict-apps.txt beside this class: "kind package" lines; # starts a comment. */
    private static Map<String, String> readConflictApps() {
        Map<String, String> apps = new LinkedHashMap<>();
        try (InputStream in = StandInServer.class.getResourceAsStream("conflict-apps.txt")) {
            for (String line : new String(readAll(in), StandardCharsets.UTF_8).split("\n")) {
                String[] kindAndPackage = line.trim().split("\\s+");
                if (kindAndPackage.length == 2 && !line.startsWith("#")) {
                    apps.put(kindAndPackage[1], kindAndPackage[0]);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return apps;
    }

    // ---- recordings

    private Json upload(Map<String, String> p, byte[] body) {
        Account account = sessions.get(String.valueOf(p.get("sessionid")));
        if (account == null) {
            return result(20001);
        }
        long fromPos = intParam(p, "frompos", -1);
        String key = p.get("uploadkey");
        Upload upload = null;
        if (isEmpty(key) || key.equals("null")) {
            for (Upload pending : uploads.values()) {
                if (fromPos > 0 && pending.account == account && pending.data.size() == fromPos
                        && String.valueOf(p.get("from")).equals(String.valueOf(pending.from))
                        && String.valueOf(p.get("to")).equals(String.valueOf(pending.to))
                        && String.valueOf(p.get("ext")).equals(String.valueOf(pending.ext))
                        && String.valueOf(p.get("alllength")).equals(pending.allLength)) {
                    upload = pending;
                }
            }
            if (upload == null && fromPos == 0) {
                upload = new Upload();
                upload.key = String.valueOf(nextId++);
                upload.account = account;
                upload.from = p.get("from");
                upload.to = p.get("to");
                upload.ext = p.get("ext");
                upload.allLength = String.valueOf(p.get("alllength"));
                upload.begin = System.currentTimeMillis();
                uploads.put(upload.key, upload);
            }
        } else {
            upload = uploads.get(key);
        }
        if (upload == null || upload.account != account || upload.data.size() != fromPos) {
            return result(90001);
        }
        boolean finish = "1".equals(p.get("finish"));
        int length = body.length;
        if (finish) {
            length -= SIGNATURE_LENGTH;
            if (length < 0 || !Arrays.equals(SIGNATURE_MAGIC,
                    Arrays.copyOfRange(body, length, length + SIGNATURE_MAGIC.length))) {
                return result(90001);
            }
        }
        upload.data.write(body, 0, length);
        if (finish) {
            uploads.remove(upload.key);
            Record record = new Record();
            record.id = upload.key;
            record.account = account;
            record.direction = account.mobile.equals(upload.to) ? 1 : 0;
            String number = record.direction == 1 ? upload.from : upload.to;
            record.number = number == null ? "" : number;
            record.ext = upload.ext == null ? "mp3" : upload.ext;
            record.begin = upload.begin;
            record.data = upload.data.toByteArray();
            record.duration = mp3Seconds(record.data);
            records.put(record.id, record);
        }
        return obj("result", 0, "uploadkey", upload.key);
    }

    /** The account's records, newest first. */
    private List<Record> recordsOf(Account account) {
        List<Record> list = new ArrayList<>();
        for (Record record : records.values()) {
            if (record.account == account) {
                list.add(record);
            }
        }
        list.sort(Comparator.comparingLong((Record r) -> r.begin).reversed());
        return list;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        int size = intParam(p, "pagesize", 20);
        int from = Math.min(list.size(), intParam(p, "pageindex", 0) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private Json sessionOverview(Account account, Map<String, String> p) {
        Map<String, List<Record>> byNumber = new LinkedHashMap<>();
        for (Record record : recordsOf(account)) {
            byNumber.computeIfAbsent(record.number, n -> new ArrayList<>()).add(record);
        }
        List<Object> list = new ArrayList<>();
        for (List<Record> group : page(new ArrayList<>(byNumber.values()), p)) {
            list.add(obj("number", group.get(0).number, "time", time(group.get(0).begin),
                    "count", String.valueOf(group.size())));
        }
        return "1".equals(p.get("total"))
                ? obj("result", 0, "sessions", arr(list), "total", byNumber.size())
                : obj("result", 0, "sessions", arr(list));
    }

    private Json sessionRecords(Account account, Map<String, String> p) {
        List<Record> matching = new ArrayList<>();
        for (Record record : recordsOf(account)) {
            if (record.number.equals(p.get("number"))
                    && record.kinglock == intParam(p, "kinglock", 0)) {
                matching.add(record);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Record record : page(matching, p)) {
            list.add(obj("recordid", record.id, "begintime", time(record.begin),
                    "duration", record.duration, "direction", String.valueOf(record.direction),
                    "note", record.note, "ext", record.ext, "listen", "0",
                    "download", record.downloaded ? "1" : "0", "size", record.data.length));
        }
        return "1".equals(p.get("total"))
                ? obj("result", 0, "callrecords", arr(list), "total", matching.size())
                : obj("result", 0, "callrecords", arr(list));
    }

    private Json note(Account account, Map<String, String> p) {
        Record record = records.get(p.get("recordid"));
        if (record == null || record.account != account) {
            return result(10100);
        }
        record.note = p.get("note") == null ? "" : p.get("note");
        return result(0);
    }

    private Json iobox(Account account, Map<String, String> p) {
        List<Object> failed = new ArrayList<>();
        Matcher array = Pattern.compile("\"fids\"\\s*:\\s*\\[(.*?)\\]")
                .matcher(String.valueOf(p.get("fids")));
        Matcher id = Pattern.compile("\"([^\"]*)\"").matcher(array.find() ? array.group(1) : "");
        while (id.find()) {
            Record record = records.get(id.group(1));
            if (record == null || record.account != account) {
                failed.add(id.group(1));
            } else {
                record.kinglock = intParam(p, "kinglock", 0);
            }
        }
        return obj("result", failed.isEmpty() ? 0 : 10100, "sfids", arr(failed));
    }

    private void download(HttpExchange ex, String attrs) throws IOException {
        Map<String, String> a = new HashMap<>();
        Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))")
                .matcher(String.valueOf(attrs));
        while (m.find()) {
            a.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        Account account = sessions.get(String.valueOf(a.get("grantkey")));
        if (account == null || !account.uid.equals(a.get("userid"))) {
            send(ex, 403, "text/plain", new byte[0]);
            return;
        }
        Record record = records.get(a.get("filekey"));
        if (record == null || record.account != account) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        int from = Math.max(0, Math.min(record.data.length, intParam(a, "offset", 0)));
        int to = Math.min(record.data.length, from + Math.max(0, intParam(a, "size", 0)));
        if (to == record.data.length) {
            record.downloaded = true;
        }
        send(ex, 200, "application/octet-stream", Arrays.copyOfRange(record.data, from, to));
    }

    /** Seconds of the MPEG audio layer III frames in data (0 if it holds none). */
    static int mp3Seconds(byte[] data) {
        int[] rates1 = {44100, 48000, 32000};
        int[] kbps1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] kbps2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        int i = 0;
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            i = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | data[9] & 0x7f);
        }
        double seconds = 0;
        while (i + 4 <= data.length) {
            int version = (data[i + 1] >> 3) & 3; // 3 MPEG 1, 2 MPEG 2, 0 MPEG 2.5
            int bitrate = (data[i + 2] >> 4) & 15;
            int rateIndex = (data[i + 2] >> 2) & 3;
            if ((data[i] & 0xff) != 0xff || (data[i + 1] & 0xe0) != 0xe0 || version == 1
                    || ((data[i + 1] >> 1) & 3) != 1 || bitrate == 0 || bitrate == 15 || rateIndex == 3) {
                i++;
                continue;
            }
            int rate = rates1[rateIndex] / (version == 3 ? 1 : version == 2 ? 2 : 4);
            int samples = version == 3 ? 1152 : 576;
            int kbps = (version == 3 ? kbps1 : kbps2)[bitrate];
            i += samples / 8 * kbps * 1000 / rate + ((data[i + 2] >> 1) & 1);
            seconds += (double) samples / rate;
        }
        return (int) Math.round(seconds);
    }

    // ---- web pages

    private void page(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        StringBuilder body = new StringBuilder();
        switch (path) {
            case "/testing": {
                Account account = accounts.get(p.get("mobile"));
                body.append("<h1>Testing</h1>");
                if ("success".equals(p.get("result"))) {
                    body.append("<p>Test finished.</p>");
                } else if (account == null) {
                    body.append("<p>No account for this number.</p>");
                } else {
                    body.append("<p>Account ").append(html(account.mobile)).append(": ")
                            .append(new String[] {"free", "trial VIP", "VIP"}[account.status()])
                            .append("</p>");
                }
                break;
            }
            case "/gold-rules":
                body.append("<h1>Gold rules</h1><ul>");
                for (Exchange exchange : exchanges) {
                    body.append("<li>").append(exchange.coins).append(" coins: ")
                            .append(html(exchange.subject)).append("</li>");
                }
                body.append("</ul>");
                break;
            case "/act/list":
                body.append("<h1>Activities</h1><p>No activities.</p>");
                break;
            case "/version":
                body.append("<h1>Version ").append(html(String.valueOf(p.get("ver")))).append("</h1>");
                break;
            case "/wapPay": {
                int integral = intParam(p, "integral", 0);
                body.append("<h1>Order</h1><p>Account ").append(html(String.valueOf(p.get("account"))))
                        .append("</p>");
                for (FeeType fee : feeTypes) {
                    if (fee.id.equals(p.get("feedType"))) {
                        body.append("<p>").append(html(fee.subject)).append(": ")
                                .append(fee.price - integral / 100).append(" (").append(integral)
                                .append(" points used)</p>");
                    }
                }
                body.append("<p>Online payment is not available; nothing is charged.</p>");
                break;
            }
            case "/":
                body.append("<h1>Questions and answers</h1><p>The answer for an error code: /code?code=CODE</p>");
                break;
            case "/code":
                body.append("<h1>Error code ").append(html(String.valueOf(p.get("code"))))
                        .append("</h1><p>No answer is written for this code yet.</p>");
                break;
            default:
                send(ex, 404, "text/plain", new byte[0]);
                return;
        }
        send(ex, 200, "text/html; charset=utf-8", ("<html><body><img src=\"" + IMAGE + "\">" + body
                + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int intParam(Map<String, String> p, String name, int otherwise) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").format(new Date(millis));
    }

    /** Decodes a=b&c=d; a value the client left unencoded is kept as sent. */
    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // kept as sent
            }
            map.put(name, value);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void sendJson(HttpExchange ex, Json json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.text.getBytes(StandardCharsets.UTF_8));
    }

    private static Json result(int code) {
        return obj("result", code);
    }

    /** A JSON value written as it is. */
    private static final class Json {
        final String text;

        Json(String text) {
            this.text = text;
        }
    }

    /** A JSON object of name/value pairs. */
    private static Json obj(Object... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(value(pairs[i])).append(':').append(value(pairs[i + 1]));
        }
        return new Json(sb.append('}').toString());
    }

    private static Json arr(List<Object> items) {
        StringBuilder sb = new StringBuilder("[");
        for (Object item : items) {
            sb.append(sb.length() == 1 ? "" : ",").append(value(item));
        }
        return new Json(sb.append(']').toString());
    }

    private static String value(Object v) {
        if (v instanceof Json) {
            return ((Json) v).text;
        }
        if (v instanceof Number || v instanceof Boolean) {
            return String.valueOf(v);
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : String.valueOf(v).toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
