/*
 * Tests the saved-server list MainActivity shows at drawer position 4 once the premium flag is on.
 * setUp routes every AsyncTask to a paused executor and sets premium, so the list loads only when
 * run() drains the queue, and openRemoteControl() opens the section and loads it. Servers are
 * added through the form or written straight through ServerDatabaseHelper, and each check reads
 * rows back through the list fragment's adapter.
 */
package com.calvidex.minecraftpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.View;
import android.view.Window;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvidex.minecraftpro.data.ServerDatabaseHelper;
import com.calvidex.minecraftpro.ui.activity.MainActivity;
import com.calvidex.minecraftpro.ui.activity.ServerControlActivity;
import com.calvidex.minecraftpro.ui.fragment.MobListFragment;
import com.calvidex.minecraftpro.ui.fragment.ServersListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job "Servers": the saved servers in Remote Control (premium).
 */
@RunWith(RobolectricTestRunner.class)
public class ServersTest {

    // LoadServersTask waits here until run() runs it.
    private final PausedExecutorService mTasks = new PausedExecutorService();

    @Before
    public void setUp() {
        // Routed before any activity is built, so the load the section starts waits for run().
        ShadowPausedAsyncTask.overrideExecutor(mTasks);
        // With this flag position 4 opens the server list; LaunchTest shows that without it the
        // items section stays.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("easter_egg_1", true).commit();
    }

    @Test
    public void addedServerIsListedAndKeptButNotWithAnEmptyField() {
        MainActivity activity = openRemoteControl();
        // A fresh database holds no servers.
        assertEquals(0, list(activity).getCount());

        // The add action in the action bar opens the form
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_item_add, 0);
        run();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("AddServerDialog");
        View form = dialog.getDialog().findViewById(android.R.id.content);
        type(form, R.id.edit_text_name, "Home");
        type(form, R.id.edit_text_host, "127.0.0.1");
        type(form, R.id.edit_text_port, "25575");

        // No password: a toast, and the form stays
        form.findViewById(R.id.button_add).performClick();
        run();
        // With the password empty the add is refused with a toast and the dialog stays open, so
        // the same form can be finished.
        assertEquals("Please fill out all fields", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());

        type(form, R.id.edit_text_password, "secret");
        form.findViewById(R.id.button_add).performClick();
        run();
        // After the add and run(), the list holds one row, and its port is shown with a leading
        // colon.
        ListView list = list(activity);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Home", text(row, R.id.text_view_title));
        assertEquals("127.0.0.1", text(row, R.id.text_view_host));
        assertEquals(":25575", text(row, R.id.text_view_port));

        // Opened again, the server is still there
        ListView again = list(openRemoteControl());
        // A new MainActivity loads from the database again, so the row is still there.
        assertEquals(1, again.getCount());
        assertEquals("Home", text(again.getAdapter().getView(0, null, again), R.id.text_view_title));
    }

    @Test
    public void deletesCheckedServersAndOpensTappedOne() {
        // The three servers are written straight to the database before the activity opens, so the
        // first load shows them.
        ServerDatabaseHelper db = new ServerDatabaseHelper(RuntimeEnvironment.getApplication());
        db.open();
        db.addServer("A", "host-1", "1", "pa");
        db.addServer("B", "host-2", "2", "pb");
        db.addServer("C", "host-3", "3", "pc");
        db.close();
        MainActivity activity = openRemoteControl();
        ListView list = list(activity);
        assertEquals(3, list.getCount());

        // Long press selection of A and C, then the delete action of the action mode
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        // The action mode is read from the ListView's private field by reflection, because
        // setItemChecked starts it without handing it to the test; its title counts the checked
        // rows.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        assertEquals("Selected 2", mode.getTitle());
        // Taken before the delete, so the check below can see the reload close it.
        Cursor replaced = ((CursorAdapter) list.getAdapter()).getCursor();
        mode.getMenu().performIdentifierAction(R.id.menu_item_delete, 0);
        run();
        // Deleting A and C leaves only B, at position 0.
        assertEquals("2 servers deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getCount());
        // The reload closes the list it replaces
        assertTrue(replaced.isClosed());

        // A tap on the one left opens its control screen
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        // The tap passes B's row id, and the started screen gets B's name, host, port and password
        // as extras.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServerControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("B", started.getStringExtra("name"));
        assertEquals("host-2", started.getStringExtra("host"));
        assertEquals("2", started.getStringExtra("port"));
        assertEquals("pb", started.getStringExtra("password"));

        // Leaving Remote Control closes the list's last cursor
        Cursor last = ((CursorAdapter) list.getAdapter()).getCursor();
        // Switching to section 1 removes the server list, and its last cursor must be closed then.
        activity.onNavigationDrawerItemSelected(1);
        run();
        assertTrue(last.isClosed());
    }

    @Test
    public void leavingBeforeTheListLoadsIsSafe() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the looper is idled here, so the load task stays queued in mTasks.
        activity.onNavigationDrawerItemSelected(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Another section closes the list's database while its load still waits to run
        activity.onNavigationDrawerItemSelected(1);
        // The queued load runs after its fragment was replaced; the test passes when nothing
        // throws and the mob list is shown.
        run();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof MobListFragment);
    }

    // MainActivity with Remote Control chosen in the drawer, its list loaded
    private MainActivity openRemoteControl() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onNavigationDrawerItemSelected(4);
        run();
        return activity;
    }

    private void run() {
        shadowOf(Looper.getMainLooper()).idle();
        mTasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(MainActivity activity) {
        // The cast assumes the container holds ServersListFragment and fails for any other
        // section.
        return ((ServersListFragment) activity.getFragmentManager().findFragmentById(R.id.container)).getListView();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
