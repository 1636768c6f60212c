/*
 * A remote console screen for one server: it reads the name, host, port and password from the
 * intent extras, lists the online players and sends commands. Each action, whether from the
 * options menu or an IPlayerActionListener callback, runs as its own AsyncTask that opens a fresh
 * RCon connection, issues one command and closes it. The player popup opens dialogs keyed by the
 * chosen name. Only the player-list task reports back: its onPostExecute stores mPlayers and
 * switches the screen among the loading, empty and loaded states through setState. Failures in the
 * other tasks are only printed, so the screen shows no sign of them.
 */
package com.calvidex.minecraftpro.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.adapter.PlayerAdapter;
import com.calvidex.minecraftpro.interfaces.IPlayerActionListener;
import com.calvidex.minecraftpro.rcon.AuthenticationException;
import com.calvidex.minecraftpro.rcon.GameMode;
import com.calvidex.minecraftpro.rcon.RCon;
import com.calvidex.minecraftpro.ui.dialog.GameModeDialog;
import com.calvidex.minecraftpro.ui.dialog.GivePlayerItemDialog;
import com.calvidex.minecraftpro.ui.dialog.TeleportPlayerDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ServerControlActivity extends Activity implements AdapterView.OnItemClickListener, IPlayerActionListener {

    private static final String TAG = ServerControlActivity.class.getSimpleName();

    /**
     * Intent extra keys. All four are read as strings, including the port, which onCreate parses.
     */
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_HOST = "host";
    public static final String EXTRA_PORT = "port";
    public static final String EXTRA_PASSWORD = "password";

    /**
     * Display states for setState; each of them makes exactly one of the progress bar, the empty
     * message or the list visible.
     */
    private static final int FLAG_LOADING = 0;
    private static final int FLAG_NO_PLAYERS = 1;
    private static final int FLAG_LOADED = 2;

    /**
     * Assigned by ButterKnife.inject in onCreate and left package-visible so the generated
     * injector can set them; they are null before injection.
     */
    @InjectView(R.id.list_view_players)
    ListView mPlayersList;

    @InjectView(R.id.progress_bar_loading)
    ProgressBar mLoading;

    @InjectView(R.id.text_view_no_players)
    TextView mNoPlayers;

    /**
     * Connection settings read from the extras once in onCreate and shared by every task below,
     * each of which opens its own connection with them.
     */
    private String mHost;
    private int mPort;
    private char[] mPassword;

    /**
     * The most recent non-empty player list. A refresh that fails or finds nobody leaves the
     * previous array in place. It is also handed to the teleport and game mode dialogs.
     */
    String[] mPlayers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_control);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ButterKnife.inject(this);

        mNoPlayers.setTypeface(Typeface.createFromAsset(getAssets(), "mcfont.ttf"));

        // Starts in the loading state because the first refresh is launched at the end of
        // onCreate.
        setState(FLAG_LOADING);

        Bundle extras = getIntent().getExtras();

        // The extras bundle is read without a null check; a missing name gives an empty title.
        setTitle(extras.getString(EXTRA_NAME, ""));

        try {
            mHost = extras.getString(EXTRA_HOST, "");
            // An empty or non-numeric port such as "abc" throws here, which shows the toast and
            // calls finish().
            mPort = Integer.parseInt(extras.getString(EXTRA_PORT, ""));
            mPassword = extras.getString(EXTRA_PASSWORD, "").toCharArray();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this, "Invalid port", Toast.LENGTH_LONG).show();
            finish();
        }

        mPlayersList.setOnItemClickListener(this);

        // Fetches the player list off the main thread; the result arrives in onPostExecute.
        new UpdatePlayerListTask().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.server_control, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        int id = item.getItemId();

        switch (id) {
            // The four time entries pass fixed values straight to rcon.timeSet through
            // SetTimeTask.
            case R.id.menu_item_set_time_morning:
                new SetTimeTask(0).execute();
                break;
            case R.id.menu_item_set_time_mid_day:
                new SetTimeTask(6000).execute();
                break;
            case R.id.menu_item_set_time_afternoon:
                new SetTimeTask(12000).execute();
                break;
            case R.id.menu_item_set_time_mid_night:
                new SetTimeTask(18000).execute();
                break;
            // The weather entries pass the literal strings "clear", "rain" and "thunder" to
            // WeatherTask.
            case R.id.menu_item_weather_clear:
                new WeatherTask("clear").execute();
                break;
            case R.id.menu_item_weather_rain:
                new WeatherTask("rain").execute();
                break;
            case R.id.menu_item_weather_thunder:
                new WeatherTask("thunder").execute();
                break;
            case R.id.menu_item_refresh_player_list:
                // A refresh shows the progress bar again until onPostExecute replaces it with the
                // list or the empty message.
                setState(FLAG_LOADING);
                new UpdatePlayerListTask().execute();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mPlayers != null && mPlayers.length >= position) {
            // Declared final so the popup listener below can capture the chosen name.
            final String player = mPlayers[position];

            PopupMenu popup = new PopupMenu(this, view);
            popup.inflate(R.menu.player_options_menu);

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    FragmentTransaction ft;
                    Fragment prev;

                    boolean handled = true;

                    switch (item.getItemId()) {
                        case R.id.menu_item_give_item:
                            // Each dialog case removes any dialog already attached under its tag
                            // before adding the new one, so at most one of each kind is attached.
                            // commitAllowingStateLoss keeps the add from failing if the state was
                            // already saved.
                            final GivePlayerItemDialog giveItemDialog = GivePlayerItemDialog.newInstance(player);
                            ft = getFragmentManager().beginTransaction();
                            prev = getFragmentManager().findFragmentByTag("GivePlayerItemDialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }

                            ft.add(giveItemDialog, "GivePlayerItemDialog");
                            ft.commitAllowingStateLoss();
                            break;
                        case R.id.menu_item_teleport_to:
                            // The teleport and game mode dialogs also receive the whole player
                            // list, not just the selected player.
                            final TeleportPlayerDialog teleportPlayerDialog = TeleportPlayerDialog.newInstance(player, mPlayers);
                            ft = getFragmentManager().beginTransaction();
                            prev = getFragmentManager().findFragmentByTag("TeleportPlayerDialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }

                            ft.add(teleportPlayerDialog, "TeleportPlayerDialog");
                            ft.commitAllowingStateLoss();
                            break;
                        case R.id.menu_item_game_mode:
                            final GameModeDialog gameModeDialog = GameModeDialog.newInstance(player, mPlayers);
                            ft = getFragmentManager().beginTransaction();
                            prev = getFragmentManager().findFragmentByTag("GameModeDialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }

                            ft.add(gameModeDialog, "GameModeDialog");
                            ft.commitAllowingStateLoss();
                            break;
                        default:
                            // Unrecognised items return false, so they are reported as not
                            // handled.
                            handled = false;
                            break;
                    }

                    return handled;
                }
            });

            popup.show();
        } else {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGivePlayerItem(String player, String item, String amount) {
        // Each callback only starts a task, which keeps the network work off the main thread; the
        // arguments pass through unchanged.
        new GiveItemTask(player, item, amount).execute();
    }

    @Override
    public void onTeleportPlayer(String player, String target) {
        new TeleportTask(player, target).execute();
    }

    @Override
    public void onSetGameMode(String player, GameMode gameMode) {
        new GameModeTask(player, gameMode).execute();
    }

    /**
     * Fetches player names with RCon.list. Any caught failure leaves the result null, which
     * onPostExecute shows as the no-players state.
     */
    private class UpdatePlayerListTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            String[] players = null;

            // Try-with-resources closes the connection after the single call, whether that call
            // succeeds or throws.
            try (RCon rcon = new RCon(mHost, mPort, mPassword)) {

                players = rcon.list();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (AuthenticationException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            return players;
        }

        @Override
        protected void onPostExecute(String[] players) {
            super.onPostExecute(players);

            // A null result and an empty array both end in the no-players state, so an unreachable
            // server and an empty one look the same.
            if (players != null && players.length > 0) {
                mPlayers = players;
                // Copied into an ArrayList for PlayerAdapter; every successful refresh builds and
                // sets a new adapter.
                ArrayList<String> playerList = new ArrayList<>(Arrays.asList(players));

                PlayerAdapter adapter = new PlayerAdapter(ServerControlActivity.this, playerList);
                mPlayersList.setAdapter(adapter);

                setState(FLAG_LOADED);
            } else {
                setState(FLAG_NO_PLAYERS);
            }
        }

    }

    /**
     * Gives a player an item written as "id" or "id:meta". The amount arrives as text, and every
     * number is parsed only inside doInBackground.
     */
    private class GiveItemTask extends AsyncTask<Void, Void, Void> {

        String player;
        String item;
        String amount;

        private GiveItemTask(String player, String item, String amount) {
            this.player = player;
            this.item = item;
            this.amount = amount;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Worked cases: "35:14" splits into "35" and "14" and uses the four-argument give.
            // "35" gives one part and the three-argument give. ":" yields an empty array and
            // returns at once. ":5" leaves dataValue empty, so nothing is sent. "35:14:2" uses
            // only the first two parts.
            String[] itemParts = item.split(":");

            String metaValue = "";
            String dataValue;

            if (itemParts.length > 1) {
                dataValue = itemParts[0];
                metaValue = itemParts[1];
            } else {
                if (itemParts.length > 0) {
                    dataValue = itemParts[0];
                } else {
                    return null;
                }
            }

            try (RCon rcon = new RCon(mHost, mPort, mPassword)) {

                // A non-numeric id, meta value or amount throws NumberFormatException here, so no
                // command is sent.
                if (!metaValue.equals("") && !dataValue.equals("")) {
                    rcon.give(player, Integer.parseInt(dataValue), Integer.parseInt(amount), Integer.parseInt(metaValue));
                } else if (!dataValue.equals("")) {
                    rcon.give(player, Integer.parseInt(dataValue), Integer.parseInt(amount));
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (AuthenticationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            return null;
        }

    }

    /**
     * Teleports player to target, passing both names unchanged to rcon.tp.
     */
    private class TeleportTask extends AsyncTask<Void, Void, Void> {

        String player;
        String target;

        private TeleportTask(String player, String target) {
            this.player = player;
            this.target = target;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try (RCon rcon = new RCon(mHost, mPort, mPassword)) {

                rcon.tp(player, target);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (AuthenticationException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            return null;
        }

    }

    /**
     * Sets the world time to the value chosen in the options menu.
     */
    private class SetTimeTask extends AsyncTask<Void, Void, Void> {

        int time;

        private SetTimeTask(int time) {
            this.time = time;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try (RCon rcon = new RCon(mHost, mPort, mPassword)) {

                rcon.timeSet(time);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (AuthenticationException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            return null;
        }
    }


    /**
     * Applies the chosen GameMode to one player through rcon.gameMode.
     */
    private class GameModeTask extends AsyncTask<Void, Void, Void> {

        String player;
        GameMode gameMode;

        private GameModeTask(String player, GameMode gameMode) {
            this.player = player;
            this.gameMode = gameMode;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try (RCon rcon = new RCon(mHost, mPort, mPassword)) {

                rcon.gameMode(player, gameMode);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (AuthenticationException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            return null;
        }

    }

    /**
     * Sends the weather string chosen in the options menu to rcon.weather.
     */
    private class WeatherTask extends AsyncTask<Void, Void, Void> {

        String weather;

        private WeatherTask(String weather) {
            this.weather = weather;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try (RCon rcon = new RCon(mHost, mPort, mPassword)) {

                rcon.weather(weather);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (AuthenticationException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            return null;
        }

    }

    /**
     * Shows the view that matches the flag and hides the other two; a value other than the three
     * flags would hide all three.
     */
    private void setState(int flag) {
        mLoading.setVisibility(flag == FLAG_LOADING ? View.VISIBLE : View.GONE);
        mNoPlayers.setVisibility(flag == FLAG_NO_PLAYERS ? View.VISIBLE : View.GONE);
        mPlayersList.setVisibility(flag == FLAG_LOADED ? View.VISIBLE : View.GONE);
    }

}
