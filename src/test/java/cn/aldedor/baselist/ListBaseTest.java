/*
 * Drives one paged list fragment inside a bare activity and checks which of its three state views
 * (progress, error, list) is shown after each call. setUp adds the fragment to the host's
 * container and turns on pulling at both ends. It also keeps the refresh view's parent as root,
 * whose first two children the helpers read as the progress and error views. Tests call the
 * fragment's state methods directly, then idle the main looper so posted work and layout finish
 * before asserting. Pages counts each load and page request, and the tests compare those counts.
 */
package cn.aldedor.baselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.aldedor.app.baseFragment.MyFragmentActivity;
import cn.aldedor.data.list.ListItem;
import cn.aldedor.test.AppTest;
import cn.aldedor.ui.widget.pulltorefresh.library.PullToRefreshBase;
import cn.linpoo.lpty.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The pull-to-refresh list base as its screens drive it: progress, rows, the empty and error views
 * with retry, a further page pulled up from the end, and removing a row.
 */
@RunWith(RobolectricTestRunner.class)
public class ListBaseTest {

    /**
     * Minimal activity whose only content is an empty frame with id 1; the transaction in setUp
     * targets that id, so changing one without the other leaves the fragment with no container.
     */
    public static class Host extends MyFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(1);
            setContentView(content);
        }

        @Override
        public void onCleanup() {
        }

        @Override
        protected void releaseResources() {
        }
    }

    /** A paged screen: every load and page request is counted; the test answers them. */
    public static class Pages extends BaseListViewFragment {
        /**
         * Number of loadData calls, from a test or from the error view's retry; it is 0 after
         * setUp, since one pull-down in the paging test makes it exactly 1.
         */
        int loads;
        int pages;
        /**
         * When false, canLoadMore reports the last page instead of counting one.
         */
        boolean hasMore = true;

        /**
         * Shows progress only while no rows are present, so a reload over existing rows keeps the
         * list on screen; every call is counted either way.
         */
        @Override
        public void loadData() {
            if (!hasItems()) {
                showProgress();
            }
            loads++;
        }

        /**
         * With no rows it refuses and changes nothing; on the last page it calls showLastPage and
         * refuses; otherwise it counts the page and agrees. Example: two rows and hasMore true
         * take pages from 0 to 1, and with hasMore false it stays at 1.
         */
        @Override
        public boolean canLoadMore() {
            if (!hasItems()) {
                return false;
            }
            if (!hasMore) {
                showLastPage();
                return false;
            }
            pages++;
            return true;
        }

        @Override
        public BaseListItemHolder getHolder() {
            // Each row is a plain 100px-high text view with nothing bound, enough for the list to
            // lay out and count children.
            return new BaseListItemHolder<ListItem>() {
                @Override
                public View createView(ViewGroup parent, int position) {
                    TextView row = new TextView(parent.getContext());
                    row.setHeight(100);
                    return row;
                }

                @Override
                public void bindItem(ListItem item, int position, View container) {
                }
            };
        }

        @Override
        public void onItemClick(View parent, View view, int position, long id) {
        }

        @Override
        public void doRelease() {
        }
    }

    private Pages screen;
    private ViewGroup root;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its frame with id 1
        // exists before the fragment is added.
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        screen = new Pages();
        host.getSupportFragmentManager().beginTransaction().add(1, screen).commit();
        // Runs the commit now, so the fragment's views exist before the next lines read the
        // refresh view.
        host.getSupportFragmentManager().executePendingTransactions();
        // BOTH lets a drag in either direction start a refresh, which the paging test needs.
        screen.getRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        root = (ViewGroup) screen.getRefreshListView().getParent();
        idle();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as posted layout passes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ArrayList<ListItem> rows(int n) {
        ArrayList<ListItem> rows = new ArrayList<ListItem>();
        for (int i = 0; i < n; i++) {
            rows.add(new ListItem());
        }
        return rows;
    }

    private boolean progressShown() {
        // isShown is true only when the view and all its ancestors are visible.
        return root.getChildAt(0).isShown();
    }

    private boolean errorShown() {
        return root.findViewById(R.id.error_loading_text).isShown();
    }

    private boolean listShown() {
        return screen.getListView().isShown();
    }

    private void drag(float fromY, float toY) {
        // A start y larger than the end pulls up from the end of the list; a smaller one pulls
        // down from the top.
        AppTest.drag(screen.getRefreshListView(), fromY, toY);
    }

    @Test
    public void loadingGivesWayToRows() {
        screen.loadData();
        assertTrue(progressShown());
        assertFalse(listShown());

        screen.setItems(rows(3));
        // Idling lets the state switch and layout posted by setItems take effect before the
        // checks.
        idle();
        assertFalse(progressShown());
        assertFalse(errorShown());
        assertTrue(listShown());
        assertEquals(3, screen.adapter.getCount());

        // Rows whose holders were cleared are built anew when the list lays out again.
        screen.getListView().recycleChildren();
        screen.setItems(rows(4));
        idle();
        assertEquals(4, screen.adapter.getCount());
        // After the recycle, each of the four rows has a child view again, so the list's row count
        // equals its child count.
        assertEquals(screen.getListView().getCount(), screen.getListView().getChildCount());
    }

    @Test
    public void emptyShowsTheErrorViewWhoseTapRetries() {
        screen.loadData();
        // An empty answer after a load puts the no-content text into the error view.
        screen.showEmptyView();
        assertTrue(errorShown());
        assertFalse(progressShown());
        assertFalse(listShown());
        assertEquals(screen.getString(R.string.content_no_content),
                ((TextView) root.findViewById(R.id.error_loading_text)).getText().toString());

        // Child 1 of root takes the retry tap, which calls loadData again; the count goes from 1
        // to 2, and progress replaces the error view.
        root.getChildAt(1).performClick();
        assertEquals(2, screen.loads);
        assertTrue(progressShown());
        assertFalse(errorShown());
    }

    @Test
    public void anErrorOverRowsIsAToastUntilTheRowsAreCleared() {
        screen.setItems(rows(3));
        // With rows present, an error only raises a toast; the list stays and the error view
        // remains hidden.
        screen.showError("offline");
        assertEquals("offline", ShadowToast.getTextOfLatestToast());
        assertTrue(listShown());
        assertFalse(errorShown());

        // A failed first page, as RecordHistoryFragment handles it.
        screen.hideStateViews();
        // Clearing the rows first makes the next error replace the list with the error view.
        screen.clearItems();
        screen.showError("offline");
        assertTrue(errorShown());
        assertFalse(listShown());
    }

    @Test
    public void pullingDownReloadsAndPullingUpAsksForTheNextPage() {
        // Nothing to page yet: the footer goes away at once.
        drag(400, 100);
        assertEquals(0, screen.pages);
        // A scroll offset of 0 means the pull-up footer was put back at once after canLoadMore
        // refused.
        assertEquals(0, screen.getRefreshListView().getScrollY());

        screen.setItems(rows(2));
        idle();
        // Pulling down from the top reloads, taking loads from 0 to 1.
        drag(100, 400);
        assertEquals(1, screen.loads);

        screen.setItems(rows(2));
        idle();
        drag(400, 100);
        assertEquals(1, screen.pages);

        // On the last page the footer is put away again.
        screen.hasMore = false;
        screen.setItems(rows(2));
        idle();
        drag(400, 100);
        // pages stays at 1 because canLoadMore took the last-page branch.
        assertEquals(1, screen.pages);
        assertEquals(0, screen.getRefreshListView().getScrollY());
    }

    @Test
    public void removingARowTakesOnlyThatRow() {
        ArrayList<ListItem> rows = rows(3);
        ListItem second = rows.get(1);
        screen.setItems(rows);

        // An item that is not in the list leaves all three rows in place.
        screen.removeItem(new ListItem());
        assertEquals(3, screen.adapter.getCount());

        screen.removeItem(second);
        assertEquals(2, screen.adapter.getCount());
        // The removal shrinks the very list passed to setItems, so the adapter works on the
        // caller's list.
        assertFalse(rows.contains(second));
    }
}
