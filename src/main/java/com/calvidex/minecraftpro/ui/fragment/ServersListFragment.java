/*
 * Lists the saved servers from a database cursor. The user can add a server through a dialog, open
 * one in ServerControlActivity, or delete several through a multi-select action mode. The database
 * helper is opened when the view is created and closed when it is destroyed. In between, every
 * resume, add and delete reloads the list with LoadServersTask, which queries off the main thread
 * and swaps the new cursor into the adapter. Row text is bound through setViewValue, which applies
 * the shared custom typeface.
 */
package com.calvidex.minecraftpro.ui.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.data.ServerDatabaseHelper;
import com.calvidex.minecraftpro.ui.activity.ServerControlActivity;
import com.calvidex.minecraftpro.ui.dialog.AddServerDialog;

public class ServersListFragment extends ListFragment implements
        AbsListView.MultiChoiceModeListener, SimpleCursorAdapter.ViewBinder {

    private static final String TAG = ServersListFragment.class.getSimpleName();

    /**
     * Column names read from each cursor row; entry i is shown in the view whose ID is at TO[i],
     * so "port" fills text_view_port.
     */
    static final String[] FROM = {
            "name",
            "host",
            "port"
    };

    /**
     * Starts with no cursor and receives a new one from each LoadServersTask run.
     */
    private SimpleCursorAdapter mAdapter;

    /**
     * Open from onCreateView until onDestroyView; every query, insert and delete in this fragment
     * goes through it.
     */
    private ServerDatabaseHelper mDbHelper;

    private Context mContext;

    /**
     * Loaded from the app's assets once per view creation and reused for the empty text and every
     * bound row.
     */
    private Typeface mTypeface;

    // Views that receive the columns listed in FROM
    static final int[] TO = {
            R.id.text_view_title,
            R.id.text_view_host,
            R.id.text_view_port
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "mcfont.ttf");

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View layout = inflater.inflate(R.layout.list_fragment_server_list, container, false);

        //Set font
        TextView emptyText = (TextView) layout.findViewById(android.R.id.empty);
        emptyText.setTypeface(mTypeface);

        mContext = getActivity();

        //For multiple selection
        ListView listView = (ListView) layout.findViewById(android.R.id.list);

        mDbHelper = new ServerDatabaseHelper(mContext);
        // The helper must be open before onResume starts the first LoadServersTask.
        mDbHelper.open();

        // In modal multiple choice, a long press starts an action mode that this fragment drives
        // through its MultiChoiceModeListener methods.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(this);

        // For the cursor adapter, specify which columns go into which views
        mAdapter = new SimpleCursorAdapter(getActivity(),
                R.layout.layout_list_item_2,
                null,
                FROM, TO, 0);
        // The adapter asks setViewValue first for each view listed in TO before using its own
        // default binding.
        mAdapter.setViewBinder(this);

        setListAdapter(mAdapter);

        // Without this, onCreateOptionsMenu is not called and the add item never appears.
        setHasOptionsMenu(true);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the list is also refreshed after returning from
        // ServerControlActivity.
        new LoadServersTask(mDbHelper).execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes the last list's cursor along with the database
        mAdapter.changeCursor(null);
        if (mDbHelper != null) {
            mDbHelper.close();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.add_server_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_add:
                //Show add server dialog
                // Remove any currently showing dialog before adding the new one.
                AddServerDialog newDialog = AddServerDialog.newInstance();
                // Sends the dialog's result back to this fragment; onActivityResult below acts
                // only on this request code.
                newDialog.setTargetFragment(ServersListFragment.this, AddServerDialog.RESPONSE_CODE);

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // An earlier dialog under the same tag is removed in the same transaction, so at
                // most one add dialog stays attached.
                Fragment prev = getFragmentManager().findFragmentByTag("AddServerDialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.add(newDialog, "AddServerDialog");
                // Permits the commit even after the activity state was saved; in that case the
                // transaction can be lost on restore.
                ft.commitAllowingStateLoss();
                break;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AddServerDialog.RESPONSE_CODE) {
            Bundle bundle = data.getExtras();

            // Missing extras become empty strings, and the port is stored as the string it arrived
            // as.
            String name = bundle.getString(AddServerDialog.EXTRA_NAME, "");
            String host = bundle.getString(AddServerDialog.EXTRA_HOST, "");
            String port = bundle.getString(AddServerDialog.EXTRA_PORT, "");
            String pass = bundle.getString(AddServerDialog.EXTRA_PASSWORD, "");

            mDbHelper.addServer(name, host, port, pass);

            // Reloads after the insert so the new server shows up in the list.
            new LoadServersTask(mDbHelper).execute();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        Cursor cursor = mAdapter.getCursor();
        // The list position matches the cursor row, so moving there reads the tapped server;
        // before the first load the cursor is null and the tap is ignored.
        if (cursor != null && cursor.moveToPosition(position)) {
            Intent intent = new Intent(mContext, ServerControlActivity.class);
            intent.putExtra(ServerControlActivity.EXTRA_NAME, cursor.getString(cursor.getColumnIndex("name")));
            intent.putExtra(ServerControlActivity.EXTRA_HOST, cursor.getString(cursor.getColumnIndex("host")));
            intent.putExtra(ServerControlActivity.EXTRA_PORT, cursor.getString(cursor.getColumnIndex("port")));
            // The password is not shown in the list but is passed to the control screen along with
            // the other fields.
            intent.putExtra(ServerControlActivity.EXTRA_PASSWORD, cursor.getString(cursor.getColumnIndex("password")));
            startActivity(intent);
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                // These are the adapter's row IDs, which a cursor adapter takes from the cursor's
                // _id column, so they can go straight to deleteServers.
                long[] ids = this.getListView().getCheckedItemIds();
                // With nothing checked, the item counts as handled and nothing is deleted.
                if (ids.length < 1) return true;
                boolean success = mDbHelper.deleteServers(ids);
                if (success) {
                    // The wording follows the count: 1 gives "1 server deleted" and 3 gives "3
                    // servers deleted".
                    Toast.makeText(mContext, ids.length + (ids.length > 1 ? " servers" : " server") + " deleted", Toast.LENGTH_SHORT).show();

                    //Reload servers
                    new LoadServersTask(mDbHelper).execute();
                } else {
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                result = true;
                break;

            default:
                break;
        }

        return result;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.add_server_action_menu, menu);
        // Returning true starts the action mode with the delete menu.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long id, boolean checked) {
        // The title shows how many rows are checked, for example "Selected 2", recounted on each
        // toggle.
        long[] ids = this.getListView().getCheckedItemIds();
        mode.setTitle("Selected " + ids.length);
    }

    /**
     * Calls getServers on a background thread and hands the resulting cursor to the adapter on the
     * main thread.
     */
    private class LoadServersTask extends AsyncTask<Void, Void, Cursor> {

        ServerDatabaseHelper serverDatabaseHelper;

        public LoadServersTask(ServerDatabaseHelper serverDatabaseHelper) {
            this.serverDatabaseHelper = serverDatabaseHelper;
        }

        @Override
        protected Cursor doInBackground(Void... params) {
            return serverDatabaseHelper.getServers();
        }

        @Override
        protected void onPostExecute(Cursor result) {
            super.onPostExecute(result);

            // A null result leaves the list showing its current rows.
            if (result != null) {
                try {
                    // changeCursor closes the cursor it replaces, so each reload releases the
                    // previous result.
                    mAdapter.changeCursor(result);
                } catch (IllegalStateException e) {

                }
            }
        }
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        // Title and host return false, so the adapter's default binding also sets the same text
        // afterwards. Port returns true so the default binding cannot overwrite the ":" prefix;
        // for example, a port of "8080" shows as ":8080".
        switch (view.getId()) {
            case R.id.text_view_title:
            case R.id.text_view_host:
                ((TextView) view).setText(cursor.getString(columnIndex));
                ((TextView) view).setTypeface(mTypeface);
                return false;
            case R.id.text_view_port:
                ((TextView) view).setText(":" + cursor.getString(columnIndex));
                ((TextView) view).setTypeface(mTypeface);
                return true;
            // Any other view falls back to the adapter's default binding.
            default:
                return false;
        }
    }
}
