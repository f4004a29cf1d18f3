/*
 * Lists the user's saved project videos from the SQLite store and lets the user play, share,
 * rename or delete them. initData loads the list into projectVideos and chooses between the empty
 * placeholder and the list, and loadData builds the recycler and adapter over that same list. Each
 * row's menu leads to rename and delete dialogs, which change the file on disk, the media store
 * and the adapter. Each time the page becomes visible, a MediaLoader runs, and when it finishes
 * the list is reloaded, but only if the fragment has been resumed and its views are still bound.
 */
package com.prisario.videoeditor.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.bus.BusEvent;
import app.media.core.event.ProjectPlayEvent;

import app.media.MediaLoader;

import butterknife.BindView;

import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.adapter.MyWorkAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.entity.localRepository.SqliteDataFetchHelper;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.view.dialog.MenuDialog;
import com.prisario.videoeditor.view.recyclerview.DividerItemDecoration;
import com.media.moviestudio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WorkFragment extends BaseFragment {


  @BindView(R.id.work_recycler)
  RecyclerView mWorkRecycler;
  @BindView(R.id.rl_no_data)
  RelativeLayout mRlNoData;
  @BindView(R.id.rl_create_now)
  RelativeLayout mRlCreateNow;
  private MyWorkAdapter adapter;
  private List<ProjectVideo> projectVideos;
  /**
   * Set true in onResume and false only in onDetach. It gates the loader callback so no list work
   * happens before the first resume or after the fragment is detached.
   */
  private boolean resumed;
  /**
   * Replaced with a new loader each time the page becomes visible.
   */
  private MediaLoader loadTask;
  /**
   * Holds only the scanner connection created by the most recent rename; onDestroy disconnects
   * that one.
   */
  MediaScannerConnection mediaScanner;
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_my_work_layout;
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    loadProjectVideos();
    // An empty list shows the placeholder. The placeholder is set INVISIBLE rather than GONE when
    // there is data, so it keeps its space in the layout.
    if (projectVideos != null && !projectVideos.isEmpty()) {
        mRlNoData.setVisibility(View.INVISIBLE);
        mWorkRecycler.setVisibility(View.VISIBLE);
    } else {
        mRlNoData.setVisibility(View.VISIBLE);
        mWorkRecycler.setVisibility(View.GONE);
    }
  }

  @Override
  protected void loadData() {
    initRecycler();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if(mediaScanner != null) mediaScanner.disconnect();
  }

  private void showMoreDialog(final int position, int[] locations){
    int left = locations[0];
    int top = locations[1];
    int screenHeight = ScreenUtils.getScreenHeight(getContext());
    MenuDialog dialog = new MenuDialog(getContext(), R.style.locate_dialog_style);
    // The menu is treated as 124dp tall. Worked example: screen height 1920px, top 1200px, 124dp =
    // 372px at 3x density gives otherY = 1200 - 960 + 186 = 426.
    int height = DimenUtil.dpToPx(getContext(), 124.0F);
    //对话框纵坐标相对屏幕中心偏移
    int otherY = top - screenHeight / 2 + height / 2;
    dialog.show(R.layout.show_more_dialog, left , otherY);
    dialog.setOnItemClickListener(new MenuDialog.OnMenuClickListener() {
      @Override
      public void onMenuClick(View view){
        // The item is read when the menu entry is clicked, using the captured position against the
        // adapter's current list.
        ProjectVideo projectVideo =  adapter.getVideos().get(position);
        String path = projectVideo.getPath();
        // Menu views with ids other than rename and delete are ignored.
        switch (view.getId()){
          case R.id.rl_rename:
            //重命名
            showRenameDialog(projectVideo, position);
            break;

          case R.id.rl_delete:
            //删除,需要弹出确认删除对话框
            LogUtils.log("path....", "path===" + path);
            showDeleteDialog(path, position);
            break;
        }

      }
    });
  }

  private void showRenameDialog(final ProjectVideo video, final int position){

    View view = getLayoutInflater().inflate(R.layout.dialog_rename_layout, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.custom_dialog_style).setView(view);
    final EditText editName = (EditText) view.findViewById(R.id.edit_name);
    TextView ok = (TextView) view.findViewById(R.id.ok);
    TextView cancel = (TextView) view.findViewById(R.id.cancel) ;
    final AlertDialog dialog = builder.create();
    dialog.show();
    // With no stored name, the file name without its extension is shown; for example,
    // "/sdcard/Movies/clip_01.mp4" gives "clip_01".
    String name;
    if(!EmptyUtils.isEmpty(video.getName())){
      name = video.getName();
    }else{
      name = video.getPath().substring(video.getPath().lastIndexOf("/") + 1, video.getPath().lastIndexOf("."));
    }
    editName.setText(name);
    editName.requestFocus(name.length());

    // The keyboard is opened after a 500ms delay so the dialog is already showing. The timer
    // cancels itself after its single run so its thread ends.
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        InputMethodManager inputManager =
                (InputMethodManager) editName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editName, 0);
        timer.cancel();
      }
    },500L);
     ok.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String nowName = editName.getText().toString();
          // An empty name only shows a toast and leaves the dialog open.
          if(nowName == null || nowName.equals("")){
            ToastUtil.showToast(getContext(), getResources().getString(R.string.title_rename));
            return;
          }
          //名称发生变化时才重命名
          if(!TextUtils.equals(nowName, video.getName())) {
            // The comparison is with the stored name, not with the file-name fallback. So when no
            // name is stored, pressing OK without any edit still renames the file.
            renameVideo(video.getPath(), nowName, position);
          }
          dialog.dismiss();
          adapter.notifyDataSetChanged();
        }
      });
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  /**
   * Sends the file through a content URI made by the app's FileUtils, inside a chooser titled with
   * the share string.
   */
  private void shareVideo(String path){
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    //由文件得到uri
    Uri shareUri = com.prisario.videoeditor.utils.FileUtils.getFileUri(getContext(), "video/*", new File(path));
    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
    shareIntent.setType("video/*");
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share));
    shareIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.share));
    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(Intent.createChooser(shareIntent, shareIntent.getStringExtra(Intent.EXTRA_TITLE)));
  }

  /**
   * Only removes the file and its media-store entry, and only if the file exists. The database row
   * and the adapter are handled by the caller, showDeleteDialog.
   */
  private void deleteVideo(String path, int position){
    LogUtils.log("path....", "path===" + path);
    File file = new File(path);
    if(file.exists()){
      file.delete();
      //更新media
      com.prisario.videoeditor.utils.FileUtils.removeFromMediaStore(getContext(), path);
    }
  }

  private void renameVideo(final String path, String nowName, int position){
    File file = new File(path);
    // The file name is replaced with the new name plus ".mp4"; for example,
    // "/sdcard/Movies/clip_01.mp4" with "trip" becomes "/sdcard/Movies/trip.mp4".
    final String newPath = path.replace(file.getName(), nowName + ".mp4");
    LogUtils.log("getName", "getName====" + file.getName() +"newPath===" + newPath + ", oldPath==" + path);
    // If the rename fails, the method returns before the media store or the adapter is touched.
    if (!file.renameTo(new File(newPath))) {
      return;
    }
    //更新media，先删除再扫描
    com.prisario.videoeditor.utils.FileUtils.removeFromMediaStore(getContext(), path);
    // A one-element array lets the anonymous client reach the connection created in the same
    // statement. The flow is connect, then onMediaScannerConnected starts the scan, then
    // onScanCompleted disconnects.
    final MediaScannerConnection[] connection = new MediaScannerConnection[1];
    mediaScanner = connection[0] = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {

      @Override
      public void onMediaScannerConnected() {
        connection[0].scanFile(newPath, "video/*");
      }

      @Override
      public void onScanCompleted(String s, Uri uri) {
        LogUtils.log("onScanCompleted", "path==" + s);
        connection[0].disconnect();
      }
    });
    mediaScanner.connect();
    // The list is updated right after the rename, without waiting for the scan result.
    adapter.updateVideo(position, nowName, newPath);
  }

  private void showDeleteDialog(final String path, final int position){
    View view = getLayoutInflater().inflate(R.layout.dialog_work_delete_layout, null);
    final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.custom_dialog_style).setView(view).create();
    dialog.show();

    TextView yes = (TextView) view.findViewById(R.id.yes);
    TextView no = (TextView) view.findViewById(R.id.no);

    yes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The database id is read from projectVideos before the adapter removes the row. The
        // placeholder is then chosen from the adapter's new item count.
        deleteVideo(path, position);
        SqliteDataFetchHelper.DeleteProjectVideo( projectVideos.get(position).getId());
        adapter.removeVideo(position);
        if (adapter.getItemCount() == 0) {
          mRlNoData.setVisibility(View.VISIBLE);
          mWorkRecycler.setVisibility(View.GONE);
        } else {
          mRlNoData.setVisibility(View.INVISIBLE);
          mWorkRecycler.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
      }
    });

    no.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

  }

  private void initRecycler(){
    adapter = new MyWorkAdapter(getContext(), projectVideos);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    mWorkRecycler.setLayoutManager(layoutManager);
    mWorkRecycler.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    adapter.setListener(new MyWorkAdapter.MyWorkListener() {
      @Override
      public void onItemClick(int position) {
        // A missing file shows a toast and removes the row from the adapter only; the database row
        // is left unchanged.
        if(!FileUtils.fileExists(adapter.getVideos().get(position).getPath())){
          ToastUtil.showToast(getActivity(), getString(R.string.file_not_exist));
          adapter.removeVideo(position);
          return;
        }
        BusEvent.getInstance().post(new ProjectPlayEvent(adapter.getVideos().get(position)));
      }

      @Override
      public void onMoreClick(int position, int[] locations) {
        showMoreDialog(position, locations);
      }

      @Override
      public void onShareClick(String path) {
        shareVideo(path);
      }
    });
    mWorkRecycler.setAdapter(adapter);
    mRlCreateNow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The shared media repository's onDestory is called before the clip picker is opened.
        MediaDataRepository.getInstance().onDestory();
        getContext().startActivity(new Intent(getContext(), SelectClipActivity.class));
      }
    });
  }

  private void loadProjectVideos(){
    // A null result is replaced with an empty list so callers can use isEmpty and size without
    // null checks.
    projectVideos = SqliteDataFetchHelper.getProjectVideos();
    if (projectVideos == null) {
      projectVideos = new ArrayList<>();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    resumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    resumed = true;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Each time the page becomes visible a new load runs, and the project list is refreshed when
    // it finishes. The first hint comes before the page is attached, so the loader takes the
    // application context.
    if(isVisibleToUser){
      loadTask = new MediaLoader(MyApplication.getInstance());
      loadTask.setLoadListener(new MediaLoader.LoadListener() {
        @Override
        public void onLoadStarted() {

        }

        @Override
        public void onLoadFinished() {

          if (!resumed) {
            return;
          }
          if (mRlNoData == null) {
            return;
          }
          LogUtils.log("onFinishLoad", "onFinishLoad");
          loadProjectVideos();
          // The adapter's list is replaced only when the reload found videos. The adapter null
          // check covers the case where initRecycler has not run yet.
          if(!EmptyUtils.isEmpty(projectVideos)) {
            adapter.setVideos(projectVideos);
          }
          if(adapter != null){
            // This only switches from the placeholder to the list; an empty reload leaves the
            // current visibility unchanged.
            if (projectVideos.size() > 0) {
              mRlNoData.setVisibility(View.INVISIBLE);
              mWorkRecycler.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
          }

        }
      });
      loadTask.execute();
    }
  }
}
