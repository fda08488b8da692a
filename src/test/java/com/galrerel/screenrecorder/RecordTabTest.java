/*
 * Checks the record tab's grid of apps on the main screen and the app-management screen that edits
 * it. setUp installs two apps, stores a list of Kart and one package that is not installed through
 * AppInfoDao, then opens ActivityMain, so the grid is built from that stored list. The second test
 * moves apps between the two lists, hands the result back to RecordFragment by hand and checks
 * both the grid and the stored table.
 */
package com.galrerel.screenrecorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.galrerel.screenrecorder.model.AppInfo;
import com.galrerel.screenrecorder.ui.activity.ActivityAppManage;
import com.galrerel.screenrecorder.ui.activity.ActivityMain;
import com.galrerel.screenrecorder.ui.adapter.ColumnPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import unnamed.AppInfoDao;
import unnamed.RecordFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordTabTest {

    private ActivityMain main;
    private GridView grid;

    @Before
    public void setUp() {
        TestApps.setUp();
        TestApps.install("com.example.kart", "Kart");
        TestApps.install("com.example.chess", "Chess");
        ArrayList<AppInfo> saved = new ArrayList<>();
        saved.add(app("com.example.kart", "Kart"));
        // Stored but never installed, so the grid must leave it out.
        saved.add(app("com.example.gone", "Uninstalled"));
        new AppInfoDao(TestApps.context()).saveAppInfos(saved);

        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Lets the grid's loading finish before it is looked up.
        ShadowLooper.idleMainLooper();
        grid = main.findViewById(R.id.man_can_record_gv);
    }

    private static AppInfo app(String packageName, String name) {
        AppInfo info = new AppInfo();
        info.setPackageName(packageName);
        info.setName(name);
        return info;
    }

    @Test
    public void gridShowsSavedInstalledAppsThenDesktopAndAdd() {
        assertEquals(4, grid.getNumColumns());
        // Three cells: Kart with the uninstalled entry dropped, then the desktop tile and the add
        // tile.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Kart", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_can_record_app_name)).getText().toString());
        assertEquals(main.getString(R.string.record_desktop), ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_can_record_add_name)).getText().toString());
        // The add tile is the last cell and has no item behind it.
        assertNull(grid.getAdapter().getItem(2));
    }

    @Test
    public void managingTheListChangesTheGridAndTheTable() {
        // Position 2 is the add tile, which opens the management screen.
        grid.performItemClick(null, 2, 2);
        Intent manage = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ActivityAppManage.class.getName(), manage.getComponent().getClassName());

        ActivityAppManage screen = Robolectric.buildActivity(ActivityAppManage.class, manage).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView added = screen.findViewById(R.id.RecyclerView_AddedApps);
        RecyclerView notAdded = screen.findViewById(R.id.RecyclerView_NotAddedApps);
        // One app is added (Kart) and one is installed but not added (Chess).
        assertEquals(1, added.getAdapter().getItemCount());
        assertEquals(1, notAdded.getAdapter().getItemCount());

        // Chess moves to the added list, Kart to the other one.
        notAdded.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // After Chess joined the added list, Kart sits at position 1 there; clicking it moves it
        // out, so one app remains added.
        added.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, added.getAdapter().getItemCount());
        screen.onBackPressed();

        RecordFragment page = (RecordFragment) ((ColumnPagerAdapter) ((ViewPager) main.findViewById(R.id.recorder_pager)).getAdapter()).getFragmentAt(0);
        // Robolectric does not carry the result back to the main screen, so it is handed to the
        // fragment with request 1001 and the screen's result intent.
        page.onActivityResult(1001, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(3, grid.getAdapter().getCount());
        // Still three cells, now Chess and the two fixed tiles.
        assertEquals("com.example.chess", ((AppInfo) grid.getAdapter().getItem(0)).getPackageName());
        ArrayList<AppInfo> stored = new AppInfoDao(main).getAppInfoList();
        assertEquals("com.example.chess", stored.get(0).getPackageName());
        // The table keeps three entries while the grid shows one app, with Chess first.
        assertEquals(3, stored.size());
    }
}
