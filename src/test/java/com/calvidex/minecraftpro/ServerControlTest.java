package com.calvidex.minecraftpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvidex.minecraftpro.ui.activity.ServerControlActivity;

import gameserver.RconServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Job "Server control": one server's control screen, against the RCON stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerControlTest {

    // The app's AsyncTasks wait here until run() runs them
    private final PausedExecutorService mTasks = new PausedExecutorService();
    /**
     * Set by open(); tearDown closes it only when a test started one.
     */
    private RconServer mServer;

    @After
    public void tearDown() throws Exception {
        if (mServer != null) {
            mServer.close();
        }
    }

    @Test
    public void listsPlayersAndSendsTimeAndWeather() throws Exception {
        ServerControlActivity activity = open("secret", "Steve", "Alex");
        ListView players = (ListView) activity.findViewById(R.id.list_view_players);
        assertEquals(View.VISIBLE, players.getVisibility());
        assertEquals(2, players.getCount());
        assertEquals("Steve", text(players.getAdapter().getView(0, null, players)));
        assertEquals("Alex", text(players.getAdapter().getView(1, null, players)));

        // Each item is fired through the options panel and its task run before the next, so the
        // commands reach the server one at a time in this order.
        int[] items = {R.id.menu_item_set_time_morning, R.id.menu_item_set_time_mid_day,
                R.id.menu_item_set_time_afternoon, R.id.menu_item_set_time_mid_night,
                R.id.menu_item_weather_clear, R.id.menu_item_weather_rain, R.id.menu_item_weather_thunder};
        for (int item : items) {
            activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
            run();
        }
        // In menu order the four time items send 0, 6000, 12000 and 18000, after the initial list.
        assertEquals(Arrays.asList("list", "time set 0", "time set 6000", "time set 12000", "time set 18000",
                "weather clear", "weather rain", "weather thunder"), mServer.getCommands());
    }

    @Test
    public void showsNoPlayersForWrongPasswordOrEmptyServer() throws Exception {
        // A password other than "secret" ends with the no-players text shown and the list gone,
        // the same as an empty server.
        ServerControlActivity refused = open("other", "Steve");
        assertEquals(View.VISIBLE, refused.findViewById(R.id.text_view_no_players).getVisibility());
        assertEquals(View.GONE, refused.findViewById(R.id.list_view_players).getVisibility());
        mServer.close();

        ServerControlActivity empty = open("secret");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.text_view_no_players).getVisibility());
    }

    @Test
    public void playerDialogsSendCommandsForTappedPlayer() throws Exception {
        ServerControlActivity activity = open("secret", "Steve", "Alex");

        // Give an item picked from the suggestions for "Red"
        Dialog give = choose(activity, 0, R.id.menu_item_give_item, "GivePlayerItemDialog");
        // Picking "Red Wool" fills the field with its id:meta "35:14", and the give command splits
        // that into id 35 and meta 14 around the amount.
        AutoCompleteTextView item = (AutoCompleteTextView) give.findViewById(R.id.auto_complete_text_view_item);
        item.setText("Red");
        // The adapter filters off the main thread and posts the result back, so the loop idles the
        // main looper every 10 ms until rows appear or 5 seconds pass; after a timeout the row
        // lookup below fails.
        for (long end = System.currentTimeMillis() + 5000; item.getAdapter().getCount() == 0
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Robolectric leaves the dialog's window gone, so the list is opened here
        item.showDropDown();
        // The application shadow keeps the latest ListPopupWindow, which is the dropdown just
        // shown.
        ListPopupWindow suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListView rows = suggestions.getListView();
        assertEquals("Red Wool", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
        suggestions.performItemClick(0);
        assertEquals("35:14", item.getText().toString());
        give.findViewById(R.id.button_give).performClick();
        run();

        // An id:meta typed in, with the amount at its top step
        give = choose(activity, 0, R.id.menu_item_give_item, "GivePlayerItemDialog");
        ((EditText) give.findViewById(R.id.auto_complete_text_view_item)).setText("35:14");
        ((SeekBar) give.findViewById(R.id.seek_bar_amount)).setProgress(8);
        // Left untouched, the amount sends 1; at progress 8 it sends 64, as the expected commands
        // show.
        give.findViewById(R.id.button_give).performClick();
        run();

        // Teleport to the player picked in the spinner, then to coordinates
        Dialog tp = choose(activity, 0, R.id.menu_item_teleport_to, "TeleportPlayerDialog");
        ((Spinner) tp.findViewById(R.id.spinner_players)).setSelection(1);
        // Spinner position 1 is Alex, so Steve is sent to Alex.
        tp.findViewById(R.id.button_tp).performClick();
        run();
        tp = choose(activity, 0, R.id.menu_item_teleport_to, "TeleportPlayerDialog");
        ((EditText) tp.findViewById(R.id.edit_text_x)).setText("10");
        ((EditText) tp.findViewById(R.id.edit_text_y)).setText("64");
        ((EditText) tp.findViewById(R.id.edit_text_z)).setText("-5");
        // Typed coordinates are sent in x, y, z order, with the negative z kept as typed.
        tp.findViewById(R.id.button_tp).performClick();
        run();

        // Game mode; the second row's player for creative
        choose(activity, 0, R.id.menu_item_game_mode, "GameModeDialog").findViewById(R.id.button_survival).performClick();
        run();
        // Row 1 is Alex, so creative goes to him; the target follows the tapped row.
        choose(activity, 1, R.id.menu_item_game_mode, "GameModeDialog").findViewById(R.id.button_creative).performClick();
        run();

        assertEquals(Arrays.asList("list", "give Steve 35 1 14", "give Steve 35 64 14", "tp Steve Alex",
                "tp Steve 10 64 -5", "gamemode survival Steve", "gamemode creative Alex"), mServer.getCommands());
    }

    @Test
    public void nonNumericPortClosesScreen() {
        // "abc" is not a number, so the screen shows "Invalid port" and finishes.
        ServerControlActivity activity = start("abc", "secret");
        assertEquals("Invalid port", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    // Starts the stand-in with these players, then the screen for it, its player list loaded
    private ServerControlActivity open(String password, String... players) throws Exception {
        mServer = new RconServer(0, "secret", players);
        mServer.start();
        // This run() lets the screen's load task connect and fill the player list before the test
        // looks at it.
        ServerControlActivity activity = start(String.valueOf(mServer.getPort()), password);
        run();
        return activity;
    }

    private ServerControlActivity start(String port, String password) {
        // Set before the activity is built, so tasks started during setup() also wait on mTasks.
        ShadowPausedAsyncTask.overrideExecutor(mTasks);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerControlActivity.class)
                .putExtra("name", "Home").putExtra("host", "127.0.0.1")
                .putExtra("port", port).putExtra("password", password);
        return Robolectric.buildActivity(ServerControlActivity.class, intent).setup().get();
    }

    // Taps a player's row and chooses the popup item; returns the dialog it opens
    private Dialog choose(ServerControlActivity activity, int row, int menuItem, String tag) {
        ListView players = (ListView) activity.findViewById(R.id.list_view_players);
        // The row tap shows the popup menu, and its item is then picked through the latest popup's
        // menu.
        players.performItemClick(players.getAdapter().getView(row, null, players), row, row);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(menuItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up only after the looper idles, because its fragment is added once
        // the queued commit runs.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    // Runs the queued tasks (each a connection to the stand-in) and what they post back
    private void run() {
        // The first idle runs main-thread work that queues tasks, runAll() runs them with their
        // connections, and the second idle delivers what they post back; without either idle that
        // work is left unrun.
        shadowOf(Looper.getMainLooper()).idle();
        mTasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.text_view_title)).getText().toString();
    }
}
