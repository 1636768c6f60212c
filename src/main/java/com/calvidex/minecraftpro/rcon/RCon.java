package com.calvidex.minecraftpro.rcon;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Client for the Source/Minecraft RCon protocol. The constructor connects and logs in; each
 * command method sends one command and returns the server's answer. Every packet is
 * little-endian: int32 length of the rest, int32 request id, int32 type, payload, two NULs.
 * Answers longer than one packet (over 4096 bytes in Minecraft) are not joined.
 */
public class RCon implements Closeable {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    // Packet types. The server answers a login with TYPE_COMMAND and a command with
    // TYPE_RESPONSE.
    static final int TYPE_RESPONSE = 0;
    static final int TYPE_COMMAND = 2;
    static final int TYPE_LOGIN = 3;

    private static final int TIMEOUT = 5000;

    // Upper bound for an incoming packet, so a broken length cannot allocate too much memory.
    private static final int MAX_PACKET_LENGTH = 1024 * 1024;

    private final Socket mSocket;
    private final InputStream mIn;
    private final OutputStream mOut;
    private int mRequestId;

    public RCon(String host, int port, char[] password) throws IOException, AuthenticationException {
        mSocket = new Socket();
        boolean connected = false;
        try {
            mSocket.connect(new InetSocketAddress(host, port), TIMEOUT);
            mSocket.setSoTimeout(TIMEOUT);
            mIn = new BufferedInputStream(mSocket.getInputStream());
            mOut = mSocket.getOutputStream();
            login(password);
            connected = true;
        } finally {
            if (!connected) {
                mSocket.close();
            }
        }
    }

    private void login(char[] password) throws IOException, AuthenticationException {
        int requestId = ++mRequestId;
        writePacket(mOut, requestId, TYPE_LOGIN, new String(password));

        // Some Source servers send an empty response packet before the login answer.
        Packet answer = readPacket(mIn);
        if (answer.mType == TYPE_RESPONSE && answer.mRequestId == requestId) {
            answer = readPacket(mIn);
        }

        if (answer.mRequestId == -1) {
            throw new AuthenticationException("Password refused");
        }
        if (answer.mRequestId != requestId) {
            throw new IncorrectRequestIdException(answer.mRequestId);
        }
    }

    /**
     * Sends one command and returns the answer's payload.
     */
    String command(String payload) throws IOException, IncorrectRequestIdException {
        int requestId = ++mRequestId;
        writePacket(mOut, requestId, TYPE_COMMAND, payload);

        Packet answer = readPacket(mIn);
        if (answer.mRequestId != requestId) {
            throw new IncorrectRequestIdException(answer.mRequestId);
        }
        return answer.mPayload;
    }

    /**
     * Names of the players online, empty when there are none. Accepts both
     * "There are 2 of a max of 20 players online: Steve, Alex" and the older
     * "There are 2/20 players online:\nSteve, Alex".
     */
    public String[] list() throws IOException, IncorrectRequestIdException {
        String answer = command("list");

        List<String> players = new ArrayList<>();
        int colon = answer.indexOf(':');
        if (colon >= 0) {
            for (String name : answer.substring(colon + 1).split(",")) {
                name = name.trim();
                if (!name.isEmpty()) {
                    players.add(name);
                }
            }
        }
        return players.toArray(new String[players.size()]);
    }

    public String timeSet(int time) throws IOException, IncorrectRequestIdException {
        return command("time set " + time);
    }

    /**
     * Weather is "clear", "rain" or "thunder".
     */
    public String weather(String weather) throws IOException, IncorrectRequestIdException {
        return command("weather " + weather);
    }

    public String give(String player, int id, int amount) throws IOException, IncorrectRequestIdException {
        return command("give " + player + " " + id + " " + amount);
    }

    public String give(String player, int id, int amount, int meta) throws IOException, IncorrectRequestIdException {
        return command("give " + player + " " + id + " " + amount + " " + meta);
    }

    /**
     * Target is another player's name or coordinates such as "10 64 -5".
     */
    public String tp(String player, String target) throws IOException, IncorrectRequestIdException {
        return command("tp " + player + " " + target);
    }

    public String gameMode(String player, GameMode mode) throws IOException, IncorrectRequestIdException {
        return command("gamemode " + mode.getCommand() + " " + player);
    }

    @Override
    public void close() throws IOException {
        mSocket.close();
    }

    /**
     * Writes one packet and flushes it.
     */
    static void writePacket(OutputStream out, int requestId, int type, String payload) throws IOException {
        byte[] body = payload.getBytes(UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(14 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(10 + body.length);
        buffer.putInt(requestId);
        buffer.putInt(type);
        buffer.put(body);
        buffer.put((byte) 0);
        buffer.put((byte) 0);
        out.write(buffer.array());
        out.flush();
    }

    /**
     * Reads exactly one packet. Throws EOFException when the stream ends first.
     */
    static Packet readPacket(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int length = Integer.reverseBytes(data.readInt());
        if (length < 10 || length > MAX_PACKET_LENGTH) {
            throw new IOException("Bad packet length: " + length);
        }

        byte[] body = new byte[length];
        data.readFully(body);

        ByteBuffer buffer = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        int requestId = buffer.getInt();
        int type = buffer.getInt();
        // The payload ends before the two trailing NULs.
        String payload = new String(body, 8, length - 10, UTF_8);
        return new Packet(requestId, type, payload);
    }

    static class Packet {

        final int mRequestId;
        final int mType;
        final String mPayload;

        Packet(int requestId, int type, String payload) {
            mRequestId = requestId;
            mType = type;
            mPayload = payload;
        }
    }
}
