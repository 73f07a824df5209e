/*
 * Part of the game server stand-in (see GameServer): coins, Magic and the stores. The plans
 * (magicStore, coinStore, ComboStore, DoubleStore, UserStore, allStore), purchases (storeOrder
 * credits only orders that a test marked paid with GameServer.acceptPurchase; nothing is verified
 * here), conversion (CCTM), gifts (send_magic, referrer_bonus), daily rewards (DBI/CFDM), the
 * magic box (GMBS/GMBB), the lucky draw (LCS/DLW/clucky), decks and avatars, and the ad network's
 * reward callback for a watched rewarded video (HTTP "rewardedVideo").
 */
package gameserver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gameserver.GameServer.User;

import static gameserver.GameServer.map;
import static gameserver.GameServer.number;
import static gameserver.GameServer.text;

final class Stores {

    private Stores() {
    }

    // _id, store type, coin, magic, extra coin, extra magic, percent off, base price, price, title
    static final Object[][] PLANS = {
            {"coin1", "coin", 1000, 0, 0, 0, 0, 0.99, 0.99, "1,000 Coins"},
            {"coin2", "coin", 6000, 0, 0, 0, 10, 5.49, 4.99, "6,000 Coins"},
            {"coin3", "coin", 13000, 0, 0, 0, 20, 12.49, 9.99, "13,000 Coins"},
            {"coin4", "coin", 70000, 0, 0, 0, 30, 69.99, 49.99, "70,000 Coins"},
            {"magic1", "magic", 0, 10, 0, 0, 0, 0.99, 0.99, "10 Magic"},
            {"magic2", "magic", 0, 60, 0, 0, 10, 5.49, 4.99, "60 Magic"},
            {"magic3", "magic", 0, 130, 0, 0, 20, 12.49, 9.99, "130 Magic"},
            {"magic4", "magic", 0, 700, 0, 0, 30, 69.99, 49.99, "700 Magic"},
            {"combo1", "combo", 5000, 25, 0, 0, 50, 9.99, 4.99, "Combo Offer"},
            {"double1", "double", 0, 10, 0, 0, 0, 2.99, 2.99, "Double Magic"},
            {"usercoin1", "user", 3000, 0, 1500, 0, 0, 2.99, 2.99, "Coin Offer"},
            {"usermagic1", "user", 0, 20, 0, 10, 0, 2.99, 2.99, "Magic Offer"},
            {"luckycard1", "lucky", 0, 0, 0, 0, 0, 0.99, 0.99, "Lucky Card"}};
    static final int[][] DAILY = {{1, 0}, {2, 0}, {3, 60}, {4, 0}, {5, 120}};
    static final int[][] MAGIC_BOX = {{1, 100}, {0, 500}, {2, 0}, {0, 1000}, {3, 250}};
    static final String[][] DECKS = {{"1", "Classic", "0"}, {"2", "Ocean", "500"}, {"3", "Royal", "1500"}, {"4", "Gold", "3000"}};
    static final int LUCKY_MAGIC = 50;

    static Map<String, Object> plan(Object[] row) {
        String id = (String) row[0];
        return map("_id", id, "storeType", row[1], "coin", row[2], "magic", row[3], "extracoin", row[4],
                "extramagic", row[5], "per", row[6], "basePrice", row[7], "BasePrice", row[7], "Price", row[8],
                "PlanTitle", row[9], "PlanDescription", row[9], "SortOrder", 1, "InAppIdAndroid", id, "InAppId", id,
                "PlanImage", "store/" + id + ".png", "coinImage", "store/coin.png", "magicImage", "store/magic.png",
                "bonusTitle", row[9], "bonusNote", "Limited offer", "coinText", row[2] + " Coins", "magicText", row[3] + " Magic",
                "type", id.startsWith("usercoin") ? "user's coin offer" : "user's magic offer",
                "offer", map("day", 7, "multi", 2));
    }

    static Object[] row(String id) {
        for (Object[] row : PLANS) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }

    static List<Object> plans(String storeType) {
        List<Object> result = new ArrayList<>();
        for (Object[] row : PLANS) {
            if (row[1].equals(storeType)) {
                result.add(plan(row));
            }
        }
        return result;
    }

    static Map<String, Object> store(String storeType) {
        return map("plan", plans(storeType), "storeType", storeType);
    }

    static boolean handle(GameServer s, User me, String en, Map<String, Object> data) {
        long now = System.currentTimeMillis();
        switch (en) {
            case "magicStore":
                s.send(me, "magicStore", store("magic"));
                return true;
            case "coinStore":
                s.send(me, "coinStore", store("coin"));
                return true;
            case "ComboStore":
                s.send(me, "ComboStore", map("plan", plan(row("combo1")), "storeType", "combo"));
                return true;
            case "DoubleStore":
                s.send(me, "DoubleStore", map("plan", plan(row("double1")), "storeType", "double",
                        "is_buy", me.questClaimed.contains("double1") ? 1 : 0, "claim", 0, "day", 7));
                return true;
            case "UserStore":
                s.send(me, "UserStore", store("user"));
                return true;
            case "allStore":
                s.send(me, "allStore", map("coin_store", store("coin"), "magic_store", store("magic"),
                        "bones_store", map("plan", plan(row("combo1")), "storeType", "combo"), "coin", me.coin, "magic", me.magic));
                return true;
            case "storeOrder": {
                Object[] row = row(text(data, "PlanId"));
                String order = text(data, "OrderId", "developerPayload");
                if (row == null || !s.paidOrders.remove(order)) {
                    s.send(me, "magicOrderResp", map("msg", "Purchase not verified", "coin", me.coin, "magic", me.magic));
                    return true;
                }
                if (row[1].equals("lucky") && !text(data, "card").isEmpty()) {
                    me.luckyCards.add(text(data, "card"));
                }
                if (row[1].equals("double")) {
                    me.questClaimed.add("double1");
                }
                // A plan's coin and magic already hold its extra coin and magic.
                if ((Integer) row[2] > 0) {
                    s.addCoin(me, (Integer) row[2], "Purchase " + row[9]);
                }
                if ((Integer) row[3] > 0) {
                    s.addMagic(me, (Integer) row[3]);
                }
                s.send(me, "magicOrderResp", map("msg", "success", "coin", me.coin, "magic", me.magic, "PlanId", row[0]));
                return true;
            }
            case "CCTM": {
                int coin = number(data, "coin", 0);
                int magic = coin / 100;
                if (magic > 0 && me.coin >= coin) {
                    s.addCoin(me, -magic * 100, "Converted to Magic");
                    s.addMagic(me, magic);
                    s.send(me, "CCTMR", map("b_coin", magic * 100, "b_magic", magic, "magic", me.magic, "coin", me.coin));
                }
                return true;
            }
            case "send_magic": {
                User friend = s.users.get(text(data, "oid"));
                int magic = Math.max(1, number(data, "magic", 1));
                if (friend != null && me.magic >= magic) {
                    s.addMagic(me, -magic);
                    friend.magic += magic;
                    s.notify(friend, "magic", me, me.name + " sent you " + magic + " Magic", magic);
                    s.send(friend, "updateMagic", map("magic", friend.magic));
                    s.send(me, "send_magic", map("type", text(data, "type"), "magic", magic, "success", true));
                } else {
                    s.send(me, "send_magic", map("type", text(data, "type"), "magic", 0, "success", false));
                }
                return true;
            }
            case "referrer_bonus":
                // The config's invite_friend_bonus: one Magic for each friend who joined with the user's code.
                if (me.referrals > 0) {
                    s.addMagic(me, me.referrals);
                    me.referrals = 0;
                }
                return true;
            case "DBI":
                s.send(me, "DBI", dailyInfo(me, now));
                return true;
            case "CFDM":
                if (now - me.dailyAt >= 24L * 3600 * 1000 || me.dailyDay == 0) {
                    int[] slot = DAILY[me.dailyDay % DAILY.length];
                    me.dailyDay++;
                    me.dailyAt = now;
                    me.freePlayAt = now + slot[1] * 60000L;
                    s.addMagic(me, slot[0]);
                    if (slot[1] > 0) {
                        s.send(me, "f_t", map("tf_time", slot[1]));
                    }
                }
                return true;
            case "GMBS": {
                List<Object> bonus = new ArrayList<>();
                List<Object> times = new ArrayList<>();
                for (int[] box : MAGIC_BOX) {
                    bonus.add(map("m", box[0], "c", box[1]));
                    times.add(s.magicBoxMillis / 1000);
                }
                s.send(me, "GMBS", map("bonus", bonus, "time", times, "remain", Math.max(0, (me.magicBoxAt - now) / 1000)));
                return true;
            }
            case "GMBB": {
                int[] box = {0, 0};
                if (me.magicBoxAt == 0) {
                    // A new user's first box starts its countdown at the first GMBB.
                    me.magicBoxAt = now + s.magicBoxMillis;
                } else if (now >= me.magicBoxAt - 1000) {
                    // The app's countdown ticks at once on start, so it ends a second before the box's time.
                    box = MAGIC_BOX[s.random.nextInt(MAGIC_BOX.length)];
                    me.magicBoxAt = now + s.magicBoxMillis;
                    me.coin += box[1];
                    me.magic += box[0];
                }
                s.send(me, "GMBB", map("bonus", map("c", box[1], "m", box[0]), "coin", me.coin, "magic", me.magic,
                        "time", (me.magicBoxAt - now + 999) / 1000));
                return true;
            }
            case "LCS":
                if (!text(data, "card").isEmpty()) {
                    me.luckyCards.add(text(data, "card"));
                    me.questProgress.put("luckyPlays", me.played);
                }
                s.send(me, "LCS", map("deck", new ArrayList<>(me.luckyCards), "l_w_magic", LUCKY_MAGIC,
                        "buy_card", Arrays.asList(plan(row("luckycard1"))),
                        "t_p", Math.min(5, me.played - me.questProgress.getOrDefault("luckyPlays", 0))));
                return true;
            case "DLW":
                drawLuckyCard(s);
                s.send(me, "DLW", map("win", map("user", s.luckyWinners, "win_card", s.luckyCard),
                        "lucky_win_magic", LUCKY_MAGIC, "isc", me.luckyWins > 0 ? 0 : 1));
                return true;
            case "clucky":
                if (me.luckyWins > 0) {
                    s.addMagic(me, LUCKY_MAGIC * me.luckyWins);
                    me.luckyWins = 0;
                }
                return true;
            case "deckList": {
                List<Object> decks = new ArrayList<>();
                for (String[] deck : DECKS) {
                    decks.add(deck(deck));
                }
                s.send(me, "deckListRes", map("avail", decks));
                return true;
            }
            case "myDeckList": {
                List<Object> decks = new ArrayList<>();
                for (String[] deck : DECKS) {
                    if (me.decks.contains(Integer.parseInt(deck[0]))) {
                        decks.add(deck(deck));
                    }
                }
                if (me.client != null) {
                    me.client.sendEvent("res", map("en", "myDeckListRes", "data", decks));
                }
                return true;
            }
            case "updateDeck": {
                int id = number(data, "deckId", 1);
                String[] deck = DECKS[Math.max(0, Math.min(DECKS.length - 1, id - 1))];
                int cost = Integer.parseInt(deck[2]);
                if (!me.decks.contains(id)) {
                    if (me.coin < cost) {
                        s.send(me, "coinStore", store("coin"));
                        return true;
                    }
                    me.decks.add(id);
                    s.addCoin(me, -cost, "Deck " + deck[1]);
                }
                me.deck = id;
                s.send(me, "UpdateDeckRes", map("deckId", id, "deck", "decks/" + id + ".png", "coin", me.coin));
                return true;
            }
            case "AvatarList":
            case "myAvatarList": {
                List<Object> avatars = new ArrayList<>();
                for (int id = 1; id <= 8; id++) {
                    if (en.equals("AvatarList") || me.avatars.contains(id)) {
                        avatars.add(map("_id", String.valueOf(id), "path", "avatars/" + id + ".png", "coin", id == 1 ? 0 : 200 * id));
                    }
                }
                s.send(me, en.equals("AvatarList") ? "AvatarListRes" : "myAvatarListRes", map("avail", avatars));
                return true;
            }
            default:
                return false;
        }
    }

    /** The ad network's server-to-server callback (appUserId, rewards, eventId): credits the watched video's Magic. */
    static Map<String, Object> rewardedVideo(GameServer s, String query) throws java.io.UnsupportedEncodingException {
        Map<String, Object> params = new HashMap<>();
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.indexOf('=') > 0) {
                params.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
        }
        synchronized (s.lock) {
            User user = s.users.get(text(params, "appUserId"));
            if (user != null) {
                s.addMagic(user, number(params, "rewards", 0));
            }
            return map("eventId", text(params, "eventId"), "credited", user != null);
        }
    }

    static Map<String, Object> deck(String[] deck) {
        return map("_id", deck[0], "name", deck[1], "path", "decks/" + deck[0] + ".png", "coin", deck[2]);
    }

    static Map<String, Object> dailyInfo(User me, long now) {
        List<Object> slots = new ArrayList<>();
        for (int[] slot : DAILY) {
            slots.add(map("m", slot[0], "t", slot[1]));
        }
        boolean ready = now - me.dailyAt >= 24L * 3600 * 1000 || me.dailyDay == 0;
        return map("slot", slots, "td", me.dailyDay % DAILY.length + 1, "ibc", ready ? 0 : 1, "double", map(),
                "m", DAILY[me.dailyDay % DAILY.length][0], "multi", 1);
    }

    /** Draws the lucky card once a day; holders of that card win LUCKY_MAGIC Magic each (clucky). */
    static void drawLuckyCard(GameServer s) {
        String today = String.valueOf(System.currentTimeMillis() / (24L * 3600 * 1000));
        if (today.equals(s.luckyDay)) {
            return;
        }
        s.luckyDay = today;
        s.luckyCard = s.nextLuckyCard.isEmpty() ? GameServer.SUITS[s.random.nextInt(4)] + "-" + (1 + s.random.nextInt(13)) : s.nextLuckyCard;
        s.luckyWinners.clear();
        for (User user : s.users.values()) {
            if (user.luckyCards.contains(s.luckyCard)) {
                user.luckyWins++;
                s.luckyWinners.add(map("_id", user.id, "pp", user.pp, "un", user.name, "win", LUCKY_MAGIC, "win_card", s.luckyCard));
            }
            user.luckyCards.clear();
        }
    }
}
