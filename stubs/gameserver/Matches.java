/*
 * Part of the game server stand-in (see GameServer): the matches. Head to head (PR/PRC, two
 * waiting players), friend challenges (FR/FPR/AFPR/CFPR/BFR), the tutorial game against a robot
 * player (PRTutorial, goCardFoundation, startRobot), knock-out tournaments of eight and world-tour
 * tournaments (TPR, TPRMagic, TPR_world, TPRMagic_world, RFTW; empty seats go to robot players
 * when the lobby's countdown ends), and the play at the table (FRC, MMC, cardMoving, SCM,
 * gameEndTimer, checkTimerWinner, magnetStatus, RJTABLE/RCGC).
 */
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import gameserver.GameServer.Seat;
import gameserver.GameServer.Table;
import gameserver.GameServer.Tournament;
import gameserver.GameServer.User;

import static gameserver.GameServer.map;
import static gameserver.GameServer.number;
import static gameserver.GameServer.text;

final class Matches {

    private Matches() {
    }

    static boolean handle(GameServer s, User me, String en, Map<String, Object> data) {
        Table table = me.tableId == null ? null : s.tables.get(me.tableId);
        Seat seat = table == null ? null : table.seatOf(me);
        switch (en) {
            // ---------------------------------------------------------- head to head
            case "PR":
                s.headToHeadQueue.remove(me);
                for (User other : new ArrayList<>(s.headToHeadQueue)) {
                    if (other.online && other.tableId == null && !other.blocked.contains(me.id) && !me.blocked.contains(other.id)) {
                        s.headToHeadQueue.remove(other);
                        startPair(s, "h2h", other, me);
                        return true;
                    }
                }
                s.headToHeadQueue.add(me);
                s.send(me, "PRR", map("you", me.player(), "coin", me.coin));
                return true;
            case "PRC":
                s.headToHeadQueue.remove(me);
                return true;
            // ---------------------------------------------------------- friend challenge
            case "FR": {
                User friend = s.users.get(text(data, "rUserId"));
                if (friend == null) {
                    return true;
                }
                if (!friend.online || friend.tableId != null || friend.blocked.contains(me.id)) {
                    s.send(me, "BFRR", map("un", friend.name, "_id", friend.id));
                } else {
                    s.send(me, "FRR", map("comp", friend.player(), "you", me.player()));
                }
                return true;
            }
            case "FPR": {
                final User friend = s.users.get(text(data, "rUserId"));
                if (friend == null) {
                    return true;
                }
                me.pendingChallenge = friend.id;
                final User challenger = me;
                s.send(friend, "FPRR", map("status", "receiver", "timer", 30000, "comp", me.player(), "you", friend.player()));
                s.later(30000, () -> {
                    if (friend.id.equals(challenger.pendingChallenge)) {
                        challenger.pendingChallenge = null;
                        s.send(challenger, "CFPRR", map("cancel", true, "un", friend.name));
                        s.send(friend, "CFPRR", map("cancel", true, "un", challenger.name));
                    }
                });
                return true;
            }
            case "AFPR": {
                User challenger = s.users.get(text(data, "rUserId"));
                if (challenger != null && me.id.equals(challenger.pendingChallenge) && challenger.tableId == null) {
                    challenger.pendingChallenge = null;
                    s.openTable("friend", null, challenger, me);
                } else if (challenger != null) {
                    s.send(me, "CFPRR", map("cancel", true, "un", challenger.name));
                }
                return true;
            }
            case "CFPR":
            case "BFR": {
                User other = s.users.get(text(data, "rUserId"));
                if (other == null) {
                    return true;
                }
                if (me.id.equals(other.pendingChallenge)) {
                    other.pendingChallenge = null;
                }
                if (other.id.equals(me.pendingChallenge)) {
                    me.pendingChallenge = null;
                }
                if (en.equals("BFR")) {
                    s.send(other, "BFRR", map("un", me.name, "_id", me.id));
                } else {
                    s.send(other, "CFPRR", map("cancel", true, "un", me.name));
                }
                return true;
            }
            // ---------------------------------------------------------- tutorial
            case "PRTutorial":
                // As a head-to-head request: the waiting screen (PRR), then a robot player is found (UR) and deals.
                if (table == null) {
                    s.send(me, "PRR", map("you", me.player(), "coin", me.coin));
                    final User learner = me;
                    s.later(2000, () -> startPair(s, "tutorial", learner, s.robot()));
                }
                return true;
            case "goCardFoundation":
                if (table != null && table.mode.equals("tutorial")) {
                    Seat robot = table.other(seat);
                    robot.robotNext[3] = 1;
                    s.foundationCard(table, robot, "L", 1);
                }
                return true;
            case "startRobot":
                if (table != null) {
                    s.startRobots(table);
                }
                return true;
            case "firstStuck":
                me.stuck = true;
                return true;
            // ---------------------------------------------------------- tournaments
            case "TPR":
            case "TPRMagic":
            case "TPR_world":
            case "TPRMagic_world": {
                if (table != null || (me.tournament != null && (me.tournament.alive.contains(me) || me.tournament.round == 0))) {
                    return true;
                }
                boolean world = en.endsWith("_world");
                if (System.currentTimeMillis() < me.cooldownUntil) {
                    if (en.startsWith("TPRMagic") && me.magic > 0) {
                        me.cooldownUntil = 0;
                        s.addMagic(me, -1);
                    } else if (en.startsWith("TPRMagic")) {
                        // Too little Magic to skip the cool-down: the cool-down screen opens the Magic store.
                        return Stores.handle(s, me, "magicStore", data);
                    } else {
                        s.send(me, "TLT", map("timer", me.cooldownUntil - System.currentTimeMillis()));
                        return true;
                    }
                }
                int country = number(data, "wt_c", 1), city = number(data, "wt_s", 1);
                if (world && !Social.cityActive(s, me, country, city)) {
                    return true;
                }
                String key = world ? "world:" + country + ":" + city : "tournament";
                Tournament tournament = s.lobbies.get(key);
                if (tournament == null || tournament.round > 0 || tournament.players.size() >= 8) {
                    tournament = s.new Tournament(world, country, city);
                    s.lobbies.put(key, tournament);
                }
                join(s, tournament, me);
                return true;
            }
            case "RFTW": {
                Tournament tournament = me.tournament;
                if (table != null && table.tournament != null) {
                    s.endTable(table, table.other(seat), "left");
                } else if (tournament != null && tournament.round == 0) {
                    tournament.players.remove(me);
                    me.tournament = null;
                }
                s.send(me, "RFTW", map("userId", me.id));
                return true;
            }
            // ---------------------------------------------------------- at the table
            case "FRC":
                if (table != null) {
                    s.foundationCard(table, seat, text(data, "color"), number(data, "value", 0));
                }
                return true;
            case "MMC":
                if (me.magic > 0) {
                    me.magic--;
                }
                if (me.client != null) {
                    me.client.sendEvent("res", map("en", "MMCR", "magic", me.magic, "data", map("magic", me.magic,
                            "color", text(data, "color"), "value", number(data, "value", 0))));
                }
                return true;
            case "cardMoving":
                if (table != null) {
                    s.send(table.other(seat).user, "cardMoving", map("event", number(data, "event", 0)));
                }
                return true;
            case "SCM": {
                if (table == null) {
                    return true;
                }
                Map<String, Object> message = map("id", me.id, "uname", me.name, "type", text(data, "type"),
                        "msg", text(data, "msg"), "mid", number(data, "mid", 0), "gI", me.gender.equals("female") ? 1 : 0);
                s.send(me, "SCMR", message);
                s.send(table.other(seat).user, "SCMR", message);
                return true;
            }
            case "gameEndTimer":
                if (table != null && !table.endTimerStarted) {
                    table.endTimerStarted = true;
                    for (Seat each : table.seats) {
                        s.send(each.user, "endGameTimer", map("res", each.score() < table.other(each).score(), "time", 30000));
                    }
                    final Table ending = table;
                    s.later(30000, () -> s.endTable(ending, null, ending.id));
                }
                return true;
            case "checkTimerWinner":
                if (table != null && System.currentTimeMillis() - table.startedAt >= table.minutes * 60000 - 15000) {
                    s.endTable(table, null, table.id);
                }
                return true;
            case "magnetStatus":
                me.autoFoundation = "on".equals(text(data, "flag")) ? "on" : "off";
                return true;
            case "RJTABLE":
                if (table != null && !table.over) {
                    s.send(me, "RJTABLE", map("code", 2, "tableId", table.id));
                } else {
                    s.send(me, "RJTABLE", map("code", text(data, "tableId").isEmpty() ? 4 : 0));
                }
                return true;
            case "RCGC":
                return true;
            default:
                return false;
        }
    }

    /** Two players found each other: both see the other (UR), then the deal follows (GCR). */
    static void startPair(final GameServer s, final String mode, final User one, final User two) {
        s.send(one, "UR", map("compUser", two.player(), "you", one.player()));
        s.send(two, "UR", map("compUser", one.player(), "you", two.player()));
        s.later(3000, () -> {
            if (one.online && two.online && one.tableId == null && two.tableId == null) {
                s.openTable(mode, null, one, two);
            }
        });
    }

    // -------------------------------------------------------------- tournaments

    static void join(final GameServer s, final Tournament tournament, final User me) {
        tournament.players.add(me);
        me.tournament = tournament;
        s.send(me, "TS", map("tournamentId", tournament.id, "round", 1));
        s.later(1500, () -> {
            if (tournament.round > 0) {
                return;
            }
            for (User player : tournament.players) {
                s.send(player, "TUD", lobbyData(s, tournament));
            }
            Map<String, Object> joined = lobbyData(s, tournament);
            joined.put("remianTime", Math.max(0, remaining(tournament)));
            s.send(me, "TUD3", joined);
        });
        if (tournament.players.size() == 8) {
            start(s, tournament);
        } else if (tournament.startTask == null) {
            tournament.startTask = s.timer.schedule(() -> {
                synchronized (s.lock) {
                    start(s, tournament);
                }
            }, s.lobbyMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    static long remaining(Tournament tournament) {
        return tournament.startTask == null ? 0 : tournament.startTask.getDelay(java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static Map<String, Object> lobbyData(GameServer s, Tournament tournament) {
        return map("tournamentId", tournament.id, "round", Math.max(1, tournament.round),
                "group", groups(tournament.players, 4, false), "world", tournament.world);
    }

    /** The bracket as the client reads it: pairs named A1/A2, B1/B2 ...; the final as a flat list. */
    static List<Object> groups(List<User> players, int pairs, boolean flat) {
        List<Object> result = new ArrayList<>();
        for (int pair = 0; pair < pairs; pair++) {
            List<Object> group = new ArrayList<>();
            for (int side = 0; side < 2; side++) {
                int index = pair * 2 + side;
                if (index < players.size()) {
                    Map<String, Object> entry = players.get(index).player();
                    entry.put("group_name", (char) ('A' + pair) + String.valueOf(side + 1));
                    group.add(entry);
                }
            }
            if (flat) {
                result.addAll(group);
            } else {
                result.add(group);
            }
        }
        return result;
    }

    static void start(GameServer s, Tournament tournament) {
        if (tournament.round > 0) {
            return;
        }
        if (tournament.startTask != null) {
            tournament.startTask.cancel(false);
        }
        s.lobbies.values().remove(tournament);
        while (tournament.players.size() < 8) {
            tournament.players.add(s.robot());
        }
        tournament.round = 1;
        tournament.alive = new ArrayList<>(tournament.players);
        for (User player : tournament.players) {
            s.send(player, "TUD", lobbyData(s, tournament));
        }
        s.later(3000, () -> playRound(s, tournament));
    }

    static void playRound(GameServer s, Tournament tournament) {
        int pairs = tournament.alive.size() / 2;
        tournament.winners = new User[pairs];
        tournament.openTables = 0;
        for (int pair = 0; pair < pairs; pair++) {
            User one = tournament.alive.get(pair * 2), two = tournament.alive.get(pair * 2 + 1);
            if (one.robot && two.robot) {
                tournament.winners[pair] = s.random.nextBoolean() ? one : two;
                continue;
            }
            if (one.robot) {
                User swap = one;
                one = two;
                two = swap;
            }
            s.send(one, "TUR", map("round", tournament.round, "tournamentId", tournament.id));
            s.send(two, "TUR", map("round", tournament.round, "tournamentId", tournament.id));
            tournament.openTables++;
            s.openTable("tournament", tournament, one, two).pair = pair;
        }
        if (tournament.openTables == 0) {
            nextRound(s, tournament);
        }
    }

    static void tournamentTableEnded(GameServer s, Table table, Seat winner, String message) {
        Tournament tournament = table.tournament;
        tournament.winners[table.pair] = winner.user;
        Seat loser = table.other(winner);
        boolean last = tournament.round == 3;
        for (Seat seat : table.seats) {
            User user = seat.user;
            boolean won = seat == winner;
            Map<String, Object> result = s.result(seat, table.other(seat), won ? "win" : "lose", message);
            result.put("round", tournament.round);
            result.put("tournamentId", tournament.id);
            if (user.robot) {
                continue;
            }
            if (!won) {
                user.tournaments++;
                user.cooldownUntil = System.currentTimeMillis() + s.cooldownMillis;
                user.tournament = null;
            } else if (last) {
                int coins = tournament.world ? 300 : 500;
                user.tournaments++;
                user.tournamentWins++;
                user.coinWon += coins;
                user.tournament = null;
                s.addCoin(user, coins, "Tournament win");
                s.addMagic(user, 1);
                result.put("winMagic", 1);
                result.put("result", map("tournament", user.tournaments, "winTournament", user.tournamentWins,
                        "coin", user.coinWon, "winCoin", coins));
            }
            if (tournament.world && (last || !won)) {
                String city = tournament.country + ":" + tournament.city;
                int before = user.stars.getOrDefault(city, 0);
                if (won && before < 3) {
                    user.stars.put(city, before + 1);
                    Social.unlocked(s, user, tournament.country, tournament.city, before);
                }
                result.put("got_star", won && before < 3 ? "yes" : "no");
                result.put("star", user.stars.getOrDefault(city, 0));
            }
            // A player who leaves the game for a friend's challenge goes to the friend's table, not to a result.
            if (won || !challenged(s, user)) {
                s.send(user, "tWinnerScreen", result);
            }
        }
        loser.user.tableId = null;
        if (--tournament.openTables == 0) {
            nextRound(s, tournament);
        }
    }

    static boolean challenged(GameServer s, User user) {
        for (User other : s.users.values()) {
            if (user.id.equals(other.pendingChallenge)) {
                return true;
            }
        }
        return false;
    }

    static void nextRound(final GameServer s, final Tournament tournament) {
        tournament.alive = new ArrayList<>(Arrays.asList(tournament.winners));
        if (tournament.round == 3) {
            return;
        }
        tournament.round++;
        Map<String, Object> update = map("tournamentId", tournament.id, "round", tournament.round, "remianTime", 8000,
                tournament.round == 2 ? "group2" : "group3", groups(tournament.alive, tournament.alive.size() / 2, tournament.round == 3));
        for (User user : tournament.alive) {
            s.send(user, "TUD2", update);
        }
        s.later(8000, () -> playRound(s, tournament));
    }
}
