package protocol;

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

	// Connection API used by SessionManager (the online developer gives these their behaviour).
	public void prepare(long version) {
	}

	public void setSeed(long seed) {
	}

	public void send(String line) {
	}

	public String poll() {
		return null;
	}

	// used by GameView: clear drops what waits to be sent (a session restart), flush sends it now
	public void clear() {
	}

	public void flush() {
	}
}
