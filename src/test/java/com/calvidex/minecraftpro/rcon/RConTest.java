/*
 * Tests the RCon client three ways: packet encoding and decoding against fixed byte arrays,
 * refused logins and mismatched request ids, and commands sent to a local RconServer. connect
 * starts that server in mServer, and tearDown closes it after each test. fakeServer runs a
 * one-connection socket thread for replies RconServer never gives.
 */
package com.calvidex.minecraftpro.rcon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import gameserver.RconServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class RConTest {

    /**
     * The client always logs in with this password; connect varies only the server's, so "other"
     * makes the login fail.
     */
    private static final char[] PASSWORD = "secret".toCharArray();

    private RconServer mServer;

    @After
    public void tearDown() throws Exception {
        if (mServer != null) {
            mServer.close();
        }
    }

    private RCon connect(String password, String... players) throws Exception {
        mServer = new RconServer(0, password, players);
        mServer.start();
        // The server was bound with port 0, which picks any free port, so the real port is read
        // back here.
        return new RCon("127.0.0.1", mServer.getPort(), PASSWORD);
    }

    // (a) packet framing

    @Test
    public void writesCommandPacketLittleEndianWithTwoNuls() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        RCon.writePacket(out, 0x0102, RCon.TYPE_COMMAND, "list");
        // Length 14 is 4 id bytes, 4 type bytes, 4 payload bytes and 2 NULs; id 0x0102
        // little-endian gives 2, 1, 0, 0, and the command type is 2.
        byte[] expected = {14, 0, 0, 0, 2, 1, 0, 0, 2, 0, 0, 0, 'l', 'i', 's', 't', 0, 0};
        assertArrayEquals(expected, out.toByteArray());
    }

    @Test
    public void readsPacketsBackToBack() throws Exception {
        // The second packet has length 10: id, type and the two NULs with an empty payload; four
        // -1 bytes decode to id -1.
        byte[] twoPackets = {
                15, 0, 0, 0, 2, 1, 0, 0, 0, 0, 0, 0, 'h', 'e', 'l', 'l', 'o', 0, 0,
                10, 0, 0, 0, -1, -1, -1, -1, 2, 0, 0, 0, 0, 0};
        ByteArrayInputStream in = new ByteArrayInputStream(twoPackets);

        RCon.Packet first = RCon.readPacket(in);
        assertEquals(0x0102, first.mRequestId);
        assertEquals(RCon.TYPE_RESPONSE, first.mType);
        assertEquals("hello", first.mPayload);

        RCon.Packet second = RCon.readPacket(in);
        assertEquals(-1, second.mRequestId);
        assertEquals(RCon.TYPE_COMMAND, second.mType);
        assertEquals("", second.mPayload);
        // End of stream here proves each readPacket took exactly its own packet's bytes.
        assertEquals(-1, in.read());
    }

    // (b) refused login and mismatched request ids

    @Test
    public void wrongPasswordRaisesAuthenticationException() throws Exception {
        try {
            connect("other");
            fail("login with a wrong password succeeded");
        } catch (AuthenticationException e) {
            // The server refuses with request id -1, which must surface as a failed login, not as
            // a mismatched id.
            assertFalse("refused password reported as an id mismatch", e instanceof IncorrectRequestIdException);
        }
    }

    @Test(expected = IncorrectRequestIdException.class)
    public void answerWithOtherRequestIdRaises() throws Exception {
        // The fake answers the first command with its id plus 100, so the ids can never match.
        int port = fakeServer("Done", 100);
        RCon rcon = new RCon("127.0.0.1", port, PASSWORD);
        try {
            rcon.timeSet(0);
        } finally {
            rcon.close();
        }
    }

    // (c) commands against the stand-in server

    @Test
    public void listReturnsPlayersOrEmpty() throws Exception {
        RCon rcon = connect("secret", "Steve", "Alex");
        assertArrayEquals(new String[] {"Steve", "Alex"}, rcon.list());
        rcon.close();
        // connect overwrites mServer and tearDown closes only the last one, so this server is
        // closed here.
        mServer.close();

        rcon = connect("secret");
        assertArrayEquals(new String[0], rcon.list());
        rcon.close();

        // Older servers put the names on the next line.
        rcon = new RCon("127.0.0.1", fakeServer("There are 2/20 players online:\nSteve, Alex", 0), PASSWORD);
        // The fake's answer puts the names on the line after the count.
        assertArrayEquals(new String[] {"Steve", "Alex"}, rcon.list());
        rcon.close();
    }

    @Test
    public void commandsReachServerAsExactStrings() throws Exception {
        RCon rcon = connect("secret", "Steve", "Alex");
        assertEquals("Done: time set 6000", rcon.timeSet(6000));
        rcon.weather("rain");
        rcon.give("Steve", 35, 64);
        rcon.give("Steve", 35, 64, 14);
        rcon.tp("Steve", "Alex");
        rcon.tp("Steve", "10 64 -5");
        rcon.gameMode("Steve", GameMode.Survival);
        rcon.gameMode("Steve", GameMode.Creative);
        rcon.close();

        // RconServer records each command before answering it, so every call has been recorded by
        // now. Gamemode puts the lowercased mode before the player.
        assertEquals(Arrays.asList("time set 6000", "weather rain", "give Steve 35 64", "give Steve 35 64 14",
                "tp Steve Alex", "tp Steve 10 64 -5", "gamemode survival Steve", "gamemode creative Steve"),
                mServer.getCommands());
    }

    // One-connection fake: accepts any login, answers the first command with the text and the
    // request id shifted by idOffset. Returns its port.
    private static int fakeServer(final String answer, final int idOffset) throws Exception {
        final ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The resources close both sockets after the single connection, so the fake serves
                // one client.
                try (ServerSocket ss = serverSocket; Socket socket = ss.accept()) {
                    RCon.Packet login = RCon.readPacket(socket.getInputStream());
                    // The login is accepted with its own id and type 2, as RconServer does.
                    RCon.writePacket(socket.getOutputStream(), login.mRequestId, RCon.TYPE_COMMAND, "");
                    RCon.Packet command = RCon.readPacket(socket.getInputStream());
                    RCon.writePacket(socket.getOutputStream(), command.mRequestId + idOffset, RCon.TYPE_RESPONSE, answer);
                    // Blocks until the client sends more or hangs up, so the socket is not closed
                    // before the answer is read.
                    socket.getInputStream().read();
                } catch (Exception ignored) {
                }
            }
        });
        // A daemon thread cannot keep the JVM alive if no client ever connects.
        thread.setDaemon(true);
        thread.start();
        return serverSocket.getLocalPort();
    }
}
