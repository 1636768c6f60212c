package gameserver;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Minecraft game server's RCON endpoint, for trying and testing the app's remote
 * control. It is not a game server: it only checks the password, answers "list" from a fixed
 * set of player names, and answers every other command with "Done: <command>" without running
 * it. It listens on 127.0.0.1 only.
 *
 * Run: java gameserver.RconServer PORT PASSWORD [PLAYER...]
 */
public class RconServer implements Closeable {

    private static final int TYPE_RESPONSE = 0;
    private static final int TYPE_COMMAND = 2;
    private static final int TYPE_LOGIN = 3;

    private static final int MAX_PLAYERS = 20;
    private static final int MAX_PACKET_LENGTH = 4096 + 10;

    private final ServerSocket mServerSocket;
    private final String mPassword;
    private final List<String> mPlayers;
    private final List<String> mCommands = new CopyOnWriteArrayList<>();
    private final Set<Socket> mClients = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
    private Thread mAcceptThread;

    /**
     * Binds 127.0.0.1 on the port; port 0 picks any free port (see getPort).
     */
    public RconServer(int port, String password, String... players) throws IOException {
        mServerSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        mPassword = password;
        mPlayers = new ArrayList<>(Arrays.asList(players));
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("Usage: java gameserver.RconServer PORT PASSWORD [PLAYER...]");
            System.exit(2);
        }
        String[] players = Arrays.copyOfRange(args, 2, args.length);
        RconServer server = new RconServer(Integer.parseInt(args[0]), args[1], players);
        server.start();
        System.out.println("RCON stand-in listening on 127.0.0.1:" + server.getPort()
                + ", players: " + server.mPlayers);
        server.mAcceptThread.join();
    }

    /**
     * Accepts connections on a daemon thread, one more thread per connection.
     */
    public synchronized void start() {
        if (mAcceptThread != null) {
            return;
        }
        mAcceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "rcon-accept");
        mAcceptThread.setDaemon(true);
        mAcceptThread.start();
    }

    public int getPort() {
        return mServerSocket.getLocalPort();
    }

    /**
     * Commands received from logged-in clients, in order. Safe to read from any thread.
     */
    public List<String> getCommands() {
        return mCommands;
    }

    @Override
    public void close() throws IOException {
        mServerSocket.close();
        for (Socket client : mClients) {
            client.close();
        }
    }

    private void acceptLoop() {
        while (!mServerSocket.isClosed()) {
            final Socket client;
            try {
                client = mServerSocket.accept();
            } catch (IOException e) {
                // Closed by close(), or a failed accept; stop either way.
                break;
            }
            mClients.add(client);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(client);
                }
            }, "rcon-client");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            boolean loggedIn = false;

            while (true) {
                ByteBuffer packet = readPacket(in);
                if (packet == null) {
                    break;
                }
                int requestId = packet.getInt();
                int type = packet.getInt();
                String payload = payload(packet);

                if (type == TYPE_LOGIN && mPassword.equals(payload)) {
                    loggedIn = true;
                    writePacket(out, requestId, TYPE_COMMAND, "");
                    System.out.println("RCON login accepted");
                } else if (type == TYPE_COMMAND && loggedIn) {
                    // Recorded before answering, so a client that got its answer sees it here.
                    mCommands.add(payload);
                    System.out.println("RCON command: " + payload);
                    writePacket(out, requestId, TYPE_RESPONSE, answer(payload));
                } else {
                    // Wrong password, or a command before login: refuse and hang up.
                    writePacket(out, -1, TYPE_COMMAND, "");
                    System.out.println("RCON login refused");
                    break;
                }
            }
        } catch (IOException e) {
            // Connection broken or malformed packet; just drop it.
        } finally {
            mClients.remove(client);
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private String answer(String command) {
        if (command.trim().equals("list")) {
            return "There are " + mPlayers.size() + " of a max of " + MAX_PLAYERS + " players online: "
                    + String.join(", ", mPlayers);
        }
        return "Done: " + command;
    }

    /**
     * Reads one packet and returns it without its length field, positioned at the request id.
     * Returns null when the client closed the connection between packets.
     */
    private static ByteBuffer readPacket(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int length;
        try {
            length = Integer.reverseBytes(data.readInt());
        } catch (EOFException e) {
            return null;
        }
        if (length < 10 || length > MAX_PACKET_LENGTH) {
            throw new IOException("Bad packet length: " + length);
        }
        byte[] body = new byte[length];
        data.readFully(body);
        return ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * The payload of a packet from readPacket, after id and type were read, without the NULs.
     */
    private static String payload(ByteBuffer packet) {
        int length = packet.remaining() - 2;
        return new String(packet.array(), packet.position(), length, StandardCharsets.UTF_8);
    }

    private static void writePacket(OutputStream out, int requestId, int type, String payload) throws IOException {
        byte[] body = payload.getBytes(StandardCharsets.UTF_8);
        ByteBuffer packet = ByteBuffer.allocate(14 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        packet.putInt(10 + body.length).putInt(requestId).putInt(type).put(body).put((byte) 0).put((byte) 0);
        out.write(packet.array());
        out.flush();
    }
}
