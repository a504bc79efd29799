package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the online game server, which can't be had here: a small TCP server on the loopback
 * address that speaks the client's plain line protocol (one message a line: the opcode as decimal
 * text, then U+001F and the payload, whose fields are split by U+0003, U+0002 and U+0001).
 * Every answer is computed from its own state and what it was sent:
 * the handshake (4 with a seed, answered by the md5 of the seed and the client's salt), the login
 * (1002) answered by the user list (1004) and the user's points (1008), pings (2) answered by the
 * server time (1009), and users joining (1006) and leaving (1007) told to the other clients.
 * The lobby's messages (2002, 2022, 2023) go to {@link StubLobby}, its tables; further messages
 * (the table's) are added as cases of {@link #handle}.
 * Start: java -cp target/classes server.StubGameServer [port]   (default 7710)
 */
public class StubGameServer {

    /** The salt the client hashes the handshake seed with (SessionManager.dispatchMessage, op 4). */
    static final String HANDSHAKE_SALT = "HANDSHAKE_SALT";
    static final long START_POINTS = 10000L;
    static final char FIELD = '\u001f';

    final ServerSocket serverSocket;
    final List<Client> clients = new ArrayList<>();
    final Random random = new Random();
    long nextUserId = 1000L;
    final StubLobby lobby = new StubLobby(this);
    volatile boolean running;

    public StubGameServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void start() {
        running = true;
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    try {
                        Client client = new Client(serverSocket.accept());
                        synchronized (StubGameServer.this) {
                            clients.add(client);
                        }
                        client.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "StubGameServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Tells every client the server closes (3) and closes. */
    public synchronized void stop() {
        running = false;
        for (Client client : new ArrayList<>(clients)) {
            client.send("3");
            client.close();
        }
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** One message from a client, after its handshake answer. */
    synchronized void handle(Client client, int op, String[] parts) {
        if (client.user == null && op != 1002) {
            return;
        }
        switch (op) {
            case 2:
                client.send("1009" + FIELD + System.currentTimeMillis());
                break;
            case 1002:
                if (client.user == null) {
                    login(client, parts[1].split("\u0002", -1));
                }
                break;
            default:
                lobby.handle(client, op, parts);
                break;
        }
    }

    /** The login's fields: client type, app id, name, app version, 32, status. A new user is made. */
    void login(Client client, String[] fields) {
        User user = new User();
        user.id = nextUserId++;
        user.points = START_POINTS;
        user.typeCode = Integer.parseInt(fields[0]);
        user.name = fields[2];
        user.alias = fields[2];
        user.serial++;
        client.user = user;

        StringBuilder list = new StringBuilder("1004").append(FIELD).append(11000);
        list.append('\u0003').append(user.id).append('\u0003').append(System.currentTimeMillis());
        list.append('\u0003').append(loggedIn().size());
        list.append('\u0003').append(user.record());
        for (Client other : loggedIn()) {
            if (other != client) {
                list.append('\u0003').append(other.user.record());
            }
        }
        client.send(list.toString());
        // the user's own points (the client keeps its former points on the user list)
        client.send("1008" + FIELD + user.id + '\u0001' + user.points);
        broadcast("1006" + FIELD + loggedIn().size() + '\u0003' + user.record(), client);
    }

    synchronized void closed(Client client) {
        clients.remove(client);
        lobby.leave(client);
        if (client.user != null) {
            broadcast("1007" + FIELD + client.user.id, client);
        }
    }

    List<Client> loggedIn() {
        List<Client> result = new ArrayList<>();
        for (Client client : clients) {
            if (client.user != null) {
                result.add(client);
            }
        }
        return result;
    }

    Client findClient(long userId) {
        for (Client client : loggedIn()) {
            if (client.user.id == userId) {
                return client;
            }
        }
        return null;
    }

    /** Sends a message to every logged-in client but one. */
    void broadcast(String message, Client except) {
        for (Client client : loggedIn()) {
            if (client != except) {
                client.send(message);
            }
        }
    }

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user's record as the user lists (1004, 1006) carry it. */
    static class User {
        long id;
        int typeCode;
        int grade;
        int tier;
        int state;
        long points;
        int attributes;
        long serial;
        String name = "";
        String alias = "";

        String record() {
            return id + "\u0002" + typeCode + "\u0002" + grade + "\u0002" + tier + "\u0002" + state + "\u0002"
                    + points + "\u0002" + attributes + "\u0002" + serial + "\u0002" + name + "\u0001" + alias;
        }
    }

    /** One connection: sends the handshake, checks its answer, then hands each line to handle. */
    class Client extends Thread {
        final Socket socket;
        final Writer out;
        final long seed = random.nextInt(Integer.MAX_VALUE);
        User user;

        Client(Socket socket) throws IOException {
            super("StubGameServer client");
            setDaemon(true);
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                send("4" + FIELD + seed);
                String answer = in.readLine();
                if (answer == null || !answer.equals(md5Hex(seed + "$" + HANDSHAKE_SALT))) {
                    send("3");
                    return;
                }
                String line;
                while ((line = in.readLine()) != null) {
                    String[] parts = line.split(String.valueOf(FIELD), -1);
                    try {
                        handle(this, Integer.parseInt(parts[0]), parts);
                    } catch (RuntimeException e) {
                        // an unreadable message is dropped
                    }
                }
            } catch (IOException e) {
                // the connection ended
            } finally {
                close();
                closed(this);
            }
        }

        void send(String message) {
            synchronized (out) {
                try {
                    out.write(message);
                    out.write('\n');
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public static void main(String[] args) throws Exception {
        StubGameServer server = new StubGameServer(args.length > 0 ? Integer.parseInt(args[0]) : 7710);
        server.start();
        System.out.println("stand-in game server on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort());
        Thread.currentThread().join();
    }
}
