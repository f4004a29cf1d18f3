/*
 * Lists saved projects from SQLite as drafts, newest update first, and swaps in a no-data panel
 * whenever the list is empty. Row callbacks drive the main flows. Edit loads a project into the
 * shared MediaDataRepository and opens the editor. Share loads the project and broadcasts a
 * ProjectOpenEvent. More opens a menu leading to rename or delete dialogs, which write to the
 * database and then refresh the adapter. On every resume, a delayed task reloads the projects and
 * rebuilds the adapter, so edits made elsewhere appear on return.
 */
package com.prisario.videoeditor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AdHelper;

import app.event.bus.BusEvent;
import app.media.core.event.ProjectOpenEvent;

import butterknife.BindView;

import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.videoeditor.activity.EditorActivity;
import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.adapter.MyDraftsAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.localRepository.SqliteDataFetchHelper;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.LogUtils;
import app.media.util.PathConfig;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.view.dialog.MenuDialog;
import com.prisario.videoeditor.view.recyclerview.DividerItemDecoration;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DraftFragment extends BaseFragment {
    private MyDraftsAdapter adapter;
    @BindView(R.id.drafts_recycler)
    RecyclerView mDraftsRecycler;
    @BindView(R.id.rl_create_now)
    RelativeLayout mRlCreateNow;
    @BindView(R.id.rl_no_data)
    RelativeLayout mRlNoData;
    /**
     * Backing list for the adapter. It is replaced, not cleared, on each reload, and it is sorted
     * in place by setupRecyclerView, so positions from the adapter index into this same ordering.
     */
    private List<Project> projects;
    /**
     * Runs the delayed reload posted from onResume; onDetach cancels anything still pending.
     */
    private Handler handler = new Handler();

    private void showMoreDialog(final int position, int[] point) {
        int px = point[0];
        int py = point[1];
        MenuDialog dialog = new MenuDialog(getContext(), R.style.locate_dialog_style);
        int height = ScreenUtils.getScreenHeight(getContext());
        int menuHeight = DimenUtil.dpToPx(getContext(), 124.0f);
        // The y passed is the touch y measured from the screen's vertical middle, shifted down by
        // half the 124dp menu height. For example, a 2000px screen, a 372px menu and a touch at
        // 1500 give 1500 - 1000 + 186 = 686.
        dialog.show(R.layout.show_more_dialog, px, py - (height / 2) + (menuHeight / 2));
        dialog.setOnItemClickListener(new MenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuClick(View view) {
                // The list may have shrunk since the row was tapped, so a stale position is
                // dropped instead of causing an index error.
                if (position >= adapter.getDrafts().size()) {
                    return;
                }
                Project project = adapter.getDrafts().get(position);
                switch (view.getId()) {
                    case R.id.rl_delete:
                        DraftFragment.this.showDeleteDialog(project, position);
                        return;
                    case R.id.rl_rename:
                        DraftFragment.this.showRenameDialog(project);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    private void showRenameDialog(final Project project) {
        View rename = getLayoutInflater().inflate(R.layout.dialog_rename_layout, (ViewGroup) null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.custom_dialog_style).setView(rename);
        final EditText editText = (EditText) rename.findViewById(R.id.edit_name);
        TextView ok = (TextView) rename.findViewById(R.id.ok);
        TextView cancel = (TextView) rename.findViewById(R.id.cancel);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // An empty stored name is shown as the default project name. It is also the value compared
        // against later, so confirming that default unchanged writes nothing.
        final String name = EmptyUtils.isEmpty(project.getProjectName()) ? PathConfig.DEFAULT_PROJECT_NAME : project.getProjectName();
        editText.setText(name);
        editText.requestFocus(name.length());
        // The soft keyboard is requested 500ms later, after the dialog has had time to show; the
        // timer runs once and is never cancelled.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) editText.getContext().getSystemService("input_method")).showSoftInput(editText, 0);
            }
        }, 500L);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String projectName = editText.getText().toString();
                String[] invalidChars = PathConfig.illegalChars;
                // Any substring from illegalChars rejects the name with a toast and leaves the
                // dialog open. An empty name passes these checks.
                for (String c : invalidChars) {
                    if (projectName.contains(c)) {
                        ToastUtil.showToast(DraftFragment.this.getContext(), DraftFragment.this.getString(R.string.special_characters));
                        return;
                    }
                }
                // The project is written only when the name actually changed. The DAO update is
                // followed by a boolean preference keyed by project id, then a full adapter
                // refresh.
                if (!TextUtils.equals(projectName, name)) {
                    project.setProjectName(projectName);
                    MyApplication.getInstance().getDaoSession().getProjectDao().update(project);
                    SharedPreferencesUtil.setBoolean(project.getProjectId(), true);
                    adapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void showDeleteDialog(final Project project, final int position) {
        View view = getLayoutInflater().inflate(R.layout.dialog_work_delete_layout, (ViewGroup) null);
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.custom_dialog_style).setView(view).create();
        dialog.show();
        TextView yes = (TextView) view.findViewById(R.id.yes);
        TextView no = (TextView) view.findViewById(R.id.no);
        // The listener receives the dialog so it can dismiss it only after the database,
        // repository and adapter are all updated.
        yes.setOnClickListener(new DeleteConfirmListener(project, position, dialog));
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirms a deletion. It removes the project from storage, clears the repository's draft and
     * drops the row at the stored position. The position was captured when the menu opened, so it
     * assumes the list has not been reordered since.
     */
    class DeleteConfirmListener implements View.OnClickListener {
        final AlertDialog dialog;
        final Project project;
        final int position;

        DeleteConfirmListener(Project project, int position, AlertDialog dialog) {
            this.project = project;
            this.position = position;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            SqliteDataFetchHelper.removeProject(this.project);
            MediaDataRepository.getInstance().clearDraft();
            DraftFragment.this.adapter.removeDraft(this.position);
            // Recomputed after removal, so deleting the last remaining draft swaps the list for
            // the no-data panel.
            if (DraftFragment.this.adapter.getItemCount() == 0) {
                DraftFragment.this.mRlNoData.setVisibility(View.VISIBLE);
                DraftFragment.this.mDraftsRecycler.setVisibility(View.GONE);
            } else {
                DraftFragment.this.mRlNoData.setVisibility(View.INVISIBLE);
                DraftFragment.this.mDraftsRecycler.setVisibility(View.VISIBLE);
            }
            this.dialog.dismiss();
        }
    }

    @SuppressLint("WrongConstant")
    private void setupRecyclerView() {
        // Most recently updated projects first
        Collections.sort(this.projects, new Comparator<Project>() {
            @Override
            public int compare(Project o1, Project o2) {
                // Ties in update time return 0. Collections.sort is stable, so equal-time projects
                // keep their load order.
                if (o1.getUpdateTime().after(o2.getUpdateTime())) {
                    return -1;
                }
                if (o1.getUpdateTime().before(o2.getUpdateTime())) {
                    return 1;
                }
                return 0;
            }
        });
        // A new adapter is built on every call, because onResume calls this method again with a
        // freshly loaded list.
        this.adapter = new MyDraftsAdapter(getContext(), this.projects);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mDraftsRecycler.setLayoutManager(manager);
        // The guard stops a second divider from being added on each rebuild, since item
        // decorations accumulate on the same RecyclerView.
        if (this.mDraftsRecycler.getItemDecorationCount() == 0) {
            this.mDraftsRecycler.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        }
        this.adapter.setListener(new MyDraftsAdapter.MyDraftListener() {
            @Override
            public void onEditClick(final int position) {
                // The project is loaded only inside the runnable passed to the features-ad helper,
                // after the repository's current data has been cleared.
                AdHelper.showFeaturesAd(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        MediaDataRepository.getInstance().clearData();
                        // Indexes the sorted fragment list by the adapter position; the two agree
                        // because the adapter was built from this same list.
                        MediaDataRepository.getInstance().local2Current(DraftFragment.this.projects.get(position));
                        DraftFragment.this.openActivity(EditorActivity.class);
                    }
                });
            }

            @Override
            public void onMoreClick(int position, int[] point) {
                DraftFragment.this.showMoreDialog(position, point);
            }

            @Override
            public void onShareClick(Project project, int position) {
                MediaDataRepository.getInstance().clearData();
                MediaDataRepository.getInstance().local2Current(project);
                // Loads the project the same way as edit, then broadcasts its operations, doodles,
                // audio list and duration instead of opening an activity.
                BusEvent.getInstance().post(new ProjectOpenEvent(MediaDataRepository.getInstance().getDataOperate(), MediaDataRepository.getInstance().getAllDoodle(), MediaDataRepository.getInstance().getAudioList(), project.getDuration()));
            }
        });
        this.mDraftsRecycler.setAdapter(this.adapter);
        this.mRlCreateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any loaded project first, so clip selection starts a fresh project.
                MediaDataRepository.getInstance().clearData();
                DraftFragment.this.openActivity(SelectClipActivity.class);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null result becomes an empty list, so setupRecyclerView can sort it and build the
        // adapter without a null check.
        this.projects = SqliteDataFetchHelper.getProjects();
        if (this.projects == null || this.projects.isEmpty()) {
            if (this.projects == null) {
                this.projects = new ArrayList<>();
            }
            this.mRlNoData.setVisibility(View.VISIBLE);
            this.mDraftsRecycler.setVisibility(View.GONE);
            return;
        }
        this.mRlNoData.setVisibility(View.INVISIBLE);
        this.mDraftsRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_draft_layout;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        setupRecyclerView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops a reload still pending from onResume, so it cannot touch views after the fragment
        // leaves its activity.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs 200ms after resume. It does nothing until loadData has created an
        // adapter, so the first resume relies on initData's result instead.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DraftFragment.this.projects = SqliteDataFetchHelper.getProjects();
                LogUtils.debug("kaskl", "klasjl===" + (DraftFragment.this.projects == null ? 0 : DraftFragment.this.projects.size()));
                if (DraftFragment.this.adapter != null) {
                    if (DraftFragment.this.projects == null || DraftFragment.this.projects.isEmpty()) {
                        if (DraftFragment.this.projects == null) {
                            DraftFragment.this.projects = new ArrayList<>();
                        }
                        // Views may already be unbound when the delayed task fires. This guard
                        // covers only the empty-list branch, and it skips the rebuild as well.
                        if (DraftFragment.this.mRlNoData == null) {
                            return;
                        }
                        DraftFragment.this.mRlNoData.setVisibility(View.VISIBLE);
                        DraftFragment.this.mDraftsRecycler.setVisibility(View.GONE);
                    } else {
                        DraftFragment.this.mRlNoData.setVisibility(View.INVISIBLE);
                        DraftFragment.this.mDraftsRecycler.setVisibility(View.VISIBLE);
                    }
                    DraftFragment.this.setupRecyclerView();
                }
            }
        }, 200L);
    }
}
