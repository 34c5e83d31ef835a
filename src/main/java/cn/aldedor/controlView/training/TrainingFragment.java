/*
 * Lists training items for the user's grade. loadData calls HomeRequest.fetchTraining with handler
 * as reply target; TrainingHandler passes the result to showTrainingData or showError and then
 * ends the refresh. Rows are either section titles or items, and clicking an item opens a record
 * screen built from the stored item data. Reloads happen on TrainingShownEvent, on resume after a
 * record event set needsReload, or on resume when the stored student id has changed. The EventBus
 * registration made in onCreate is removed in doRelease.
 */
package cn.aldedor.controlView.training;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldedor.controlView.common.CommActivity;
import de.greenrobot.event.EventBus;
import cn.aldedor.holder.Holders;
import cn.aldedor.baselist.BaseListItemHolder;
import cn.aldedor.baselist.BaseListViewFragment;
import cn.aldedor.moudleData.home.ExerciseInfo;
import cn.aldedor.moudleData.home.ItemUsage;
import cn.aldedor.moudleData.home.ItemUsageList;
import cn.aldedor.net.request.HomeRequest;
import cn.aldedor.value.DataMap;
import cn.aldedor.support.UserPrefs;
import cn.aldedor.prefs.ResItemStore;
import cn.linpoo.lpty.R;

public class TrainingFragment extends BaseListViewFragment {
    /**
     * Student id read on each resume that does not take the needsReload branch.
     */
    private String currentStudentId;
    private HomeRequest dataLoader;
    private Handler handler = new TrainingHandler(this);
    /**
     * Student id at the last load check; onResume compares it with the current one.
     */
    private String lastStudentId;
    public boolean needsReload = false;
    /**
     * Set only when a reply carries items; TrainingHandler shows an error only while it is null,
     * so a failed reload keeps the list already shown.
     */
    ItemUsageList trainingList;

    /**
     * A recycled row may have shown a title or an item before, so bindItem sets the visibility of
     * both layouts on every call.
     */
    private class TrainingItemHolder extends BaseListItemHolder<ItemUsage> {
        private View contentLayout;
        private View countView;
        private ImageView arrowIcon;
        private TextView hintText;
        private TextView infoText;
        private ImageView iconImage;
        private TextView countText;
        private TextView titleInfoText;
        private View titleLayout;

        private TrainingItemHolder() {
        }

        @Override
        public View createView(ViewGroup viewGroup, int position) {
            View itemView = hostActivity.getLayoutInflater().inflate(R.layout.fm10_training_item, viewGroup, false);
            bindViews(itemView);
            return itemView;
        }

        private void bindViews(View itemView) {
            arrowIcon = (ImageView) itemView.findViewById(R.id.fm10_training_item_right);
            titleLayout = itemView.findViewById(R.id.fm10_training_item_title);
            contentLayout = itemView.findViewById(R.id.fm10_training_item);
            countView = itemView.findViewById(R.id.fm10_training_item_count_view);
            infoText = (TextView) itemView.findViewById(R.id.fm10_training_item_info);
            hintText = (TextView) itemView.findViewById(R.id.fm10_training_item_hint);
            titleInfoText = (TextView) itemView.findViewById(R.id.fm10_training_item_title_info);
            countText = (TextView) itemView.findViewById(R.id.fm10_training_item_count_text);
            iconImage = (ImageView) itemView.findViewById(R.id.fm10_training_item_icon);
            addImageView(iconImage);
        }

        @Override
        public void bindItem(ItemUsage data, int position, View itemView) {
            // Title rows show only the title text and hide the item content.
            if (data.isTitle) {
                titleLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                titleInfoText.setText(data.title);
                return;
            }
            titleLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            infoText.setText(data.name);
            // Count and hint appear only for used items; unused items hide both.
            if (data.used) {
                hintText.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                String template = getString(R.string.fm10_training_no_record);
                // Count 0 keeps the no-record text; otherwise the count is formatted in, e.g.
                // count 3 fills the count template with 3.
                if (data.count != 0) {
                    template = String.format(getString(R.string.fm10_training_record_count), data.count);
                }
                countText.setText(template);
                template = getString(R.string.fm10_training_record_hint);
                String hint = data.hint;
                // Null or empty hints become a single space, so the formatted text never shows
                // "null".
                if (TextUtils.isEmpty(hint)) {
                    hint = " ";
                }
                hintText.setText(String.format(template, hint));
                return;
            }
            hintText.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        }
    }

    public static TrainingFragment newInstance() {
        return new TrainingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        this.dataLoader = new HomeRequest(this.hostActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        disableRefresh();
        // Records the student id used for this first load so onResume can detect a later change.
        this.lastStudentId = UserPrefs.getInstance().getStudentId();
        loadData();
    }

    @Override
    public void loadData() {
        // Progress is shown only for an empty list; a reload keeps the old rows visible until the
        // reply.
        if (!hasItems()) {
            showProgress();
        }
        fetchData();
    }

    private void fetchData() {
        if (this.dataLoader == null) {
            this.dataLoader = new HomeRequest(this.hostActivity);
        }
        // Fetches by the grade stored in UserPrefs; the reply arrives at handler.
        this.dataLoader.fetchTraining(UserPrefs.getInstance().getGrade(), this.handler, null);
    }

    /**
     * Called by TrainingHandler. A null result shows the empty view; a result without items shows
     * its errorMessage, or the empty view when that is empty; only a result with items replaces
     * trainingList and the rows.
     */
    void showTrainingData(ItemUsageList data) {
        hideStateViews();
        if (data == null) {
            showEmptyView();
        } else if (data.items == null) {
            String msg = data.errorMessage;
            if (TextUtils.isEmpty(msg)) {
                showEmptyView();
            } else {
                showError(msg);
            }
        } else {
            this.trainingList = data;
            setItems(data.items);
        }
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void onItemClick(View parent, View view, int position, long id) {
        // The size check means position must be below the item count, e.g. with 5 items position 5
        // is ignored; title rows are not opened.
        if (this.trainingList != null && this.trainingList.items != null && this.trainingList.items.size() >= position + 1) {
            ItemUsage item = this.trainingList.items.get(position);
            if (!item.isTitle) {
                openTrainingItem(item);
            }
        }
    }

    private void openTrainingItem(ItemUsage data) {
        if (data != null) {
            // The item's stored data is looked up by itemId and parsed; if that gives no
            // ExerciseInfo the click does nothing.
            ExerciseInfo info = ExerciseInfo.parse(DataMap.parse(ResItemStore.getInstance().getString(data.itemId)));
            if (info == null) {
                return;
            }
            // Items "2" and "7" open startRecordEight, all others startRecord, with the same
            // arguments.
            if (TextUtils.equals(info.itemId, "2") || TextUtils.equals(info.itemId, "7")) {
                CommActivity.startRecordEight(this.hostActivity, info.itemId, info.nbIcon, info.name, "", info.unit, false);
            } else {
                CommActivity.startRecord(this.hostActivity, info.itemId, info.nbIcon, info.name, "", info.unit, false);
            }
        }
    }

    @Override
    public BaseListItemHolder<ItemUsage> getHolder() {
        return new TrainingItemHolder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending record update reloads and returns before the student check, so lastStudentId
        // is left as it was and a student change is still seen on the next resume.
        if (this.needsReload) {
            this.needsReload = false;
            loadData();
            return;
        }
        this.currentStudentId = UserPrefs.getInstance().getStudentId();
        // Example: lastStudentId "A" and current "B" reloads and stores "B"; equal ids, including
        // both null, do nothing.
        if (!TextUtils.equals(this.lastStudentId, this.currentStudentId)) {
            loadData();
            this.lastStudentId = this.currentStudentId;
        }
    }

    /**
     * Record and data updates only set the flag; the reload waits for onResume. TrainingShownEvent
     * reloads at once.
     */
    public void onEventMainThread(Holders.RecordUpdatedEvent event) {
        this.needsReload = true;
    }

    public void onEventMainThread(Holders.SpecialRecordUpdatedEvent event) {
        this.needsReload = true;
    }

    public void onEventMainThread(Holders.TrainingShownEvent event) {
        loadData();
    }

    @Override
    public void doRelease() {
        super.doRelease();
        // Pairs with the register call in onCreate so events stop reaching this fragment after
        // release.
        EventBus.getDefault().unregister(this);
    }
}
