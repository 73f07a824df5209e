/*
 * Stand-in for the game's own server, which is not part of this project and is not rebuilt.
 * A plain program that lets the app's code run on this machine:
 * - HTTP (com.sun.net.httpserver): "chooseServer" answers {proto, host, port} of the socket.io
 *   server below; "upload" keeps a posted photo (multipart part "photos") in memory and answers
 *   {isUploaded, image}; the uploaded photos are served back under "uploads/"; the more-games
 *   list ("marketing/moreGame.php") answers {games: [{id, n, pn, i}]}, the studio's other games.
 * - socket.io (netty-socketio) on 127.0.0.1: the client emits "req" {en, data} and reads "res"
 *   {en, data}; each request gets the reply its screen reads, built from the request and a small
 *   in-memory state (users, buddies, chats, notifications, teams, tables, tournaments).
 * Start: GameServer server = GameServer.start(); point the app's server URL at server.httpUrl().
 * A test may also send the pushes that no request triggers (push, signedInElsewhere), drop a
 * user's socket (drop), set the update flag (forceDownload) and read the request names (received).
 */
package gameserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class GameServer {

    /** Suit letters of the card codes "<suit>-<rank>" that the client's deal reader knows. */
    static final String[] SUITS = {"K", "F", "S", "L"};
    static final String[] LEVEL_NAMES = {"Beginner", "Amateur", "Skilled", "Expert", "Master", "Grand Master"};
    static final String[][] WORLD = {
            {"India", "Delhi", "Mumbai", "Kolkata", "Chennai", "Jaipur"},
            {"France", "Paris", "Lyon", "Marseille", "Nice", "Bordeaux"},
            {"Japan", "Tokyo", "Osaka", "Kyoto", "Sapporo", "Nagoya"},
            {"Brazil", "Rio", "Sao Paulo", "Salvador", "Recife", "Manaus"}};

    /** The in-game chat's preset phrases (CMR); SCM's "mid" is an index into them. */
    static final List<String> CHAT_PHRASES = Arrays.asList("Hello!", "Good luck!", "Nice move!", "Well played!",
            "Hurry up!", "Oops!", "Thanks!", "Good game!");

    final Object lock = new Object();
    final Random random = new Random();
    final ObjectMapper mapper = new ObjectMapper();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    final HttpServer http;
    final SocketIOServer io;
    final int socketPort;

    /** Minutes of a match (GCR "time", config GAME_TIME). */
    public volatile double gameMinutes = 5;
    /** Wait in a tournament lobby before its empty seats are given to robot players. */
    public volatile long lobbyMillis = 15000;
    /** Pause of a robot player between two foundation cards. */
    public volatile long robotStepMillis = 7000;
    /** Wait after a tournament loss before a new tournament may start without Magic. */
    public volatile long cooldownMillis = 5 * 60 * 1000;
    /** Time between two Magic boxes (GMBB opens one, then its countdown runs). */
    public volatile long magicBoxMillis = 4L * 3600 * 1000;
    /** The update flag of the user-data reply (CUD forceDownload): 0 none, 1 optional update, other mandatory. */
    public volatile int forceDownload = 0;
    /** The config's "new_features" flag: the app then shows its new-features screen once. */
    public volatile boolean newFeatures = false;
    /** The card that the next lucky draw (DLW) picks; empty: a random card. */
    public volatile String nextLuckyCard = "";
    /** The names ("en") of the requests received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    /** The studio's games that the more-games list offers (all but the asking one). */
    public final List<Map<String, Object>> moreGames = Arrays.asList(
            map("id", "solitaire3", "n", "Solitaire Multiplayer", "pn", "com.welritia.solitairethreemultiplayer"),
            map("id", "marathon", "n", "Solitaire Marathon", "pn", "com.welritia.solitairemarathon"),
            map("id", "spider", "n", "Spider Duel", "pn", "com.welritia.spiderduel"),
            map("id", "freecell", "n", "FreeCell Friends", "pn", "com.welritia.freecellfriends"));

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> robots = new HashMap<>();
    final Map<String, String> userByLogin = new HashMap<>();
    final Map<UUID, User> userBySession = new HashMap<>();
    final Map<String, Table> tables = new HashMap<>();
    final Map<String, Team> teams = new LinkedHashMap<>();
    final Map<String, byte[]> photos = new HashMap<>();
    final List<Map<String, Object>> publicChat = new ArrayList<>();
    final List<Map<String, Object>> privateChat = new ArrayList<>();
    final List<Object> luckyWinners = new ArrayList<>();
    final Map<String, Tournament> lobbies = new HashMap<>();
    String luckyCard = "", luckyDay = "";
    final Set<String> paidOrders = new LinkedHashSet<>();
    final List<User> headToHeadQueue = new ArrayList<>();
    Tournament openTournament;
    int nextId = 1;

    // ------------------------------------------------------------------ start / stop

    public static GameServer start() throws IOException {
        return new GameServer();
    }

    GameServer() throws IOException {
        try (ServerSocket probe = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            socketPort = probe.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        io.addConnectListener(client -> {
            send(client, "config", configData());
            releasePolls(client, 20);
        });
        io.addDisconnectListener(this::onDisconnect);
        io.addEventListener("req", Map.class, (client, request, ack) -> onRequest(client, request));
        io.start();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::onHttp);
        http.start();
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String socketUrl() {
        return "http://127.0.0.1:" + socketPort;
    }

    public void stop() {
        timer.shutdownNow();
        io.stop();
        http.stop(0);
    }

    /** Marks a store order as paid; storeOrder credits only orders marked so (no purchase is verified here). */
    public void acceptPurchase(String orderId) {
        synchronized (lock) {
            paidOrders.add(orderId);
        }
    }

    /** Sends a push that no request triggers (rError, Mmn, Mmr ...) to a signed-in user. */
    public void push(String userId, String en, Object data) {
        synchronized (lock) {
            send(users.get(userId), en, data);
        }
    }

    /** Tells a signed-in user's socket that the account has signed in on another device (rError). */
    public void signedInElsewhere(String userId) {
        synchronized (lock) {
            signedInElsewhere(users.get(userId));
        }
    }

    /** rError carries its text at the top, where the notice screen reads it ("Message"). */
    void signedInElsewhere(User user) {
        user.client.sendEvent("res", map("en", "rError", "Message", "Your account is signed in on another device.", "data", map()));
        userBySession.remove(user.client.getSessionId());
    }

    /** Closes a signed-in user's socket from the server's side, as a dropped connection does. */
    public void drop(String userId) {
        synchronized (lock) {
            users.get(userId).client.disconnect();
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer server = start();
        System.out.println("Game server stand-in: server URL " + server.httpUrl() + "  socket.io " + server.socketUrl());
    }

    // ------------------------------------------------------------------ HTTP

    void onHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int status = 200;
        if (path.endsWith("/chooseServer")) {
            body = json(map("proto", "http", "host", "127.0.0.1", "port", String.valueOf(socketPort)));
        } else if (path.endsWith("/upload") && "POST".equals(exchange.getRequestMethod())) {
            byte[] photo = multipartPart(exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()), "photos");
            String image = "";
            if (photo != null) {
                synchronized (lock) {
                    image = "uploads/" + newId("p") + ".jpg";
                    photos.put(image, photo);
                }
            }
            body = json(map("isUploaded", photo != null, "image", image));
        } else if (path.contains("/uploads/")) {
            synchronized (lock) {
                body = photos.get(path.substring(path.indexOf("uploads/")));
            }
            type = "image/jpeg";
            if (body == null) {
                body = new byte[0];
                status = 404;
            }
        } else if (path.endsWith("/moreGame.php")) {
            String query = exchange.getRequestURI().getQuery() == null ? "" : "&" + exchange.getRequestURI().getQuery();
            List<Object> games = new ArrayList<>();
            for (Map<String, Object> game : moreGames) {
                if (!query.contains("&id=" + game.get("id"))) {
                    Map<String, Object> entry = new LinkedHashMap<>(game);
                    entry.put("i", httpUrl() + "games/" + game.get("id") + ".png");
                    games.add(entry);
                }
            }
            body = json(map("games", games));
        } else if (path.endsWith("/rewardedVideo")) {
            body = json(Stores.rewardedVideo(this, exchange.getRequestURI().getQuery()));
        } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
            body = placeholderImage(path);
            type = "image/png";
        } else {
            body = new byte[0];
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Images named by the replies (avatars, flags, levels, decks, store art) are not served: each path gets a plain square of its own colour. */
    static byte[] placeholderImage(String path) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (path.hashCode() & 0xbfbfbf);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Returns the bytes of the multipart part with the given name, or null. */
    static byte[] multipartPart(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"" + name + "\"")) {
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    byte[] json(Object value) throws IOException {
        return mapper.writeValueAsBytes(value);
    }

    // ------------------------------------------------------------------ model

    final class User {
        final String id;
        String name, pp, ult = "GUEST", fId = "", email = "", gender = "", countryFlag = "flags/in.png";
        String autoFoundation = "on", teamId, tableId, pendingChallenge;
        int coin = 1000, magic = 5, xp, isNew = 1, deck = 1, played, won, tournaments, tournamentWins, coinWon,
                weekly, dailyDay, referrals, luckyWins, cqDone, isShared, isLiked;
        long dailyAt, magicBoxAt, cooldownUntil, freePlayAt;
        boolean robot, online, stuck;
        SocketIOClient client;
        Tournament tournament;
        final Set<String> buddies = new LinkedHashSet<>(), blocked = new LinkedHashSet<>(),
                buddyRequests = new LinkedHashSet<>(), invited = new LinkedHashSet<>(), teamInvites = new LinkedHashSet<>();
        final Set<Integer> decks = new LinkedHashSet<>(Collections.singletonList(1)),
                avatars = new LinkedHashSet<>(Collections.singletonList(1));
        final Set<String> luckyCards = new LinkedHashSet<>();
        final List<Map<String, Object>> notifications = new ArrayList<>(), history = new ArrayList<>();
        final Map<String, Integer> stars = new HashMap<>();
        final Map<String, Integer> questProgress = new HashMap<>();
        final Set<String> questClaimed = new LinkedHashSet<>();

        User(String id, String name, String pp) {
            this.id = id;
            this.name = name;
            this.pp = pp;
        }

        int level() {
            return Math.min(LEVEL_NAMES.length, 1 + xp / 100);
        }

        String levelImage() {
            return "levels/" + level() + ".png";
        }

        /** The user as the game's player records carry it (GCR, UR, tournament groups). */
        Map<String, Object> player() {
            return map("_id", id, "un", name, "pp", pp, "countryFlag", countryFlag, "level", levelImage(),
                    "det", "android", "userId", id);
        }

        Map<String, Object> listEntry() {
            return map("_id", id, "id", id, "un", name, "name", name, "pp", pp, "fId", fId, "det", "android",
                    "online", online ? 1 : 0, "isOnline", online ? 1 : 0, "levelName", LEVEL_NAMES[level() - 1],
                    "countryFlag", countryFlag, "f_magic", 1, "is", blocked.isEmpty() ? 0 : 1);
        }
    }

    final class Seat {
        final User user;
        final Set<String> sent = new LinkedHashSet<>();
        int p, b, lk;
        long lastAt;
        final int[] robotNext = new int[4];

        Seat(User user) {
            this.user = user;
        }

        int score() {
            return p + b + lk;
        }

        Map<String, Object> details() {
            return map("p", p, "b", b, "lk", lk);
        }
    }

    final class Table {
        final String id = newId("t");
        final Seat[] seats;
        final String mode;
        final Tournament tournament;
        final double minutes;
        final long startedAt = System.currentTimeMillis();
        boolean over, robotStarted, endTimerStarted;
        int pair;
        final List<ScheduledFuture<?>> tasks = new ArrayList<>();

        Table(String mode, Tournament tournament, User one, User two) {
            this.mode = mode;
            this.tournament = tournament;
            this.seats = new Seat[]{new Seat(one), new Seat(two)};
            this.minutes = gameMinutes;
        }

        Seat seatOf(User user) {
            return seats[0].user == user ? seats[0] : seats[1].user == user ? seats[1] : null;
        }

        Seat other(Seat seat) {
            return seats[0] == seat ? seats[1] : seats[0];
        }
    }

    final class Tournament {
        final String id = newId("tr");
        final List<User> players = new ArrayList<>();
        final boolean world;
        final int country, city;
        int round;
        List<User> alive = new ArrayList<>();
        int openTables;
        User[] winners;
        ScheduledFuture<?> startTask;

        Tournament(boolean world, int country, int city) {
            this.world = world;
            this.country = country;
            this.city = city;
        }
    }

    final class Team {
        final String id = newId("tm");
        String name;
        String admin;
        final Set<String> members = new LinkedHashSet<>(), requests = new LinkedHashSet<>();
        int score;

        int score() {
            int total = score;
            for (String member : members) {
                User user = users.get(member);
                total += user == null ? 0 : user.weekly;
            }
            return total;
        }

        Map<String, Object> info() {
            List<Object> memberList = new ArrayList<>();
            for (String member : members) {
                memberList.add(users.get(member).listEntry());
            }
            return map("_id", id, "t_id", id, "team_id", id, "name", name, "score", score(), "size", members.size(),
                    "request", requests.size(), "team_member", memberList, "admin", admin);
        }
    }

    String newId(String prefix) {
        return prefix + Long.toHexString(System.nanoTime() & 0xffffffL) + (nextId++);
    }

    // ------------------------------------------------------------------ sending

    /**
     * While a client still polls, a noop each half second answers its waiting poll, as socket.io
     * servers do while a client upgrades: this server answers the upgrade probe with one noop only,
     * and a poll that the client sends just before the probe would otherwise wait until the upgrade
     * times out (10 s) and the connection drops.
     */
    void releasePolls(SocketIOClient client, int times) {
        if (times > 0 && client.getTransport() == Transport.POLLING) {
            client.send(new Packet(PacketType.NOOP));
            timer.schedule(() -> releasePolls(client, times - 1), 500, TimeUnit.MILLISECONDS);
        }
    }

    void send(SocketIOClient client, String en, Object data) {
        if (client != null) {
            client.sendEvent("res", map("en", en, "data", data));
        }
    }

    void send(User user, String en, Object data) {
        if (user != null && !user.robot) {
            send(user.client, en, data);
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            result.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return result;
    }

    static String text(Map<?, ?> data, String... keys) {
        for (String key : keys) {
            Object value = data.get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        }
        return "";
    }

    static int number(Map<?, ?> data, String key, int otherwise) {
        try {
            return (int) Double.parseDouble(text(data, key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    Map<String, Object> configData() {
        return map("android_like_btn", true, "invite_friend_bonus", 1, "VIDEO_REWARD", false, "Offer_wall", true,
                "Interstitial_AD", 0, "comimngsoon_world", "world/comingsoon.png", "isShare_magic", 1,
                "isLike_magic", 1, "new_features", newFeatures, "free_card_play", 1, "FB_MAGIC_NOTIFICATION", "1",
                "ANDROID_LINK", httpUrl(), "TOURNAMENT_POST", 0, "coinToMagic", map("coin", 100, "magic", 1),
                "BASE_URL", httpUrl(), "GAME_TIME", gameMinutes, "feedback_fb", "0", "feedback_fb_link", "",
                "TEAM_SIZE", 5, "TM_WIN_MAGIC", Arrays.asList(10, 5, 3), "TEAM_TOURNA_POINT", Arrays.asList(3, 2, 1),
                "TEAM_H2H_POINT", Arrays.asList(1, 0, 0));
    }

    // ------------------------------------------------------------------ requests

    @SuppressWarnings("unchecked")
    void onRequest(SocketIOClient client, Map<?, ?> request) {
        String en = text(request, "en");
        received.add(en);
        Map<String, Object> data = request.get("data") instanceof Map ? (Map<String, Object>) request.get("data") : new HashMap<>();
        synchronized (lock) {
            try {
                handle(client, en, data);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    void onDisconnect(SocketIOClient client) {
        synchronized (lock) {
            User user = userBySession.remove(client.getSessionId());
            if (user != null && user.client == client) {
                user.online = false;
                headToHeadQueue.remove(user);
                final Table table = user.tableId == null ? null : tables.get(user.tableId);
                if (table != null && !table.over) {
                    final User left = user;
                    later(20000, () -> {
                        if (!table.over && !left.online) {
                            endTable(table, table.other(table.seatOf(left)), "disconnect");
                        }
                    });
                }
            }
        }
    }

    void later(long millis, Runnable task) {
        timer.schedule(() -> {
            synchronized (lock) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    User otherUser(Map<String, Object> data, String... keys) {
        return users.get(text(data, keys));
    }

    void handle(SocketIOClient client, String en, Map<String, Object> data) {
        User me = userBySession.get(client.getSessionId());
        if (en.equals("GuestSignup") || en.equals("FBSignup")) {
            signup(client, en, data);
            return;
        }
        if (me == null && en.equals("RJTABLE")) {
            me = users.get(text(data, "userId"));
            if (me != null) {
                bind(me, client);
            }
        }
        if (me == null) {
            return;
        }
        // Each part answers the requests it knows; a request whose reply no screen reads gets none.
        boolean known = Matches.handle(this, me, en, data) || Stores.handle(this, me, en, data) || Social.handle(this, me, en, data);
    }

    void signup(SocketIOClient client, String en, Map<String, Object> data) {
        boolean facebook = en.equals("FBSignup");
        String login = facebook ? "FB:" + text(data, "fId") : "GUEST:" + text(data, "dids", "sno");
        User user = users.get(userByLogin.get(login));
        User guest = users.get(userByLogin.get("GUEST:" + text(data, "dids", "sno")));
        if (user == null && facebook && guest != null && "GUEST".equals(guest.ult)) {
            user = guest;
            userByLogin.put(login, user.id);
        }
        if (user == null) {
            String name = text(data, "name");
            String pp = text(data, "pp");
            user = new User(newId("u"), name.isEmpty() ? "Guest" + nextId : name, pp.length() >= 5 ? pp : "avatars/1.png");
            users.put(user.id, user);
            userByLogin.put(login, user.id);
            user.dailyAt = System.currentTimeMillis();
        } else {
            user.isNew = 0;
            if (!text(data, "name").isEmpty()) {
                user.name = text(data, "name");
            }
            if (text(data, "pp").length() >= 5) {
                user.pp = text(data, "pp");
            }
        }
        user.ult = facebook ? "FB" : "GUEST";
        user.fId = text(data, "fId");
        user.email = text(data, "email");
        user.gender = text(data, "gender");
        User referrer = users.get(text(data, "giftCode"));
        Map<String, Object> gift = null;
        if (referrer != null && referrer != user) {
            if (user.isNew == 1) {
                referrer.referrals++;
                user.coin += 500;
                user.magic += 1;
                gift = map("coin", 500, "magic", 1);
            } else {
                gift = map("msg", "Already Use");
            }
        }
        if (user.client != null && user.client != client && user.online) {
            signedInElsewhere(user);
        }
        bind(user, client);
        if (gift != null) {
            send(user, "GPGC", gift);
        }
        send(user, "CMR", CHAT_PHRASES);
        List<Object> weekly = Social.weeklyWinners(this);
        if (!weekly.isEmpty()) {
            send(user, "WWS", map("users", weekly));
        }
        send(user, "CUD", userData(user));
        if (user.isNew == 0) {
            send(user, "NC", counts(user));
        }
    }

    void bind(User user, SocketIOClient client) {
        user.client = client;
        user.online = true;
        userBySession.put(client.getSessionId(), user);
    }

    Map<String, Object> userData(User user) {
        long day = 24L * 3600 * 1000;
        boolean daily = System.currentTimeMillis() - user.dailyAt >= day;
        return map("_id", user.id, "ult", user.ult, "un", user.name, "pp", user.pp, "fId", user.fId,
                "coin", user.coin, "magic", user.magic, "level", map("name", LEVEL_NAMES[user.level() - 1],
                        "no", user.level(), "image", user.levelImage()),
                "isNew", user.isNew, "rifc", user.referrals, "cq_done", user.cqDone, "autoFoundation", user.autoFoundation,
                "isStucked", user.stuck, "isShared", user.isShared, "isLiked", user.isLiked, "countryFlag", user.countryFlag,
                "deck", "decks/" + user.deck + ".png", "rfl", httpUrl() + "?id=" + user.id, "tpost", false,
                "video_reward_btn", user.dailyDay == 0 || daily, "Inte_ad_watch", false, "forceDownload", forceDownload,
                "fs", daily ? "magic" : "bonus", "collectLucky", user.luckyWins > 0 ? 1 : 0);
    }

    Map<String, Object> counts(User user) {
        int chats = 0;
        for (Map<String, Object> message : privateChat) {
            if (user.id.equals(message.get("tu")) && Boolean.FALSE.equals(message.get("read"))) {
                chats++;
            }
        }
        return map("cnt", chats + user.notifications.size(), "noti", user.notifications.size(), "msg", chats);
    }

    void notify(User user, String type, User from, String message, int magic) {
        user.notifications.add(0, map("id", from == null ? "" : from.id, "nid", newId("n"), "name",
                from == null ? "" : from.name, "msg", message, "mt", type, "date", System.currentTimeMillis(),
                "pp", from == null ? "" : from.pp, "magic", magic));
        send(user, "NC", counts(user));
    }

    void addCoin(User user, int coin, String reason) {
        user.coin += coin;
        user.history.add(0, map("status", coin >= 0 ? "plus" : "minus", "coin", Math.abs(coin), "magic", 0, "resion", reason,
                "date", System.currentTimeMillis()));
        send(user, "updateCoin", map("coin", user.coin));
    }

    void addMagic(User user, int magic) {
        user.magic += magic;
        send(user, "updateMagic", map("magic", user.magic));
    }

    // ------------------------------------------------------------------ the card table

    /** A shuffled deal: tableau rows of 1..7 cards, then the 24 stock cards, as "<suit>-<rank>". */
    List<String> shuffledDeck() {
        List<String> cards = new ArrayList<>();
        for (String suit : SUITS) {
            for (int rank = 1; rank <= 13; rank++) {
                cards.add(suit + "-" + rank);
            }
        }
        Collections.shuffle(cards, random);
        return cards;
    }

    /** The tutorial's deal: the two Aces and the hinted move lie where its scripted steps point. */
    List<String> tutorialDeck() {
        List<String> cards = shuffledDeck();
        String[] fixed = {"L-1", "S-10", "K-1", "", "", "K-5", "", "", "", "S-8", "", "", "", "", "F-9",
                "", "", "", "", "", "L-12", "", "", "", "", "", "", "F-3"};
        for (int i = 0; i < fixed.length; i++) {
            if (!fixed[i].isEmpty()) {
                Collections.swap(cards, i, cards.indexOf(fixed[i]));
            }
        }
        return cards;
    }

    Table openTable(String mode, Tournament tournament, User one, User two) {
        Table table = new Table(mode, tournament, one, two);
        tables.put(table.id, table);
        List<String> cards = mode.equals("tutorial") ? tutorialDeck() : shuffledDeck();
        List<List<String>> tableCards = new ArrayList<>();
        int index = 0;
        for (int row = 0; row < 7; row++) {
            tableCards.add(new ArrayList<>(cards.subList(index, index + row + 1)));
            index += row + 1;
        }
        List<String> stockCards = new ArrayList<>(cards.subList(index, 52));
        for (Seat seat : table.seats) {
            seat.user.tableId = table.id;
            User opponent = table.other(seat).user;
            send(seat.user, "GCR", map("tableId", table.id, "userDetail", seat.user.player(),
                    "compUserDetail", opponent.player(), "user", Arrays.asList(seat.user.player(), opponent.player()),
                    "tableCards", tableCards, "stockCards", stockCards, "time", table.minutes, "mode", mode));
        }
        long millis = (long) (table.minutes * 60000) + 8000;
        table.tasks.add(timer.schedule(() -> {
            synchronized (lock) {
                if (!table.over) {
                    endTable(table, null, table.id);
                }
            }
        }, millis, TimeUnit.MILLISECONDS));
        if (!mode.equals("tutorial")) {
            startRobots(table);
        }
        return table;
    }

    void startRobots(final Table table) {
        if (table.robotStarted) {
            return;
        }
        table.robotStarted = true;
        for (final Seat seat : table.seats) {
            if (seat.user.robot) {
                table.tasks.add(timer.scheduleWithFixedDelay(() -> {
                    synchronized (lock) {
                        if (!table.over) {
                            robotStep(table, seat);
                        }
                    }
                }, robotStepMillis, robotStepMillis, TimeUnit.MILLISECONDS));
            }
        }
    }

    /** A robot player sends the next card of one of its foundations. */
    void robotStep(Table table, Seat seat) {
        List<Integer> open = new ArrayList<>();
        for (int suit = 0; suit < 4; suit++) {
            if (seat.robotNext[suit] < 13) {
                open.add(suit);
            }
        }
        if (!open.isEmpty()) {
            int suit = open.get(random.nextInt(open.size()));
            seat.robotNext[suit]++;
            foundationCard(table, seat, SUITS[suit], seat.robotNext[suit]);
        }
    }

    /**
     * Scores a foundation card: one point for the card, one bonus point if the opponent has not
     * sent the same card yet; the player who completes all 52 cards first gets ten more (lk).
     */
    void foundationCard(Table table, Seat seat, String suit, int rank) {
        String card = suit + "-" + rank;
        if (table.over || !seat.sent.add(card)) {
            return;
        }
        Seat opponent = table.other(seat);
        int points = 1;
        seat.p++;
        if (!opponent.sent.contains(card)) {
            seat.b++;
            points++;
        }
        seat.lastAt = System.nanoTime();
        if (seat.sent.size() == 52 && opponent.sent.size() < 52) {
            seat.lk = 10;
            points += 10;
        }
        send(seat.user, "FCS", map("sc", seat.score(), "ps", points, "c", card));
        send(opponent.user, "CFC", map("sc", seat.score(), "ds", suit.equals("S") ? "C" : suit, "cc", card));
        if (seat.sent.size() == 52) {
            endTable(table, seat, table.id);
        }
    }

    /** Ends a table; winner null means by score (equal scores: a draw, or in a tournament the earlier scorer). */
    void endTable(Table table, Seat winner, String message) {
        if (table.over) {
            return;
        }
        table.over = true;
        for (ScheduledFuture<?> task : table.tasks) {
            task.cancel(false);
        }
        Seat one = table.seats[0], two = table.seats[1];
        if (winner == null && one.score() != two.score()) {
            winner = one.score() > two.score() ? one : two;
        }
        if (winner == null && table.tournament != null) {
            winner = one.lastAt != 0 && (two.lastAt == 0 || one.lastAt < two.lastAt) ? one : two;
        }
        for (Seat seat : table.seats) {
            User user = seat.user;
            int level = user.level();
            user.tableId = null;
            user.played++;
            if (seat == winner) {
                user.won++;
                user.xp += 20;
                user.weekly += seat.score();
            } else {
                user.xp += 5;
            }
            progressQuests(user, seat == winner, seat.p);
            if (user.level() > level && !user.robot) {
                int next = Math.min(LEVEL_NAMES.length, user.level() + 1);
                user.magic += user.level();
                send(user, "updateLevel", map("oLevel", LEVEL_NAMES[level - 1], "cLevel", LEVEL_NAMES[user.level() - 1],
                        "nLevel", LEVEL_NAMES[next - 1], "clImage", user.levelImage(), "nlImage", "levels/" + next + ".png",
                        "cLevelNumber", user.level(), "target", next * 100, "user", user.xp, "magic", user.magic));
            }
        }
        if (table.tournament != null) {
            Matches.tournamentTableEnded(this, table, winner, message);
            return;
        }
        for (Seat seat : table.seats) {
            String status = winner == null ? "draw" : seat == winner ? "win" : "lose";
            Seat opponent = table.other(seat);
            if (status.equals("win") && !table.mode.equals("tutorial")) {
                addCoin(seat.user, 100, "Head to head win");
            }
            send(seat.user, "winnerScreen", result(seat, opponent, status, message));
        }
        if (winner == null && !table.mode.equals("tutorial") && one.user.online && two.user.online) {
            final User first = one.user, second = two.user;
            final String mode = table.mode;
            later(6000, () -> {
                if (first.tableId == null && second.tableId == null && first.online && second.online) {
                    openTable(mode, null, first, second);
                }
            });
        }
    }

    Map<String, Object> result(Seat seat, Seat opponent, String status, String message) {
        return map("status", status, "msg", message, "sd", seat.details(), "osd", opponent.details(),
                "ud", map("un", seat.user.name, "_id", seat.user.id), "oud", map("un", opponent.user.name, "_id", opponent.user.id),
                "score", seat.score(), "oppScore", opponent.score(), "coin", seat.user.coin, "magic", seat.user.magic);
    }

    User robot() {
        User robot = new User(newId("r"), "Robot " + (1 + random.nextInt(99)), "avatars/" + (1 + random.nextInt(8)) + ".png");
        robot.robot = true;
        robot.online = true;
        robots.put(robot.id, robot);
        return robot;
    }

    // ------------------------------------------------------------------ quests (progress kept with the user)

    static final String[][] QUESTS = {
            // tag, type, name, goal, coin, magic
            {"play3", "daily", "Play 3 games", "3", "100", "0"},
            {"win2", "daily", "Win 2 games", "2", "150", "1"},
            {"cards100", "daily", "Send 100 cards to foundation", "100", "200", "1"},
            {"win10", "challenge", "Win 10 games", "10", "500", "2"},
            {"play25", "life_time", "Play 25 games", "25", "400", "2"},
            {"cards1000", "life_time", "Send 1000 cards to foundation", "1000", "1000", "5"}};

    void progressQuests(User user, boolean won, int cards) {
        if (user.robot) {
            return;
        }
        int before = completedQuests(user);
        for (String[] quest : QUESTS) {
            int add = quest[0].startsWith("play") ? 1 : quest[0].startsWith("win") ? (won ? 1 : 0) : cards;
            user.questProgress.merge(quest[0], add, Integer::sum);
        }
        if (completedQuests(user) > before) {
            send(user, "quest_complete", map("qcount", completedQuests(user), "dqcount", completedQuests(user, "daily"),
                    "lqcount", completedQuests(user, "life_time")));
        }
    }

    int completedQuests(User user, String... types) {
        int count = 0;
        for (String[] quest : QUESTS) {
            if ((types.length == 0 || quest[1].equals(types[0])) && !user.questClaimed.contains(quest[0])
                    && user.questProgress.getOrDefault(quest[0], 0) >= Integer.parseInt(quest[3])) {
                count++;
            }
        }
        return count;
    }
}
