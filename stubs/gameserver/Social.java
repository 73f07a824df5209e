/*
 * Part of the game server stand-in (see GameServer): profiles and levels (UPIT, ULS, editName, UpdateAvatar),
 * buddies and blocks (FBFI/BI/BUI, ABR/AB/RBR/RB/BU/UBU), friends and invites (RPF, GIF, SIF,
 * IFBF, HSFC), notifications and chats (GN, GGCH, GCMC, DUN, DCM, GG_chat, G_chat, GCTH, PC,
 * is_read), rankings and history (LB, HOF, LWW, chips_history), quests (quest_list,
 * claim_quest_rewards, Challange_quest, CQ, CQ_claim ...), shares, the world tour's map (W_T,
 * Get_map) and teams (TM_*).
 */
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import gameserver.GameServer.Team;
import gameserver.GameServer.User;

import static gameserver.GameServer.map;
import static gameserver.GameServer.number;
import static gameserver.GameServer.text;

final class Social {

    private Social() {
    }

    static boolean handle(GameServer s, User me, String en, Map<String, Object> data) {
        User other = s.users.get(text(data, "bdid", "oid", "fu", "tu", "rUserId", "opp_id", "m_id"));
        switch (en) {
            case "logout":
                s.userBySession.remove(me.client.getSessionId());
                me.online = false;
                return true;
            case "editName":
                if (!text(data, "name").trim().isEmpty()) {
                    me.name = text(data, "name").trim();
                }
                return true;
            case "UpdateAvatar": {
                // ChangeAvatar: an avatar of AvatarList (bought the first time, 200 coins per number above 1) or an uploaded photo.
                int avatar = number(data, "avatarId", 1);
                int cost = avatar == 1 ? 0 : 200 * avatar;
                if (text(data, "image").isEmpty() && !me.avatars.contains(avatar)) {
                    if (me.coin < cost) {
                        s.send(me, "coinStore", Stores.store("coin"));
                        return true;
                    }
                    me.avatars.add(avatar);
                    s.addCoin(me, -cost, "Avatar " + avatar);
                }
                me.pp = text(data, "image").isEmpty() ? "avatars/" + avatar + ".png" : text(data, "image");
                s.send(me, "UpdateAvatarRes", map("pp", me.pp));
                return true;
            }
            case "UPIT": {
                User user = s.users.containsKey(text(data, "userId")) ? s.users.get(text(data, "userId")) : s.robots.get(text(data, "userId"));
                s.send(me, "UPIT", profile(s, me, user == null ? me : user));
                return true;
            }
            case "ULS": {
                List<Object> levels = new ArrayList<>();
                for (int level = 1; level <= GameServer.LEVEL_NAMES.length; level++) {
                    levels.add(map("level", level, "mid", level * 100, "name", GameServer.LEVEL_NAMES[level - 1],
                            "image", "levels/" + level + ".png"));
                }
                s.send(me, "ULSR", map("all", levels, "user", me.tournamentWins, "target", me.level() * 5, "you", me.level()));
                return true;
            }
            // ---------------------------------------------------------- buddies
            case "FBFI":
            case "BI":
            case "BUI": {
                List<Object> list = new ArrayList<>();
                for (User user : s.users.values()) {
                    boolean listed = en.equals("BI") ? me.buddies.contains(user.id) : en.equals("BUI") ? me.blocked.contains(user.id)
                            : !user.fId.isEmpty() && !me.fId.isEmpty() && user != me;
                    if (listed) {
                        Map<String, Object> entry = user.listEntry();
                        entry.put("is", en.equals("BUI") ? "block" : en.equals("BI") ? "buddy" : "fb");
                        list.add(entry);
                    }
                }
                s.send(me, en, list);
                return true;
            }
            case "ABR":
                if (other != null && other != me && !other.blocked.contains(me.id)) {
                    other.buddyRequests.add(me.id);
                    s.notify(other, "buddy", me, me.name + " wants to be your buddy", 0);
                }
                return true;
            case "AB":
            case "RBR":
                if (other != null && me.buddyRequests.remove(other.id)) {
                    me.notifications.removeIf(n -> "buddy".equals(n.get("mt")) && other.id.equals(n.get("id")));
                    if (en.equals("AB")) {
                        me.buddies.add(other.id);
                        other.buddies.add(me.id);
                        s.notify(other, "text", me, me.name + " accepted your buddy request", 0);
                    }
                }
                return true;
            case "RB":
                if (other != null) {
                    me.buddies.remove(other.id);
                    other.buddies.remove(me.id);
                }
                s.send(me, "RB", map("bdid", other == null ? "" : other.id));
                return true;
            case "BU":
                if (other != null && other != me) {
                    me.blocked.add(other.id);
                    me.buddies.remove(other.id);
                    other.buddies.remove(me.id);
                }
                return true;
            case "UBU":
                if (other != null) {
                    me.blocked.remove(other.id);
                }
                return true;
            case "COMPLAINT":
                return true;
            case "RPF": {
                List<Object> friends = new ArrayList<>();
                for (String id : me.buddies) {
                    Map<String, Object> entry = s.users.get(id).listEntry();
                    entry.put("online", s.users.get(id).online);
                    if (s.users.get(id).fId.isEmpty()) {
                        entry.remove("fId"); // the challenge lists read a buddy without "fId" by "_id"
                    }
                    friends.add(entry);
                }
                s.send(me, "RPFR", map("friends", friends));
                return true;
            }
            case "GIF":
                s.send(me, "GIFR", map("ifl", new ArrayList<>(me.invited)));
                return true;
            case "SIF":
            case "IFBF": {
                Object names = data.get(en.equals("SIF") ? "ifl" : "friendsArr");
                int before = me.invited.size();
                if (names instanceof List) {
                    for (Object name : (List<?>) names) {
                        me.invited.add(String.valueOf(name));
                    }
                }
                if (en.equals("IFBF") && me.invited.size() > before) {
                    s.addMagic(me, me.invited.size() - before);
                }
                return true;
            }
            case "HSFC": {
                List<Object> online = new ArrayList<>();
                for (String id : me.buddies) {
                    if (s.users.get(id).online) {
                        Map<String, Object> entry = s.users.get(id).listEntry();
                        entry.put("cc", s.users.get(id).countryFlag);
                        online.add(entry);
                    }
                }
                s.send(me, online.isEmpty() ? "OIF" : "OFL", map("list", online));
                return true;
            }
            // ---------------------------------------------------------- notifications and chats
            case "GN":
                s.send(me, "GN", me.notifications);
                return true;
            case "GGCH": {
                List<Object> threads = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (int i = s.privateChat.size() - 1; i >= 0; i--) {
                    Map<String, Object> message = s.privateChat.get(i);
                    String with = me.id.equals(message.get("fu")) ? (String) message.get("tu") : me.id.equals(message.get("tu")) ? (String) message.get("fu") : null;
                    if (with != null && !seen.contains(with) && s.users.containsKey(with)) {
                        seen.add(with);
                        User user = s.users.get(with);
                        threads.add(map("id", with, "nid", message.get("_id"), "name", user.name, "msg", message.get("m"), "mt", "chat",
                                "date", message.get("cd"), "pp", user.pp));
                    }
                }
                s.send(me, "GGCH", threads);
                return true;
            }
            case "GCMC":
                s.send(me, "NC", s.counts(me));
                return true;
            case "DUN":
                me.notifications.removeIf(n -> text(data, "nid").equals(n.get("nid")));
                return true;
            case "DCM":
                s.privateChat.removeIf(m -> (me.id.equals(m.get("fu")) && text(data, "fu").equals(m.get("tu")))
                        || (me.id.equals(m.get("tu")) && text(data, "fu").equals(m.get("fu"))));
                return true;
            case "GG_chat": {
                List<Object> history = new ArrayList<>(s.publicChat);
                java.util.Collections.reverse(history);
                s.send(me, "GG_chat", history);
                return true;
            }
            case "G_chat": {
                Map<String, Object> message = map("_id", s.newId("g"), "msg", text(data, "msg"), "s_id", me.id, "s_name", me.name, "pp", me.pp);
                s.publicChat.add(message);
                for (User user : s.users.values()) {
                    if (user.online) {
                        s.send(user, "G_chat", message);
                    }
                }
                return true;
            }
            case "GCTH": {
                List<Object> history = new ArrayList<>();
                for (Map<String, Object> message : s.privateChat) {
                    if ((me.id.equals(message.get("fu")) && text(data, "fu").equals(message.get("tu")))
                            || (me.id.equals(message.get("tu")) && text(data, "fu").equals(message.get("fu")))) {
                        history.add(message);
                    }
                }
                s.send(me, "GCTH", history);
                return true;
            }
            case "PC": {
                User to = s.users.get(text(data, "tu"));
                if (to == null || to.blocked.contains(me.id)) {
                    return true;
                }
                Map<String, Object> message = map("_id", s.newId("c"), "fu", me.id, "fun", me.name, "tu", to.id, "m", text(data, "m"),
                        "cd", String.valueOf(System.currentTimeMillis()), "pp", me.pp, "_iv", 0, "_idel", 0, "read", false);
                s.privateChat.add(message);
                s.send(to, "PC", message);
                s.send(me, "PC", message); // the sender's chat shows its own message from this reply
                s.send(to, "NC", s.counts(to));
                return true;
            }
            case "is_read":
                for (Map<String, Object> message : s.privateChat) {
                    if (me.id.equals(message.get("tu")) && text(data, "fu").equals(message.get("fu"))) {
                        message.put("read", true);
                        message.put("_iv", 1);
                    }
                }
                return true;
            case "feedback":
                s.send(me, "feedbackRes", map("success", true, "msg", "Thank you " + text(data, "username") + "! We got your question \""
                        + text(data, "question") + "\" and will answer at " + text(data, "email") + "."));
                return true;
            // ---------------------------------------------------------- rankings and history
            case "LB": {
                String type = text(data, "type");
                List<User> ranked = ranked(s, me, type, (a, b) -> b.tournamentWins - a.tournamentWins);
                List<Object> list = new ArrayList<>();
                for (User user : ranked) {
                    Map<String, Object> entry = user.listEntry();
                    entry.put("online", user.online);
                    entry.put("rank", String.valueOf(list.size() + 1));
                    entry.put("result", map("wTournament", user.tournamentWins, "tournament", user.tournaments));
                    entry.put("wTournament", user.tournamentWins);
                    list.add(entry);
                }
                s.send(me, "LB", map("type", type, "time", untilWeekEnd(), "user", list));
                return true;
            }
            case "HOF": {
                List<Object> top = new ArrayList<>();
                List<Object> around = new ArrayList<>();
                List<User> ranked = ranked(s, me, "global", (a, b) -> b.tournamentWins - a.tournamentWins);
                int mine = ranked.indexOf(me);
                for (int i = 0; i < ranked.size(); i++) {
                    Map<String, Object> entry = map("_id", ranked.get(i).id, "det", "android", "online", ranked.get(i).online,
                            "pp", ranked.get(i).pp, "rank", i + 1, "tournament", ranked.get(i).tournamentWins, "un", ranked.get(i).name);
                    if (i < 50) {
                        top.add(entry);
                    }
                    if (Math.abs(i - mine) <= 5) {
                        around.add(entry);
                    }
                }
                s.send(me, "HOFR", map("top", top, "user", around, "type", text(data, "type")));
                return true;
            }
            case "LWW": {
                List<User> ranked = ranked(s, me, "global", (a, b) -> b.weekly - a.weekly);
                s.send(me, "LWW", map("users", weeklyWinners(s), "win", String.valueOf(me.weekly), "global", String.valueOf(ranked.indexOf(me) + 1),
                        "national", String.valueOf(ranked.indexOf(me) + 1), "type", text(data, "type")));
                return true;
            }
            case "chips_history":
                s.send(me, "chips_history", me.history);
                return true;
            // ---------------------------------------------------------- quests and shares
            case "quest_list":
            case "Challange_quest": {
                List<Object> rows = new ArrayList<>();
                String type = en.equals("Challange_quest") ? "challenge" : text(data, "type").isEmpty() ? "daily" : text(data, "type");
                for (String[] quest : GameServer.QUESTS) {
                    if (quest[1].equals(type)) {
                        rows.add(questRow(me, quest));
                    }
                }
                s.send(me, en, rows);
                return true;
            }
            case "claim_quest_rewards":
                for (String[] quest : GameServer.QUESTS) {
                    if (quest[0].equals(text(data, "tag")) && !me.questClaimed.contains(quest[0])
                            && me.questProgress.getOrDefault(quest[0], 0) >= Integer.parseInt(quest[3])) {
                        me.questClaimed.add(quest[0]);
                        s.addCoin(me, Integer.parseInt(quest[4]), "Quest " + quest[2]);
                        if (Integer.parseInt(quest[5]) > 0) {
                            s.addMagic(me, Integer.parseInt(quest[5]));
                        }
                        if (quest[1].equals("challenge")) {
                            s.send(me, "storyPost", map("images", s.httpUrl() + "share/quest.png", "title", me.name + " completed " + quest[2],
                                    "description", me.name + " won " + quest[4] + " coins in a challenge quest."));
                        }
                    }
                }
                return true;
            case "CQ":
                s.send(me, "CQ", checklist(me));
                return true;
            case "CQ_claim":
                if (me.cqDone == 0 && checklistComplete(me)) {
                    me.cqDone = 1;
                    s.addCoin(me, 1000, "Checklist complete");
                    s.addMagic(me, 5);
                }
                return true;
            case "cq_share":
            case "SGS":
            case "WWS":
                if (me.isShared == 0) {
                    me.isShared = 1;
                    s.addMagic(me, 1);
                }
                return true;
            case "GLS":
                if (me.isLiked == 0) {
                    me.isLiked = 1;
                    s.addMagic(me, 1);
                }
                return true;
            case "LUSS":
            case "firstStuck":
                return true;
            case "LUSP":
            case "shareInfoEvent":
            case "fbActionKey":
                s.send(me, en.equals("LUSP") ? "rewardStoryPost" : "storyPost", map("images", s.httpUrl() + "share/level" + me.level() + ".png",
                        "title", me.name + " reached level " + GameServer.LEVEL_NAMES[me.level() - 1],
                        "description", me.name + " has won " + me.tournamentWins + " tournaments."));
                return true;
            case "shareRequest":
            case "WW_share":
            case "WT_share":
            case "WT_C_share":
            case "quest_share": {
                String reply = en.equals("WT_share") ? "WTSR" : en.equals("WT_C_share") ? "WTCSR" : en.equals("quest_share") ? "QRSR" : "WWSR";
                s.send(me, reply, map("image", "share/" + en + ".png", "caption", me.name + " is playing solitaire",
                        "description", me.name + " has won " + me.won + " games and " + me.tournamentWins + " tournaments."));
                return true;
            }
            // ---------------------------------------------------------- world tour
            case "W_T": {
                List<Object> countries = new ArrayList<>();
                for (int country = 1; country <= GameServer.WORLD.length; country++) {
                    countries.add(map("sr_no", country, "country", GameServer.WORLD[country - 1][0],
                            "c_image", "world/country" + country + ".png", "active", cityActive(s, me, country, 1) ? 1 : 0));
                }
                s.send(me, "W_T", countries);
                return true;
            }
            case "Get_map": {
                int country = Math.max(1, Math.min(GameServer.WORLD.length, number(data, "sr_no", 1)));
                String[] names = GameServer.WORLD[country - 1];
                List<Object> cities = new ArrayList<>();
                int stars = 0;
                for (int city = 1; city < names.length; city++) {
                    int star = me.stars.getOrDefault(country + ":" + city, 0);
                    stars += star;
                    cities.add(map("c_name", names[city], "no", city, "star", star, "max_star", 3,
                            "active", star == 3 ? 2 : cityActive(s, me, country, city) ? 1 : 0, "sr", country, "done", star > 0 ? 1 : 0));
                }
                int needed = names.length - 1;
                s.send(me, "Get_map", map("city", cities, "country", names[0], "cnt_name", names[0], "sr", country,
                        "done", stars >= 3 * needed ? 1 : 0, "max_star", 3 * needed, "msg", Math.max(0, needed - countCities(me, country))));
                return true;
            }
            default:
                return Teams.handle(s, me, en, data);
        }
    }

    /** A city is open when it is the first one, or the city before it has a star (first city of a country: all of the previous country). */
    static boolean cityActive(GameServer s, User me, int country, int city) {
        if (country < 1 || country > GameServer.WORLD.length || city < 1 || city >= GameServer.WORLD[country - 1].length) {
            return false;
        }
        if (city > 1) {
            return me.stars.getOrDefault(country + ":" + (city - 1), 0) > 0;
        }
        return country == 1 || countCities(me, country - 1) == GameServer.WORLD[country - 2].length - 1;
    }

    static int countCities(User me, int country) {
        int count = 0;
        for (int city = 1; city < GameServer.WORLD[country - 1].length; city++) {
            count += me.stars.getOrDefault(country + ":" + city, 0) > 0 ? 1 : 0;
        }
        return count;
    }

    /** After a city's first star: tells the client which city (and maybe country) opened. */
    static void unlocked(GameServer s, User me, int country, int city, int starsBefore) {
        if (starsBefore > 0) {
            return;
        }
        String[] names = GameServer.WORLD[country - 1];
        if (city + 1 < names.length) {
            s.send(me, "UP_city", map("old_city", names[city], "new_city", names[city + 1]));
        } else if (country < GameServer.WORLD.length && countCities(me, country) == names.length - 1) {
            s.send(me, "UP_country", map("old_cont", names[0], "new_cont", GameServer.WORLD[country][0]));
        }
    }

    static Map<String, Object> profile(GameServer s, User me, User user) {
        return map("_id", user.id, "un", user.name, "pp", user.pp, "coin", user.coin, "magic", user.magic, "countryFlag", user.countryFlag,
                "country", "India", "levelResult", map("clImage", user.levelImage(), "name", GameServer.LEVEL_NAMES[user.level() - 1]),
                "frnCnt", user.buddies.size(), "result", map("tournament", user.tournaments, "wTournament", user.tournamentWins,
                        "win", user.won, "lose", user.played - user.won),
                "tpoint", user.weekly, "profile", user == me, "fId", user.fId, "isRobot", user.robot ? 1 : 0,
                "isblock", me.blocked.contains(user.id) ? 1 : 0, "isRS", user.buddyRequests.contains(me.id) ? 1 : 0,
                "isbuddy", me.buddies.contains(user.id) ? 1 : 0, "isFB", !user.fId.isEmpty() && !me.fId.isEmpty() ? 1 : 0,
                "f_magic", 1, "det", "android", "deck", "decks/" + user.deck + ".png", "email", user.email, "gender", user.gender,
                "name", user.name, "type", user == me ? "self" : "other");
    }

    /** The week's three best players by points won (LWW, and the WWS push at sign-in). */
    static List<Object> weeklyWinners(GameServer s) {
        List<User> ranked = ranked(s, null, "global", (a, b) -> b.weekly - a.weekly);
        List<Object> list = new ArrayList<>();
        for (User user : ranked) {
            if (list.size() < 3 && user.weekly > 0) {
                list.add(map("_id", user.id, "pp", user.pp, "countryFlag", user.countryFlag, "un", user.name, "wt", user.weekly,
                        "magic", 10 - 3 * list.size()));
            }
        }
        return list;
    }

    static List<User> ranked(GameServer s, User me, String type, Comparator<User> order) {
        List<User> list = new ArrayList<>();
        for (User user : s.users.values()) {
            if (!"friend".equals(type) || user == me || me.buddies.contains(user.id)) {
                list.add(user);
            }
        }
        list.sort(order);
        return list;
    }

    static long untilWeekEnd() {
        long week = 7L * 24 * 3600 * 1000;
        return week - System.currentTimeMillis() % week;
    }

    static Map<String, Object> questRow(User me, String[] quest) {
        int goal = Integer.parseInt(quest[3]);
        int done = Math.min(goal, me.questProgress.getOrDefault(quest[0], 0));
        boolean claimed = me.questClaimed.contains(quest[0]);
        return map("tag", quest[0], "type", quest[1], "f_name", quest[2], "sub_type", quest[0].replaceAll("[0-9]", ""),
                "coin", Integer.parseInt(quest[4]), "magic", Integer.parseInt(quest[5]), "time", quest[1].equals("daily") ? "24h" : "",
                "mid", Arrays.asList(GameServer.QUESTS).indexOf(quest), "c_t", done, "won_total", goal, "won_remain", goal - done,
                "claim", claimed ? 1 : 0, "b_claim", !claimed && done >= goal ? 1 : 0);
    }

    /** The one-time checklist: "done" tells that its reward was collected (Activity_Quests, CUD's cq_done). */
    static Map<String, Object> checklist(User me) {
        return map("gi", me.fId.isEmpty() ? 0 : 1, "gp", Math.min(3, me.tournaments), "tgp", 3, "iv", Math.min(5, me.invited.size()),
                "tiv", 5, "like", me.isLiked, "share", me.isShared, "done", me.cqDone, "coin", 1000, "magic", 5);
    }

    static boolean checklistComplete(User me) {
        return me.tournaments >= 3 && me.invited.size() >= 5 && me.isLiked == 1 && me.isShared == 1 && !me.fId.isEmpty();
    }

    // -------------------------------------------------------------- teams

    static final class Teams {

        static boolean handle(GameServer s, User me, String en, Map<String, Object> data) {
            Team mine = me.teamId == null ? null : s.teams.get(me.teamId);
            Team team = s.teams.get(text(data, "team_id"));
            User user = s.users.get(text(data, "opp_id", "m_id"));
            switch (en) {
                case "TM_CONFIG":
                    s.send(me, "TM_CONFIG", map("join_btn", mine == null ? 1 : 0, "time", untilWeekEnd(),
                            "userType", mine == null ? "User" : me.id.equals(mine.admin) ? "Admin" : "Member"));
                    return true;
                case "TM_N_C":
                    s.send(me, "TM_N_C", map("i", me.teamInvites.size(), "r", mine != null && me.id.equals(mine.admin) ? mine.requests.size() : 0,
                            "t", s.teams.size()));
                    return true;
                case "TM_CTI":
                    s.send(me, "TM_CTI", mine == null ? map("is_first_t", 1) : teamInfo(s, mine, me));
                    return true;
                case "TM_O_INFO":
                    s.send(me, "TM_O_INFO", team == null ? map() : teamInfo(s, team, me));
                    return true;
                case "TM_C": {
                    String name = text(data, "name").trim();
                    int error = mine != null ? 1 : name.isEmpty() || named(s, name) != null ? 3 : 0;
                    if (error == 0) {
                        Team created = s.new Team();
                        created.name = name;
                        created.admin = me.id;
                        created.members.add(me.id);
                        s.teams.put(created.id, created);
                        me.teamId = created.id;
                    }
                    s.send(me, "TM_C", map("success", error == 0, "errorCode", error, "name", name));
                    return true;
                }
                case "TM_EDIT": {
                    String name = text(data, "name").trim();
                    boolean ok = team != null && me.id.equals(team.admin) && !name.isEmpty() && named(s, name) == null;
                    if (ok) {
                        team.name = name;
                    }
                    s.send(me, "TM_EDIT", map("success", ok));
                    return true;
                }
                case "TM_L":
                    if (mine != null) {
                        leave(s, mine, me);
                    }
                    s.send(me, "TM_L", map("success", mine != null, "errorCode", mine == null ? 4 : 0));
                    return true;
                case "TM_R_M":
                    if (team != null && me.id.equals(team.admin) && user != null && team.members.contains(user.id) && user != me) {
                        leave(s, team, user);
                        s.send(me, "TM_R_M", map("success", true, "errorCode", 0));
                    } else {
                        s.send(me, "TM_R_M", map("success", false, "errorCode", 4));
                    }
                    return true;
                case "TM_IL": {
                    List<Object> list = new ArrayList<>();
                    for (String id : me.teamInvites) {
                        if (s.teams.containsKey(id)) {
                            list.add(s.teams.get(id).info());
                        }
                    }
                    s.send(me, "TM_IL", map("t_list", list, "join_btn", mine == null ? 1 : 0));
                    return true;
                }
                case "TM_SI":
                    if (mine != null && user != null && user.teamId == null) {
                        user.teamInvites.add(mine.id);
                        s.notify(user, "text", me, me.name + " invited you to the team " + mine.name, 0);
                    }
                    return true;
                case "TM_AI":
                case "TM_RI":
                case "TM_SJR": {
                    int error = team == null ? 4 : mine != null ? 1 : team.members.size() >= 5 && !en.equals("TM_RI") ? 1 : 0;
                    if (en.equals("TM_RI") || en.equals("TM_AI")) {
                        me.teamInvites.remove(text(data, "team_id"));
                    }
                    if (error == 0 && en.equals("TM_AI")) {
                        join(s, team, me);
                    } else if (error == 0 && en.equals("TM_SJR")) {
                        team.requests.add(me.id);
                        s.notify(s.users.get(team.admin), "text", me, me.name + " asked to join " + team.name, 0);
                    }
                    s.send(me, en, map("success", error == 0, "errorCode", error));
                    return true;
                }
                case "TM_RL": {
                    List<Object> list = new ArrayList<>();
                    if (mine != null) {
                        for (String id : mine.requests) {
                            list.add(member(s.users.get(id)));
                        }
                    }
                    s.send(me, "TM_RL", map("userInfo", list));
                    return true;
                }
                case "TM_AJR":
                case "TM_RJR": {
                    int error = mine == null || user == null || !mine.requests.remove(user.id) ? 4
                            : en.equals("TM_AJR") && (user.teamId != null || mine.members.size() >= 5) ? 1 : 0;
                    if (error == 0 && en.equals("TM_AJR")) {
                        join(s, mine, user);
                    }
                    s.send(me, en, map("success", error == 0, "errorCode", error));
                    return true;
                }
                case "TM_S":
                case "TM_LB": {
                    String name = text(data, "t_name").toLowerCase();
                    int skip = number(data, "skip", 0);
                    List<Team> found = new ArrayList<>();
                    for (Team each : s.teams.values()) {
                        if (each.name.toLowerCase().contains(name)) {
                            found.add(each);
                        }
                    }
                    found.sort((a, b) -> b.score() - a.score());
                    List<Object> list = new ArrayList<>();
                    for (Team each : found.subList(Math.min(skip * 20, found.size()), Math.min(skip * 20 + 20, found.size()))) { // "skip" counts pages
                        Map<String, Object> info = each.info();
                        info.put("team_member", new ArrayList<>(each.members));
                        info.put("request", new ArrayList<>(each.requests));
                        info.put("lastWeek", each.score);
                        info.put("global", each.score());
                        info.put("admin_id", each.admin);
                        list.add(info);
                    }
                    s.send(me, en, map(en.equals("TM_S") ? "t_list" : "userlist", list, "skip", skip, "type", text(data, "type")));
                    return true;
                }
                case "TM_WIN": {
                    List<Team> ranked = new ArrayList<>(s.teams.values());
                    ranked.sort((a, b) -> b.score() - a.score());
                    Map<String, Object> winners = map();
                    for (int place = 0; place < 3; place++) {
                        Team each = place < ranked.size() ? ranked.get(place) : null;
                        List<Object> members = new ArrayList<>();
                        if (each != null) {
                            for (String id : each.members) {
                                members.add(member(s.users.get(id)));
                            }
                        }
                        winners.put("w" + (place + 1), map("name", each == null ? "" : each.name, "score", each == null ? 0 : each.score(),
                                "team_member", members, "magic", Arrays.asList(10, 5, 3).get(place)));
                    }
                    s.send(me, "TM_WIN", map("Winner", winners, "magic", Arrays.asList(10, 5, 3)));
                    return true;
                }
                case "TM_SHARE":
                    s.send(me, "TM_SHARE", map("image", "share/team.png", "caption", text(data, "name"),
                            "description", "Team " + text(data, "name") + " is at position " + text(data, "pos")));
                    return true;
                default:
                    return false;
            }
        }

        static Team named(GameServer s, String name) {
            for (Team team : s.teams.values()) {
                if (team.name.equalsIgnoreCase(name)) {
                    return team;
                }
            }
            return null;
        }

        static void join(GameServer s, Team team, User user) {
            team.members.add(user.id);
            user.teamId = team.id;
            user.teamInvites.clear();
            for (Team each : s.teams.values()) {
                each.requests.remove(user.id);
            }
        }

        static void leave(GameServer s, Team team, User user) {
            team.members.remove(user.id);
            user.teamId = null;
            if (team.members.isEmpty()) {
                s.teams.remove(team.id);
            } else if (user.id.equals(team.admin)) {
                team.admin = team.members.iterator().next();
            }
        }

        static Map<String, Object> member(User user) {
            return map("_id", user.id, "un", user.name, "pp", user.pp, "level", user.levelImage(), "tpoint", user.weekly);
        }

        static Map<String, Object> teamInfo(GameServer s, Team team, User me) {
            List<Team> ranked = new ArrayList<>(s.teams.values());
            ranked.sort((a, b) -> b.score() - a.score());
            List<Object> members = new ArrayList<>();
            for (String id : team.members) {
                members.add(member(s.users.get(id)));
            }
            return map("t_id", team.id, "_id", team.id, "name", team.name, "score", team.score(), "tpoint", me.weekly,
                    "position", ranked.indexOf(team) + 1, "level", 1, "is_first_t", 0, "admininfo", member(s.users.get(team.admin)),
                    "userInfo", members);
        }
    }
}
