/*
 * Checks the business directory. The category grid loads, narrows by search, refreshes and shows
 * an empty state, and a category's business list opens each business page and dials. row() lays a
 * list out at a fixed size so view holders exist, and refresh() invokes the pull-to-refresh
 * listener directly.
 */
package com.norvodex.mquick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.norvodex.mquick.Activity.User.Activity_Business;
import com.norvodex.mquick.Activity.User.Activity_BusinessCatgeory;

import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class DirectoryTest extends AppTestBase {

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // The fixed 1080 by 2000 measure and layout binds the visible rows; without it no holder
        // is found for the position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Pulls to refresh, as the swipe gesture does. */
    private void refresh(SwipeRefreshLayout swipe) throws Exception {
        // The listener sits in a private field, so it is read by reflection and invoked the way
        // the swipe gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
    }

    @Test
    public void gridLoadsNarrowsRefreshesAndShowsNoData() throws Exception {
        Activity_BusinessCatgeory c = start(Activity_BusinessCatgeory.class);
        RecyclerView grid = c.findViewById(R.id.rv_businesscat);
        assertEquals(3, grid.getAdapter().getItemCount());
        ((EditText) c.findViewById(R.id.edttxt_search)).setText("HEA");
        await(() -> grid.getAdapter().getItemCount() == 1);
        // the one cell left opens its own category
        row(grid, 0).itemView.performClick();
        Intent open = shadowOf(c).getNextStartedActivity();
        assertEquals(Activity_Business.class.getName(), open.getComponent().getClassName());
        // The tapped cell passes its category id and name as extras, here 2 and Health.
        assertEquals("2 Health", open.getIntExtra("CatId_flag", 0) + " " + open.getStringExtra("CatName_flag"));

        ((EditText) c.findViewById(R.id.edttxt_search)).setText("");
        JsonObject added = new JsonObject();
        added.addProperty("CId", 4);
        added.addProperty("Category", "Education");
        server.table("Category").add(added);
        refresh(c.findViewById(R.id.swipe_container));
        assertEquals(4, grid.getAdapter().getItemCount());

        // An empty table shows the no-data layout and hides the data layout.
        server.table("Category").clear();
        refresh(c.findViewById(R.id.swipe_container));
        assertEquals(View.VISIBLE, c.findViewById(R.id.lyt_nodata).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.lyt_data).getVisibility());
    }

    @Test
    public void categoryListsOnlyItsBusinessesTapOpensThePageCallDials() {
        // Category 1 holds two businesses, and Kale Sweets is the second.
        Intent intent = new Intent().putExtra("CatId_flag", 1).putExtra("CatName_flag", "Shops");
        Activity_Business b = start(Activity_Business.class, intent);
        assertEquals("Shops", ((TextView) b.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = b.findViewById(R.id.rv_business);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder kale = row(list, 1);
        assertEquals("Kale Sweets", ((TextView) kale.itemView.findViewById(R.id.txtview_bname)).getText().toString());

        click(kale.itemView);
        // The page address is the URL-safe Base64 of id:3 followed by a slug of the name.
        String id = Base64.getUrlEncoder().encodeToString("id:3".getBytes(StandardCharsets.UTF_8));
        assertEquals("http://bizportal.example/RegDetails/" + id + "/kale-sweets", shadowOf(b).getNextStartedActivity().getDataString());
        click(kale.itemView.findViewById(R.id.img_call));
        Intent dial = shadowOf(b).getNextStartedActivity();
        // Call opens the dialer with a tel: URI rather than placing the call.
        assertEquals(Intent.ACTION_DIAL + " tel:9988776655", dial.getAction() + " " + dial.getDataString());

        // Category 3 has no businesses, so the no-data layout shows.
        Activity_Business none = start(Activity_Business.class, new Intent().putExtra("CatId_flag", 3).putExtra("CatName_flag", "Services"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.lyt_nodata).getVisibility());
    }
}
