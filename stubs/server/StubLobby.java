package server;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in server's lobby (part of {@link StubGameServer}, which stands in for the online game
 * server): its own list of tables, the lobby state (2002), joining and opening a table (2022),
 * auto-join (2023), the join result (2014, then 2016 on success) and the table changes told to the
 * other clients (2010 table added, 2011 seat taken, 2012 seat left, 2013 table removed). A player
 * who asks for the lobby state again, or goes away, leaves the table.
 * The lobby checks a table's password itself (the join message carries none).
 */
class StubLobby {
    static final int LOBBY_ID = 1;
    static final String SERVER_NAME = "Stand-in server";
    static final int[] BETS = {100, 200, 500, 1000, 5000};
    static final int[] ROUNDS = {0, 1, 3, 5, 10};
    static final int DEFAULT_BET = 100;
    static final int DEFAULT_SPEED = 0;
    static final int DEFAULT_ROUND = 0;
    static final int[] TURN_SECONDS = {60, 40, 20};
    /** The join result's error codes (LobbyActivity.handleJoinResult). */
    static final int OK = 0;
    static final int ERR_MULTIJOIN = 5;
    static final int ERR_POINTS = 9;
    static final int ERR_FULL = 12;
    static final int ERR_NO_TABLE = 15;

    final StubGameServer server;
    final Map<Integer, Table> tables = new TreeMap<>();
    int nextTableId = 1;

    StubLobby(StubGameServer server) {
        this.server = server;
    }

    static class Table {
        int id;
        long ownerId;
        long bet;
        int speed;
        int rounds;
        String password = "";
        String note = "";
        long created = System.currentTimeMillis() / 1000L;
        final long[] players = new long[4];

        int seated() {
            int n = 0;
            for (long player : players) {
                if (player != 0L) {
                    n++;
                }
            }
            return n;
        }

        int freeSeat() {
            for (int i = 0; i < 4; i++) {
                if (players[i] == 0L) {
                    return i;
                }
            }
            return -1;
        }

        /** The table as the lobby state (2002) and 2010 carry it. */
        String record() {
            StringBuilder rec = new StringBuilder();
            rec.append(id).append('\u0002').append(0).append('\u0002').append(0).append('\u0002').append(seated());
            rec.append('\u0002').append(players[0]).append('\u0001').append(players[1]).append('\u0001')
                    .append(players[2]).append('\u0001').append(players[3]);
            rec.append('\u0002').append("0\u00011\u00012\u00013");
            rec.append('\u0002').append(created).append('\u0002').append(0).append('\u0002').append(0);
            rec.append('\u0002').append(rounds).append('\u0002').append(bet).append('\u0002').append(speed);
            rec.append('\u0002').append(1).append('\u0002').append(0);
            rec.append('\u0002').append(password).append('\u0001').append(note);
            return rec.toString();
        }
    }

    /** The lobby's messages; false for one it does not know. */
    boolean handle(StubGameServer.Client client, int op, String[] parts) {
        switch (op) {
            case 2002:
                leave(client);
                client.send("2002" + StubGameServer.FIELD + lobbyState(client));
                return true;
            case 2022:
                if (parts[1].indexOf('\u0002') >= 0) {
                    open(client, parts[1].split("\u0002", -1));
                } else {
                    join(client, tables.get(Integer.parseInt(parts[1].trim())));
                }
                return true;
            case 2023:
                autoJoin(client);
                return true;
            default:
                return false;
        }
    }

    String lobbyState(StubGameServer.Client client) {
        StringBuilder state = new StringBuilder();
        state.append(LOBBY_ID).append('\u0003').append(0).append('\u0003').append(0).append('\u0003').append(0);
        state.append('\u0003').append(0).append('\u0003').append(0);
        state.append('\u0003').append(DEFAULT_BET).append('\u0003').append(DEFAULT_SPEED).append('\u0003').append(DEFAULT_ROUND);
        state.append('\u0003').append(0).append('\u0003').append(0).append('\u0003').append(0);
        state.append('\u0003').append(SERVER_NAME).append('\u0003').append(client.user.points);
        state.append('\u0003').append(0);
        state.append('\u0003').append(list(BETS, "4294967295", '\u0002'));
        state.append('\u0003').append(list(ROUNDS, "255", '\u0002'));
        state.append('\u0003').append(0).append('\u0003').append(tables.size());
        for (Table table : tables.values()) {
            state.append('\u0003').append(table.record());
        }
        return state.toString();
    }

    /** Ten entries, the unused ones filled with the "none" marker. */
    static String list(int[] values, String none, char separator) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            if (i > 0) {
                text.append(separator);
            }
            text.append(i < values.length ? String.valueOf(values[i]) : none);
        }
        return text.toString();
    }

    /** The opening fields: owner id, bet, speed, rounds, password U+0001 note. */
    void open(StubGameServer.Client client, String[] fields) {
        Table table = new Table();
        table.ownerId = client.user.id;
        table.bet = Long.parseLong(fields[1]);
        table.speed = Math.max(0, Math.min(2, Integer.parseInt(fields[2])));
        table.rounds = Integer.parseInt(fields[3]);
        String[] texts = fields[4].split("\u0001", -1);
        table.password = texts[0];
        table.note = texts.length > 1 ? texts[1] : "";
        int error = check(client, table);
        if (error != OK) {
            client.send(result(client, null, error, table.bet));
            return;
        }
        table.id = nextTableId++;
        tables.put(table.id, table);
        table.players[0] = client.user.id;
        seated(client, table, 0, true);
    }

    void join(StubGameServer.Client client, Table table) {
        if (table == null) {
            client.send(result(client, null, ERR_NO_TABLE, 0L));
            return;
        }
        int error = check(client, table);
        if (error == OK && table.freeSeat() < 0) {
            error = ERR_FULL;
        }
        if (error != OK) {
            client.send(result(client, null, error, table.bet));
            return;
        }
        int seat = table.freeSeat();
        table.players[seat] = client.user.id;
        seated(client, table, seat, false);
    }

    /** Seats the player at the first open table it may join (no password), else opens one. */
    void autoJoin(StubGameServer.Client client) {
        for (Table table : tables.values()) {
            if (table.password.isEmpty() && table.freeSeat() >= 0 && check(client, table) == OK) {
                join(client, table);
                return;
            }
        }
        open(client, new String[] {String.valueOf(client.user.id), String.valueOf(DEFAULT_BET),
                String.valueOf(DEFAULT_SPEED), String.valueOf(DEFAULT_ROUND), "\u0001"});
    }

    int check(StubGameServer.Client client, Table table) {
        if (tableOf(client.user.id) != null) {
            return ERR_MULTIJOIN;
        }
        if (client.user.points < table.bet) {
            return ERR_POINTS;
        }
        return OK;
    }

    Table tableOf(long userId) {
        for (Table table : tables.values()) {
            for (long player : table.players) {
                if (player == userId) {
                    return table;
                }
            }
        }
        return null;
    }

    void seated(StubGameServer.Client client, Table table, int seat, boolean opened) {
        client.send(result(client, table, OK, 0L));
        client.send("2016" + StubGameServer.FIELD);
        if (opened) {
            server.broadcast("2010" + StubGameServer.FIELD + "1\u0003" + table.record(), client);
        } else {
            server.broadcast("2011" + StubGameServer.FIELD + table.id + '\u0001' + client.user.id + '\u0001' + seat
                    + '\u0001' + table.seated() + '\u0001' + client.user.state, client);
        }
    }

    /** The player leaves its table, if any; an empty table is removed. */
    void leave(StubGameServer.Client client) {
        if (client.user == null) {
            return;
        }
        Table table = tableOf(client.user.id);
        if (table == null) {
            return;
        }
        for (int seat = 0; seat < 4; seat++) {
            if (table.players[seat] == client.user.id) {
                table.players[seat] = 0L;
                server.broadcast("2012" + StubGameServer.FIELD + table.id + '\u0001' + client.user.id + '\u0001' + seat
                        + '\u0001' + table.seated(), client);
            }
        }
        if (table.seated() == 0) {
            tables.remove(table.id);
            server.broadcast("2013" + StubGameServer.FIELD + table.id, client);
        }
    }

    /** The join result (2014): an error with its argument, or the table the player now sits at. */
    String result(StubGameServer.Client client, Table table, int error, long needed) {
        StringBuilder result = new StringBuilder("2014").append(StubGameServer.FIELD);
        result.append(error).append('\u0002').append(error == ERR_POINTS ? needed : 0)
                .append('\u0002').append(client.user.points);
        if (table == null) {
            return result.toString();
        }
        ArrayList<String> fields = new ArrayList<>();
        fields.add(String.valueOf(table.id));
        fields.add(String.valueOf(seatIndex(table, client.user.id)));
        fields.add(String.valueOf(table.seated()));
        fields.add(String.valueOf(table.ownerId));
        fields.add(table.players[0] + "\u0001" + table.players[1] + "\u0001" + table.players[2] + "\u0001" + table.players[3]);
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            StubGameServer.Client player = server.findClient(table.players[i]);
            states.append(i > 0 ? "\u0001" : "").append(player != null ? player.user.state : 0);
        }
        fields.add(states.toString());
        fields.add(String.valueOf(table.bet));
        fields.add("0");
        fields.add(list(BETS, "4294967295", '\u0001'));
        fields.add(String.valueOf(table.speed));
        fields.add(String.valueOf(table.rounds));
        fields.add(list(ROUNDS, "255", '\u0001'));
        // [15] game mode, [16] unused, [17] session minutes, [18]..[26] flags and values (none here)
        for (int i = 15; i <= 26; i++) {
            fields.add("0");
        }
        fields.add(String.valueOf(TURN_SECONDS[table.speed]));
        fields.add("0");
        fields.add(String.valueOf(table.rounds));
        fields.add("0");
        for (String field : fields) {
            result.append('\u0002').append(field);
        }
        return result.toString();
    }

    static int seatIndex(Table table, long userId) {
        for (int i = 0; i < 4; i++) {
            if (table.players[i] == userId) {
                return i;
            }
        }
        return 255;
    }
}
