/*
 * Runs one text-line connection to the server. prepare starts a reader thread that connects and
 * queues each line it receives, send hands lines to a single writer thread, and poll takes the
 * queued lines off in order. Each stop, and so each prepare, bumps a generation counter that ties
 * a reader to its connection. A reader from an earlier prepare runs on until its socket ends but
 * queues nothing more. A failed or ended connection queues a final op 3 line.
 */
package protocol;

import app.model.SessionManager;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import util.DebugFlags;

/**
 * Message framing: the opcode field is decimal text, the fields are joined by the separators the
 * callers use. An instance is the client's connection to the server (SessionManager.outbox).
 */
public class MessageCodec {

	public static String encodeCommand(long opCode) {
		return Long.toString(opCode);
	}

	public static long parseNumber(String field) {
		return Long.parseLong(field.trim());
	}

	/** The server's lines not yet polled, first first; the instance is the monitor poll's waiter waits on. */
	private final LinkedList<String> incoming = new LinkedList<String>();
	/** Counts connections; a reader hands on lines only while its connection is the current one. */
	private volatile long generation = 0L;
	private Socket socket;
	private Writer writer;

	/**
	 * Connects, on a thread of its own, to the server that SessionManager.serverHost names
	 * ("host:port"), trying up to attempts times, and reads its lines. A connection that can't be
	 * made, or that ends other than by stop, is handed on as the server's close (op 3).
	 */
	public void prepare(final long attempts) {
		// stop raises generation, so any earlier reader is cut off before the new one starts.
		stop();
		final String address = SessionManager.serverHost;
		final long current;
		synchronized (this) {
			incoming.clear();
			// Captured under the lock right after stop, so this reader's number matches only until
			// the next stop.
			current = generation;
		}
		Thread reader = new Thread(new Runnable() {
			public void run() {
				read(address, attempts, current);
			}
		}, "Connection");
		reader.setDaemon(true);
		reader.start();
	}

	private void read(String address, long attempts, long current) {
		Socket connection = null;
		for (long attempt = 0; attempt < attempts && connection == null; attempt++) {
			try {
				// Splits on the last colon, so the host part may itself hold colons; e.g.
				// "a:b:7000" gives host "a:b" and port 7000. An address with no colon throws and
				// counts as a failed attempt.
				int colon = address.lastIndexOf(':');
				connection = new Socket();
				// Each attempt waits at most 5000 ms to connect, and a failure then sleeps 300 ms;
				// e.g. 3 failed attempts take about 16 seconds.
				connection.connect(new InetSocketAddress(address.substring(0, colon),
						Integer.parseInt(address.substring(colon + 1))), 5000);
			} catch (Exception e) {
				connection = null;
				DebugFlags.logException(e);
				try {
					Thread.sleep(300L);
				} catch (InterruptedException ie) {
					break;
				}
			}
		}
		if (connection != null) {
			try {
				synchronized (this) {
					// If stop ran while this was connecting, the socket isn't published and the
					// writer stays null, so sends are dropped and the loop below ends at once.
					if (current == generation) {
						socket = connection;
						writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
					}
				}
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
				String line;
				// generation is checked before each blocking read, so a stop during a read is
				// noticed when that read returns.
				while (current == generation && (line = in.readLine()) != null) {
					deliver(line, current);
				}
			} catch (IOException e) {
				// the connection ended
			}
			try {
				connection.close();
			} catch (IOException e) {
				// already closed
			}
		}
		// Reached on every path, a failed connect included; deliver drops it when this connection
		// is no longer current.
		deliver(encodeCommand(3L), current);
	}

	private synchronized void deliver(String line, long current) {
		if (current == generation) {
			incoming.addLast(line);
			notifyAll();
		}
	}

	/** The handshake's seed; the framing is plain, so nothing is keyed with it. */
	public void setSeed(long seed) {
	}

	/** Writes the messages in order on a thread of its own: Android allows no network use on the UI thread. */
	private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable task) {
			Thread thread = new Thread(task, "Connection writer");
			thread.setDaemon(true);
			return thread;
		}
	});

	/** Writes one message as a line; while there is no connection the message is dropped. */
	public void send(final String line) {
		sender.execute(new Runnable() {
			public void run() {
				write(line);
			}
		});
	}

	private void write(String line) {
		Writer out;
		synchronized (this) {
			out = writer;
		}
		// Checked per message, so a message sent before the connection is up is lost rather than
		// held.
		if (out == null) {
			return;
		}
		synchronized (out) {
			try {
				out.write(line);
				out.write('\n');
				out.flush();
			} catch (IOException e) {
				DebugFlags.logException(e);
			}
		}
	}

	/** The next line from the server, or null when none waits. */
	public synchronized String poll() {
		return incoming.poll();
	}

	/** Closes the connection; its reader hands on nothing more. */
	public void stop() {
		Socket old;
		synchronized (this) {
			// Bumped first and under the lock, so from now on the old reader's deliver calls do
			// nothing.
			generation++;
			old = socket;
			socket = null;
			writer = null;
		}
		if (old != null) {
			try {
				old.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	// used by GameView on a session restart: clear drops the server's lines not yet polled; the
	// writer thread sends each message as soon as it can, so flush has nothing to add
	public synchronized void clear() {
		incoming.clear();
	}

	public void flush() {
	}
}
