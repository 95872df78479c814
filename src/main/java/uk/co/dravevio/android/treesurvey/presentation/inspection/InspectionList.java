/*
 * Shows the inspections of the survey stored as in progress, lets the user re-sort them and opens
 * a context menu of actions for the tapped row. onCreate finds the survey and starts
 * LoadFromDatabaseThread. That thread fetches and sorts the list off the UI thread and passes it
 * back through runOnUiThread to loadDataIntoAdapter. The fields inspections, loading and
 * progressDialog are shared by the thread, the sort menu and the lifecycle methods. Screens opened
 * from the context menu are started for a result, and onActivityResult then reloads the list and
 * reselects the row whose id is stored as in progress.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Toast;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.InspectionManager;
import uk.co.dravevio.android.treesurvey.business.inspection.InspectionManagerFactory;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSListActivity;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersMap;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.Logger.LogLevel;
import uk.co.dravevio.android.treesurvey.utils.ProgressDialog2;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.WorkStatus;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

public class InspectionList extends TSListActivity {

    /**
     * Survey found from the stored in-progress survey id; when it is null, onCreate starts no
     * load.
     */
    private Survey selectedSurvey;
    /**
     * Editing mode of the survey; SurveyEditable.work switches the sort menu to work status and
     * lets the context menu offer the work action.
     */
    private SurveyEditable isSurveyEditable;
    /**
     * Current list, replaced wholesale by the loading thread and sorted in place by the menu
     * handlers; it is null until the first load has run.
     */
    private List<InspectionListBean> inspections;
    /**
     * Set in onCreate to true when the warning was never shown or was last shown more than a month
     * ago.
     */
    private boolean showLocationWarning = true;
    /**
     * Row the user last tapped, or the row found again by id after a load; its reference titles
     * the context menu and its work status picks the edit or the work action.
     */
    private InspectionListBean selectedInspection;
    /**
     * Adapter position of selectedInspection, set and cleared together with it.
     */
    private Integer selectedRow;
    /**
     * At most one dialog is kept, because each path that shows a new one first dismisses the
     * previous one or checks that none is held.
     */
    private ProgressDialog2 progressDialog;
    // True from the start of a load until its result reaches the UI thread. Used on the UI thread only.
    private boolean loading;

    /**
     * Orders by reference with the default locale's Collator, so the order follows locale text
     * rules rather than raw character codes.
     */
    private static final Comparator<InspectionListBean> referenceComparator = new Comparator<InspectionListBean>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(InspectionListBean item1, InspectionListBean item2) {
            return collator.compare(item1.getReference(), item2.getReference());
        }
    };

    /**
     * Puts unsurveyed items before surveyed ones, then orders each group by reference; with A
     * surveyed and B not, B comes first whatever the references.
     */
    private static final Comparator<InspectionListBean> surveyedComparator = new Comparator<InspectionListBean>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(InspectionListBean item1, InspectionListBean item2) {
            if (item1.isSurveyed() == item2.isSurveyed()) {
                return collator.compare(item1.getReference(), item2.getReference());
            }
            else {
                // Only reached when the flags differ, so the surveyed item sorts later.
                return item1.isSurveyed() ? 1 : -1;
            }
        }
    };

    /**
     * Orders items that have a work status by descending display order, places items without one
     * last, and breaks ties by reference.
     */
    private static final Comparator<InspectionListBean> workStatusComparator = new Comparator<InspectionListBean>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(InspectionListBean item1, InspectionListBean item2) {
            // Equal statuses, including both null, go to the reference order, so getDisplayOrder
            // below is never called on null.
            if (item1.getWorkStatus() == item2.getWorkStatus()) {
                return collator.compare(item1.getReference(), item2.getReference());
            }
            else {
                if (item1.getWorkStatus() == null && item2.getWorkStatus() != null) {
                    return 1;
                }
                else if (item1.getWorkStatus() != null && item2.getWorkStatus() == null) {
                    return -1;
                }
                // The arguments are swapped to give a descending order: display orders 3 and 1
                // give Integer.compare(1, 3) = -1, so the item with 3 comes first.
                return Integer.compare(item2.getWorkStatus().getDisplayOrder(), item1.getWorkStatus().getDisplayOrder());
            }
        }
    };

    /**
     * Pushes the current list into the adapter, then reselects the row whose id is stored as the
     * inspection in progress. It touches views, so it runs on the UI thread, either from the
     * loader's posted Runnable or from a sort handler.
     */
    private void loadDataIntoAdapter() {
        this.getListView().clearChoices();
        ((InspectionAdapter) this.getListAdapter()).loadInspections(this.inspections, this.selectedInspection);
        // Cleared so a stale row is not kept when the stored id is no longer in the list; both
        // fields stay null when no match is found.
        this.selectedInspection = null;
        this.selectedRow = null;

        UUID inspectionId = (UUID) PreferencesManager.getPreference(Preferences.INSPECTION_IN_PROGRESS, this);
        if (inspectionId != null) {
            int i=0;
            for (InspectionListBean inspection : this.inspections) {
                if (inspectionId.equals(inspection.getInspectionId())) {
                    this.selectedInspection = inspection;
                    this.selectedRow = i;
                    // Scrolls the list to the reselected row.
                    this.getListView().setSelection(this.selectedRow);
                    break;
                }
                ++i;
            }
        }
    }

    /**
     * Sets up the list screen and finds the survey in progress, starting the first load only when
     * that survey exists. The list listeners are attached even when the lookup throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.applySelectedTheme();
        this.setContentView(R.layout.inspection_list);
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getListView().setSelector(R.drawable.list_item_selector);

        this.setListAdapter(new InspectionAdapter(this));

        SurveyManager surveyManager = new SurveyManagerImpl(this);
        UUID surveyId = (UUID) PreferencesManager.getPreference(Preferences.SURVEY_IN_PROGRESS, this);

        Date whenLocationWarningShown = (Date) PreferencesManager.getPreference(Preferences.INSPECTION_LIST_LOCATION_WARNING, this.getBaseContext());
        Calendar aMonthAgo = Calendar.getInstance();
        aMonthAgo.add(Calendar.MONTH, -1);
        // Two cases turn the warning on: a warning last shown two months ago falls before a month
        // ago, and a warning never shown counts as well.
        this.showLocationWarning = (whenLocationWarningShown == null || whenLocationWarningShown.before(aMonthAgo.getTime()));

        try {
            this.selectedInspection = null;
            this.selectedRow = null;
            this.selectedSurvey = surveyManager.findSurveyPopulate(surveyId);
            this.isSurveyEditable = surveyManager.isSurveyEditable(this.selectedSurvey);

            InspectionManagerFactory inspectionManagerFactory = new InspectionManagerFactory(this.getBaseContext());
            inspectionManagerFactory.getManager(surveyId);

            if (this.selectedSurvey != null) {
                // Survey types BS12, BS25 and TS get the tree list title; any other type gets the
                // generic item list title.
                if (this.selectedSurvey.getSurveyType() == SurveyType.BS12 ||
                        this.selectedSurvey.getSurveyType() == SurveyType.BS25 ||
                        this.selectedSurvey.getSurveyType() == SurveyType.TS) {
                    this.setTitle(R.string.app_label_tree_list);
                }
                else {
                    this.setTitle(R.string.app_label_item_list);
                }

                this.loadItemsFromDatabase();
            }
        } catch (TreeSurveyException e) {
            e.printStackTrace();
        }

        // A tap and a long press both select the row and open its context menu.
        this.getListView().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View selectedItemView, int position, long id) {
                onPhotoClick(adapterView, selectedItemView, position, id);
            }
        });

        this.getListView().setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View selectedItemView, int position, long id) {
                onPhotoClick(adapterView, selectedItemView, position, id);
                // Returning true consumes the long press, so it is not handled any further.
                return true;
            }
        });

        this.getListView().setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
                createContextMenu(menu, v, menuInfo);
            }
        });

    }

    /**
     * Records the tapped row as the selection and stores its id as the inspection in progress, so
     * a later reload reselects it. It then redraws the list and opens the menu built by
     * createContextMenu.
     */
    private void onPhotoClick(AdapterView<?> adapterView, View selectedItemView, int position, long id) {
        InspectionAdapter adapter = (InspectionAdapter) this.getListAdapter();
        this.selectedRow = position;
        this.selectedInspection = adapter.getItem(position);
        PreferencesManager.storePreference(Preferences.INSPECTION_IN_PROGRESS,
                this.selectedInspection.getInspectionId(), this.getBaseContext());
        adapter.clearPreSelectedInspection();
        adapterView.invalidate();
        adapterView.showContextMenu();
    }

    /**
     * Shows the wait dialog, marks a load as running and starts a new loader thread. When the
     * activity is finishing no dialog is shown, but the load still starts.
     */
    private void loadItemsFromDatabase() {
        if (!this.isFinishing()) {
            String message = this.getResources().getString(R.string.map_adding_assets_please_wait);
            // Any dialog from an earlier load is dismissed first, so only one stays on screen.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = ProgressDialog2.show(this, message);
        }
        // Set before the thread starts, so the sort handlers already see the load as running.
        this.loading = true;
        new LoadFromDatabaseThread().start();
    }

    /**
     * Fetches the survey's inspections, sorts them by the stored preference and posts the result
     * to the UI thread. It reads and replaces the activity's fields directly, so selectedSurvey
     * and isSurveyEditable must be set before it starts.
     */
    private class LoadFromDatabaseThread extends Thread {
        public LoadFromDatabaseThread() {
        }

        @Override
        public void run() {
            try {
                // With no survey nothing is fetched and no UI update is posted.
                if (selectedSurvey == null) {
                    return;
                }
                InspectionManager inspectionManager = new InspectionManagerFactory(getBaseContext()).getManager(selectedSurvey.getSurveyId());
                inspections = inspectionManager.getInspectionsForList(selectedSurvey, isSurveyEditable);
                Logger.logMessage(LogLevel.INFO, this, "Survey:" + selectedSurvey + ", #features: " + inspections.size());

                // "reference" and "workDate" pick their own comparators; any other value falls to
                // the surveyed order, including the "whenRecorded" stored by the surveyed sort
                // item and no stored value at all.
                final String sortBy = (String) PreferencesManager.getPreference(Preferences.INSPECTION_LIST_SORT_BY, InspectionList.this);
                if ("reference".equals(sortBy)) {
                    Collections.sort(inspections, referenceComparator);
                }
                else if ("workDate".equals(sortBy)) {
                    Collections.sort(inspections, workStatusComparator);
                }
                else {
                    Collections.sort(inspections, surveyedComparator);
                }
            } catch (TreeSurveyException e) {
                e.printStackTrace();
                // An empty list lets the UI step below run normally and show the no-items toast.
                inspections = new ArrayList<>();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared on the UI thread, where the sort handlers and onStart read it.
                    loading = false;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        // Nulled so that onStart and the next load do not dismiss it again.
                        progressDialog = null;
                    }
                    loadDataIntoAdapter();
                    // Counts what the adapter holds after loading, so an empty result and a failed
                    // fetch both show the toast.
                    if (getListAdapter().getCount() == 0) {
                        Toast.makeText(InspectionList.this, getResources().getString(R.string.no_items_in_site), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Builds the options menu: help, one sort item chosen by editing mode, and settings. Each sort
     * handler stores its choice first, then re-sorts the in-memory list only when a list is loaded
     * and no load is running.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SurveyEditable mode = SurveyEditable.active;

        MenuItem helpPage;
        helpPage = menu.add(this.getResources().getString(R.string.help));
        helpPage.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        helpPage.setIcon(R.drawable.ic_action_help);
        helpPage.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(InspectionList.this, HelpPage.class);
                // The help screen receives the string resource id of the text to show.
                intent.putExtra("helpId", R.string.help_list_inspections);
                InspectionList.this.startActivity(intent);
                return false;
            }
        });

        MenuItem sortSurveyed, sortReference, sortWorkDate;

        sortReference = menu.add(this.getResources().getString(R.string.sort_by_reference));
        sortReference.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Stored before the guard below, so the choice is kept for later loads even when
                // sorting is skipped now.
                PreferencesManager.storePreference(Preferences.INSPECTION_LIST_SORT_BY,
                        "reference", InspectionList.this);

                // Skipped when no list is loaded yet or a load is running, since the loader thread
                // replaces and sorts the list itself.
                if (inspections == null || loading) {
                    return false;
                }
                Collections.sort(inspections, referenceComparator);
                // Refills the adapter so the new order shows and the stored in-progress row is
                // found again at its new position.
                loadDataIntoAdapter();
                return false;
            }
        });

        // Work mode offers the work-status sort; every other mode offers the surveyed sort.
        if (this.isSurveyEditable == SurveyEditable.work) {
            sortWorkDate = menu.add(this.getResources().getString(R.string.sort_by_work_status));
            sortWorkDate.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    PreferencesManager.storePreference(Preferences.INSPECTION_LIST_SORT_BY,
                            "workDate", InspectionList.this);

                    if (inspections == null || loading) {
                        return false;
                    }
                    Collections.sort(inspections, workStatusComparator);
                    loadDataIntoAdapter();
                    return false;
                }
            });

        }
        else {
            sortSurveyed = menu.add(this.getResources().getString(R.string.sort_by_surveyed));
            sortSurveyed.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Stores "whenRecorded", which the loader maps to the surveyed order through
                    // its fallback branch.
                    PreferencesManager.storePreference(Preferences.INSPECTION_LIST_SORT_BY,
                            "whenRecorded", InspectionList.this);

                    if (inspections == null || loading) {
                        return false;
                    }
                    Collections.sort(inspections, surveyedComparator);
                    loadDataIntoAdapter();
                    return false;
                }
            });
        }

        MenuItem settingsMenu = menu.add(this.getResources().getString(R.string.settings));
        settingsMenu.setIcon(R.drawable.ic_action_settings);
        settingsMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                goToScreen(SettingsMenu.class);
                return false;
            }
        });

        return true;
    }

    /**
     * Only the home button, enabled as up navigation in onCreate, is handled here, and it closes
     * this screen. Other items go to the superclass; the items built in onCreateOptionsMenu carry
     * their own click listeners.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            default:
                if (item.getItemId() == android.R.id.home) {
                    this.finish();
                    return true;
                }
                else {
                    return super.onOptionsItemSelected(item);
                }
        }
    }

    /**
     * Builds the row's action menu (map, edit or work, photos, cancel) with fixed item ids 0 to 3.
     * Each screen is started for a result, so onActivityResult reloads the list on return.
     */
    private void createContextMenu(ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {
        String title = this.getResources().getString(R.string.options);
        // With no selection the title is just the options text.
        if (this.selectedInspection != null) {
            title += " for: " + this.selectedInspection.getReference();
        }

        menu.setHeaderTitle(title);

        MenuItem item;

        item = menu.add(Menu.NONE, 0, 0, this.getResources().getString(R.string.goto_map));
        item.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(v.getContext(), OpenLayersMap.class);
                startActivityForResult(intent, 101);
                return false;
            }
        });

        final WorkStatus workStatus = this.selectedInspection == null ? null : this.selectedInspection.getWorkStatus();
        // The work action replaces the edit action only in work mode and only when the selected
        // item has a work status; otherwise edit is shown.
        if (this.isSurveyEditable == SurveyEditable.work && workStatus != null) {
            item = menu.add(Menu.NONE, 1, 0, this.getResources().getString(R.string.work_item));
            item.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (selectedSurvey != null) {
                        Intent intent;
                        // Only TS and FS surveys have a work screen; for other types the item does
                        // nothing.
                        switch (selectedSurvey.getSurveyType()) {
                            case TS:
                                intent = new Intent(v.getContext(), WorkDoneTreeSafetyActivity.class);
                                startActivityForResult(intent, InspectionFormActivity.EDIT_EXISTING);
                                break;
                            case FS:
                                intent = new Intent(v.getContext(), WorkDoneFurnitureActivity.class);
                                startActivityForResult(intent, InspectionFormActivity.EDIT_EXISTING);
                                break;
                        }
                    }
                    return false;
                }
            });
        }
        else {
            item = menu.add(Menu.NONE, 1, 0, this.getResources().getString(R.string.edit_item));
            item.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (selectedSurvey != null) {
                        Intent intent;
                        // Each of the four survey types opens its own form; an unlisted type does
                        // nothing.
                        switch (selectedSurvey.getSurveyType()) {
                            case TS:
                                intent = new Intent(v.getContext(), TreeSafetyFormActivity.class);
                                startActivityForResult(intent, InspectionFormActivity.EDIT_EXISTING);
                                break;
                            case FS:
                                intent = new Intent(v.getContext(), FurnitureFormActivity.class);
                                startActivityForResult(intent, InspectionFormActivity.EDIT_EXISTING);
                                break;
                            case BS12:
                                intent = new Intent(v.getContext(), BS12FormActivity.class);
                                startActivityForResult(intent, InspectionFormActivity.EDIT_EXISTING);
                                break;
                            case BS25:
                                intent = new Intent(v.getContext(), BS25FormActivity.class);
                                startActivityForResult(intent, InspectionFormActivity.EDIT_EXISTING);
                                break;
                        }
                    }
                    return false;
                }
            });
        }

        item = menu.add(Menu.NONE, 2, 0, this.getResources().getString(R.string.photos));
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                Intent intent = new Intent(v.getContext(), InspectionPhoto.class);
                startActivityForResult(intent, InspectionPhoto.REQUEST_VIEW_PHOTOS);
                return false;
            }
        });

        // Cancel does nothing itself; choosing any item closes the context menu.
        item = menu.add(Menu.NONE, 3, 0, this.getResources().getString(android.R.string.cancel));
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return false;
            }
        });
    }

    /**
     * Shows the progress dialog again when the screen returns while a load is still running.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.loading && this.progressDialog == null && !this.isFinishing()) {
            this.progressDialog = ProgressDialog2.show(this, this.getResources().getString(R.string.map_adding_assets_please_wait));
        }
    }

    /**
     * Dismisses and clears the dialog; onStart shows it again while a load is still running.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
    }

    /**
     * Reloads the list after every returning screen, whatever the request or result code, so
     * changes made there are shown. The reselection in loadDataIntoAdapter then finds the row
     * again by its stored id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logMessage(Logger.LogLevel.DEBUG, this, "requestCode: " + requestCode + ", resultCode: " + resultCode + ", \tdata: " + data);
        loadItemsFromDatabase();
    }

    /**
     * Starts a new item based on the selected one, or a fresh item when nothing is selected.
     */
    private void replicateItem() {
        this.addItem((this.selectedInspection == null ? null : this.selectedInspection.getInspectionId()));
    }

    /**
     * Places a new point near the first listed item and stores it, along with the replication
     * source, in preferences. It then opens the create form for the survey's type, started for a
     * result so the list reloads on return.
     */
    private void addItem(UUID inspectionIdToReplicateOn) {
        try {
            int points = 0;
            if (this.inspections != null)
                points = this.inspections.size();

            // Start coordinates, used only when the list is empty or not loaded.
            double lon = -2.82;
            double lat = 51.49;
            // Otherwise the first item's centroid is the base; after a sort, this is whichever
            // item sorts first.
            if (points > 0) {
                Geometry point = this.inspections.get(0).getLocation();
                lon = point.getCentroid().getX();
                lat = point.getCentroid().getY();
            }

            // Offset each new item on a grid of ten columns so they don't overlap
            lon += (double) (points % 10) * 0.0002849084019487735;
            // With 23 items, 23 % 10 = 3 and 23 / 10 = 2, so the point moves 3 column steps in
            // longitude and 2 row steps in latitude from the base.
            lat += (double) (points / 10) * 0.00017977851287214152;

            String pointString = GeometryUtilFactory.createPoint(lon, lat).toText();
            // The point is stored as well-known text under the selected geometry preference.
            PreferencesManager.storePreference(Preferences.SELECTED_GEOMETRY_WKT, pointString, this);

            // Both inspection ids are cleared so that no existing inspection stays recorded as
            // selected or in progress; the replication id is null for a fresh item.
            PreferencesManager.storePreference(Preferences.INSPECTION_SELECTED, null, this);
            PreferencesManager.storePreference(Preferences.INSPECTION_IN_PROGRESS, null, this);
            PreferencesManager.storePreference(Preferences.INSPECTION_TO_REPLICATE, inspectionIdToReplicateOn, this);

            if (this.selectedSurvey != null) {
                Intent intent;
                switch (this.selectedSurvey.getSurveyType()) {
                    case TS:
                        intent = new Intent(this, TreeSafetyFormActivity.class);
                        startActivityForResult(intent, InspectionFormActivity.CREATE_AT_SELECTED_LOCATION);
                        break;
                    case FS:
                        intent = new Intent(this, FurnitureFormActivity.class);
                        startActivityForResult(intent, InspectionFormActivity.CREATE_AT_SELECTED_LOCATION);
                        break;
                    case BS12:
                        intent = new Intent(this, BS12FormActivity.class);
                        startActivityForResult(intent, InspectionFormActivity.CREATE_AT_SELECTED_LOCATION);
                        break;
                    case BS25:
                        intent = new Intent(this, BS25FormActivity.class);
                        startActivityForResult(intent, InspectionFormActivity.CREATE_AT_SELECTED_LOCATION);
                        break;
                    default:
                        // An unsupported type only logs the survey id and opens nothing.
                        Log.e("editInspection", "Invalid surveyType returned:" + this.selectedSurvey.getSurveyId());
                }
            }
        }
        catch (NumberFormatException nfe) {
            // A NumberFormatException from the steps above is logged and otherwise ignored.
            Logger.logMessage(LogLevel.ERROR, this, nfe.getMessage());
        }
    }

}
