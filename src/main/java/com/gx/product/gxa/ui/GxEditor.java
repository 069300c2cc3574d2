/*
 * Hosts the audio editor screen: a ruler viewport, a time header, a vertical list of clip rows
 * mirroring the engine's clip list, and a control area that swaps between main, clip, preview,
 * clip preview, record and render panels. The fragment registers on the default EventBus in
 * onCreate and unregisters in onDestroy, and all of its work happens in onEventMainThread
 * handlers. Control events from panels and dialogs call the engine through GxApplication. Engine
 * status events swap panels, move the time header, scroll the viewport and freeze or cover the
 * clip rows. m_clips and the children of m_clipList are kept in step by refreshClipList and
 * doAddClip. Dialogs and overlays are added over the top container with back stack entries and are
 * closed by popping.
 */
package com.gx.product.gxa.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gx.engine.audio.GxAudioClipInterface;
import com.gx.product.common.GxFileOpen;
import com.gx.product.common.GxFileSave;
import com.gx.product.gxa.R;
import com.gx.product.gxa.biz.GxApplication;
import com.gx.product.gxa.event.GxEventConfigUpdateStart;
import com.gx.product.gxa.event.GxEventCtrlAddAudio;
import com.gx.product.gxa.event.GxEventCtrlAddAudioClip;
import com.gx.product.gxa.event.GxEventCtrlAddAudioManual;
import com.gx.product.gxa.event.GxEventCtrlAddAudioScan;
import com.gx.product.gxa.event.GxEventCtrlAddRecord;
import com.gx.product.gxa.event.GxEventCtrlClipCreate;
import com.gx.product.gxa.event.GxEventCtrlClipCreateRecord;
import com.gx.product.gxa.event.GxEventCtrlClipDelete;
import com.gx.product.gxa.event.GxEventCtrlClipDuplicate;
import com.gx.product.gxa.event.GxEventCtrlClipPlayerPause;
import com.gx.product.gxa.event.GxEventCtrlClipPlayerStart;
import com.gx.product.gxa.event.GxEventCtrlClipPlayerStop;
import com.gx.product.gxa.event.GxEventCtrlClipSetting;
import com.gx.product.gxa.event.GxEventCtrlClipSlice;
import com.gx.product.gxa.event.GxEventCtrlHelp;
import com.gx.product.gxa.event.GxEventCtrlPlayerStart;
import com.gx.product.gxa.event.GxEventCtrlProAdd;
import com.gx.product.gxa.event.GxEventCtrlProClear;
import com.gx.product.gxa.event.GxEventCtrlProPreview;
import com.gx.product.gxa.event.GxEventCtrlProRender;
import com.gx.product.gxa.event.GxEventCtrlRulerLeftJump;
import com.gx.product.gxa.event.GxEventCtrlRulerMidJump;
import com.gx.product.gxa.event.GxEventCtrlRulerRightJump;
import com.gx.product.gxa.event.GxEventCtrlRulerViewportChange;
import com.gx.product.gxa.event.GxEventOnClipPlayerCompletion;
import com.gx.product.gxa.event.GxEventOnClipPlayerPlaying;
import com.gx.product.gxa.event.GxEventOnClipPlayerProgress;
import com.gx.product.gxa.event.GxEventOnClipPlayerStopped;
import com.gx.product.gxa.event.GxEventOnClipSelectChange;
import com.gx.product.gxa.event.GxEventOnCompositorCacheChange;
import com.gx.product.gxa.event.GxEventOnEditorClipDestroyed;
import com.gx.product.gxa.event.GxEventOnEditorNewClipCreate;
import com.gx.product.gxa.event.GxEventOnEditorReady;
import com.gx.product.gxa.event.GxEventOnPlayerComplete;
import com.gx.product.gxa.event.GxEventOnPlayerPlaying;
import com.gx.product.gxa.event.GxEventOnPlayerProgress;
import com.gx.product.gxa.event.GxEventOnPlayerWaittingData;
import com.gx.product.gxa.event.GxEventOnRecorderComplete;
import com.gx.product.gxa.event.GxEventOnRecorderProgress;
import com.gx.product.gxa.event.GxEventOnRecorderRecording;
import com.gx.product.gxa.event.GxEventOnRenderCancel;
import com.gx.product.gxa.event.GxEventOnRenderComplete;
import com.gx.product.gxa.event.GxEventOnRenderRendering;
import com.gx.product.gxa.event.GxEventTimeHeaderMoveComplete;
import com.gx.product.gxa.event.GxEventTimeHeaderMoveStart;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public
class GxEditor extends Fragment {

	private View m_clipsCover; // 控制剪辑片段是否被禁用

	private GxCompositorInfo m_compositorInfo;
	private GxRulerViewport m_rulerViewport;
	private GxTimeHeader m_timeHeader;
	private LinearLayout m_clipList;
	/**
	 * Shown by frize(true) while the player waits for data, and hidden again on player progress,
	 * player completion, clip playback start or when the main panel is shown.
	 */
	private View m_frozenHolder;

	/**
	 * Each control field holds the last instance its show method created, and none is reset to
	 * null. So the null checks in the progress handlers pass only before that panel is first
	 * shown.
	 */
	private Fragment m_ctrlMain = null;
	private Fragment m_ctrlRecord = null;
	private Fragment m_ctrlClipPreview = null;
	private Fragment m_ctrlPreview = null;
	private Fragment m_ctrlClip = null;
	private Fragment m_ctrlRender = null;

	/**
	 * Clip rows in the same order as the children of m_clipList. Rows are added only through
	 * doAddClip, both are emptied together in refreshClipList, and ruler viewport changes reach
	 * the rows through this list.
	 */
	private ArrayList<GxEditorClip> m_clips = new ArrayList<>();

	//region update-ui

	/**
	 * subscribe to events
	 */
	@Override
	public
	void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration happens before any view exists, and the matching unregister is in
		// onDestroy, so the fragment receives events from creation until destruction.
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public
	View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.editor, container, false);

		// init needs the inflated view, so it runs here rather than in onCreate.
		init(view);

		return view;
	}

	@Override
	public
	void onDestroy() {
		// Unregistering first stops further event delivery before the clip rows are dropped.
		EventBus.getDefault().unregister(this);
		m_clips.clear();
		super.onDestroy();
	}

	//endregion update-ui

	//region status

	private
	void init(View view) {
		// The time header is given the viewport before the main panel is shown and the clip rows
		// are built, so it starts in step with the viewport.
		m_rulerViewport = (GxRulerViewport) view.findViewById(R.id.editor_ruler);
		m_timeHeader = (GxTimeHeader) view.findViewById(R.id.editor_header);

		m_timeHeader.onRulerViewportChange(m_rulerViewport);

		m_clipList = (LinearLayout) view.findViewById(R.id.editor_clip_list);
		m_rulerViewport.setEditor(this);

		m_clipsCover = view.findViewById(R.id.editor_clips_cover);

		m_compositorInfo = (GxCompositorInfo) view.findViewById(R.id.editor_compositor_info);
		m_compositorInfo.setEditor(this);

		m_frozenHolder = view.findViewById(R.id.editor_frize_holder);

		// Starts on the main panel, then builds one row per engine clip.
		showCtrlMain();
		refreshClipList();
	}

	//endregion status

	//region core-data

	public
	GxTimeHeader getTimeHeader() {
		return m_timeHeader;
	}

	public
	GxRulerViewport getRulerViewport() {
		return m_rulerViewport;
	}

	/**
	 * @return 有时为空
	 */
	public synchronized
	GxEditorClip getActiviteClip() {
		// Scans the rows in display order and returns the first one flagged active. The select
		// handler clears every flag before setting one.
		GxEditorClip child;
		for (int i = 0; i < m_clipList.getChildCount(); i++) {
			child = (GxEditorClip) m_clipList.getChildAt(i);

			if (child.getActivate())
				return child;
		}
		return null;
	}

	public synchronized
	int getClipsHeight() {
		// Sums the current laid-out heights of all rows. An empty list gives 0, and rows of 24, 24
		// and 48 pixels give 96.
		int ret = 0;
		GxEditorClip child;
		for (int i = 0; i < m_clipList.getChildCount(); i++) {
			child = (GxEditorClip) m_clipList.getChildAt(i);
			ret += child.getHeight();
		}
		return ret;
	}

	//endregion core-data

	//region subcontrols

	private
	void refreshClipList() {
		// Rebuilds from scratch: the row list and the views are both emptied, then one row is
		// added per clip the engine reports, and a null engine list leaves the editor empty. Each
		// doAddClip also saves the project, so a rebuild of n clips saves n times.
		if (m_clips != null)
			m_clips.clear();
		if (m_clipList != null)
			m_clipList.removeAllViews();

		List<GxAudioClipInterface> list = GxApplication.instance().getAudioEditor().getClipList();

		if (list != null)
			for (GxAudioClipInterface clip : list)
				doAddClip(clip);
	}

	private
	void frize(boolean frize) {
		// INVISIBLE rather than GONE keeps the holder's layout space, so the rest of the screen
		// does not shift when freezing toggles.
		m_frozenHolder.setVisibility(frize ? View.VISIBLE : View.INVISIBLE);
	}

	private
	void enableClips(boolean enable) {
		// The flag is inverted: disabling shows the cover over the clip rows.
		m_clipsCover.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
	}

	private
	void showCtrlMain() {
		// Each show method builds a fresh panel and replaces whatever sits in the control
		// container under its tag. The main panel also unfreezes and uncovers the clips, while the
		// clip panel only uncovers them.
		m_ctrlMain = new GxCtrlMain();
		getFragmentManager().beginTransaction()
		.replace(R.id.editor_ctrl, m_ctrlMain, "ctrl-main")
		.commit();
		enableClips(true);
		frize(false);
	}

	private
	void showCtrlClip() {
		m_ctrlClip = new GxCtrlClip();
		getFragmentManager().beginTransaction()
		.replace(R.id.editor_ctrl, m_ctrlClip, "ctrl-clip")
		.commit();
		enableClips(true);
	}

	private
	void showCtrlRender() {
		// Unlike the other panels, this one goes into the top container over the editor, and it
		// covers the clip rows while rendering.
		m_ctrlRender = new GxCtrlRender();
		getFragmentManager().beginTransaction()
		.replace(R.id.editor_top, m_ctrlRender, "ctrl-render")
		.commit();
		enableClips(false);
	}

	private
	void showCtrlPreview() {
		// The preview, clip preview and record panels all put the cover over the clip rows while
		// playback or recording runs.
		m_ctrlPreview = new GxCtrlPreview();
		getFragmentManager().beginTransaction()
		.replace(R.id.editor_ctrl, m_ctrlPreview, "ctrl-preview")
		.commit();
		enableClips(false);
	}

	private
	void showCtrlClipPreview() {
		m_ctrlClipPreview = new GxCtrlClipPreview();
		getFragmentManager().beginTransaction()
		.replace(R.id.editor_ctrl, m_ctrlClipPreview, "ctrl-clip-preview")
		.commit();
		enableClips(false);
	}

	private
	void showCtrlRecord() {
		m_ctrlRecord = new GxCtrlRecord();
		getFragmentManager().beginTransaction()
		.replace(R.id.editor_ctrl, m_ctrlRecord, "ctrl-record")
		.commit();
		enableClips(false);
	}

	private
	HashMap<String, Object> getNativeMsgData(Object data) {
		// Returns the event data when it is a Map. Any other non-null object reports an error and
		// returns null, and null returns null silently. Callers skip their update on null.
		if (data != null)
			if (data instanceof Map) {
				return (HashMap<String, Object>) data;
			} else {
				GxApplication.instance().showErrorMessage("can not get data obj");
			}
		return null;
	}

	private
	void showDoc() {

		// A help page shown in a WebView that loads the bundled doc.htm asset in single-column
		// layout with JavaScript on.
		Fragment intro = new Fragment() {
			@Override
			public
			View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				View v = inflater.inflate(R.layout.help, container, false);

				WebView webView = (WebView) v.findViewById(R.id.help_webview);
				webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl("file:///android_asset/help/doc.htm");

				return v;
			}
		};

		// Added over the top container with a back stack entry, so back removes the help page.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.editor_top, intro, "help");
		transaction.addToBackStack("help");
		transaction.commit();
	}

	private
	Map<String, Integer> getExtImageMap() {
		// Maps file extensions, written here in lower case, to the icon the file dialogs show. The
		// four audio types share the audio icon and gxp uses the launcher icon, and a new map is
		// built on each call.
		HashMap<String, Integer> dir = new HashMap<String, Integer>();
		dir.put("wav", R.mipmap.icon_file_audio);
		dir.put("mp3", R.mipmap.icon_file_audio);
		dir.put("ogg", R.mipmap.icon_file_audio);
		dir.put("wma", R.mipmap.icon_file_audio);
		dir.put("gxp", R.mipmap.ic_launcher);

		return dir;
	}

	private
	void doAddClip(GxAudioClipInterface clipAudio) {
		if (clipAudio != null) {
			// A colour of 0 means none was assigned. A random one is then chosen with red and blue
			// below 192 and green below 128, and it is stored on the engine clip, so later
			// rebuilds find it non-zero and keep it.
			if (clipAudio.getColor() == 0) {
				// should random color
				Random rand = new Random();
				int color = Color.rgb(rand.nextInt(192), rand.nextInt(128), rand.nextInt(192));
				clipAudio.setColor(color);
			}

			// The display name is the last path segment, for example b.mp3 for /sdcard/a/b.mp3,
			// and it overwrites any name the clip had.
			File f = new File(clipAudio.getFile());
			clipAudio.setName(f.getName());

			GxEditorClip clip = new GxEditorClip(m_rulerViewport, clipAudio, getContext());
			clip.setStartMs(clipAudio.getOffsetGlobalMS());
			clip.setLengthMs(clipAudio.getLengthMS());
			clip.setTitle(clipAudio.getName());
			// The row is added before its layout params are set. The height is the
			// pixel-per-millimetre value cast to int and then multiplied by 4, so 6.3 pixels per
			// millimetre gives 24 pixels, not 25.
			m_clipList.addView(clip);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) clip.getLayoutParams();
			if (param == null) {
				param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) GxPixelRuler.getPixelPerMM(getContext()) * 4);
			} else {
				param.width = ViewGroup.LayoutParams.MATCH_PARENT;
				param.height = (int) GxPixelRuler.getPixelPerMM(getContext()) * 4;
			}
			clip.setLayoutParams(param);
			m_clips.add(clip);

			// Backgrounds are reapplied to every row, not just the new one, so rows alternate grey
			// and light grey by position.
			for (int i = 0; i < m_clipList.getChildCount(); i++) {
				if (i % 2 == 0)
					m_clipList.getChildAt(i).setBackgroundColor(Color.GRAY);
				else
					m_clipList.getChildAt(i).setBackgroundColor(Color.LTGRAY);
			}

			// Saves the engine project after each added row, including during a rebuild.
			GxApplication.instance().getAudioEditor().save(GxApplication.instance().getProjectPathFile());
		}

	}

	//endregion subcontrols

	//region events

	public
	void onEventMainThread(GxEventCtrlProPreview event) {
		// Only posts the player start request and a message. The preview panel appears when
		// GxEventOnPlayerPlaying or GxEventOnPlayerProgress arrives.
		EventBus.getDefault().post(new GxEventCtrlPlayerStart());
		GxApplication.instance().showInfoMessage(GxApplication.instance().s(R.string.s21));
	}

	public
	void onEventMainThread(GxEventCtrlProClear event) {
		// A copy, since each destroyClip takes the clip out of the engine's live list.
		List<GxAudioClipInterface> list = new ArrayList<>(GxApplication.instance().getAudioEditor().getClipList());
		for (GxAudioClipInterface clip : list)
			GxApplication.instance().getAudioEditor().destroyClip(clip);
	}

	public
	void onEventMainThread(GxEventCtrlProAdd event) {
		// Two-item chooser: item 0 leads to the audio source chooser below and item 1 to the
		// record save dialog. Any other index does nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setTitle(GxApplication.instance().getApplicationInfo().labelRes);
		builder.setItems(new String[]{GxApplication.instance().s(R.string.s1), GxApplication.instance().s(R.string.s2)},
						 new DialogInterface.OnClickListener() {
							 @Override
							 public
							 void onClick(DialogInterface dialog, int which) {
								 if (which == 0) {
									 dialog.dismiss();
									 EventBus.getDefault().post(new GxEventCtrlAddAudio());
								 } else if (which == 1) {
									 dialog.dismiss();
									 EventBus.getDefault().post(new GxEventCtrlAddRecord());
								 }
							 }
						 });
		builder.create().show();
	}

	public
	void onEventMainThread(GxEventCtrlAddAudio event) {
		// Item 0 opens the scanned audio list and item 1 opens the manual file browser.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setTitle(GxApplication.instance().getApplicationInfo().labelRes);
		builder.setItems(new String[]{GxApplication.instance().s(R.string.s25), GxApplication.instance().s(R.string.s26)},
						 new DialogInterface.OnClickListener() {
							 @Override
							 public
							 void onClick(DialogInterface dialog, int which) {
								 if (which == 0) {
									 dialog.dismiss();
									 EventBus.getDefault().post(new GxEventCtrlAddAudioScan());
								 } else if (which == 1) {
									 dialog.dismiss();
									 EventBus.getDefault().post(new GxEventCtrlAddAudioManual());
								 }
							 }
						 });
		builder.create().show();
	}

	public
	void onEventMainThread(GxEventCtrlAddAudioScan event) {
		// The list sits over the top container with a back stack entry. Picking a file posts its
		// path and pops that entry, which closes the list.
		GxAudioList list = new GxAudioList();
		list.setOnOpenListener(new GxAudioList.onOpenListener() {
			@Override
			public
			void onOpen(String pathfile) {
				EventBus.getDefault().post(new GxEventCtrlAddAudioClip(pathfile));

				getFragmentManager().popBackStack();
			}
		});

		getFragmentManager().beginTransaction()
		.add(R.id.editor_top, list)
		.addToBackStack("audio-list")
		.commit();
	}

	public
	void onEventMainThread(GxEventCtrlAddAudioManual event) {
		// The browser starts at the SD card root and ignores a pick unless both name and folder
		// are non-empty. The full path is folder, separator and name, so /sdcard/Music with a.mp3
		// gives /sdcard/Music/a.mp3.
		GxFileOpen dlg = new GxFileOpen();
		dlg.setDefPath(GxApplication.instance().getSDCardRoot());
		dlg.setExtImageMap(getExtImageMap());
		dlg.setOnOkClickListener(new GxFileOpen.OnOpenButtonClickListener() {
			@Override
			public
			void onOpenClick(GxFileOpen dlg, String name, String path) {
				if (!name.isEmpty() && !path.isEmpty()) {
					dlg.getFragmentManager().popBackStack();

					EventBus.getDefault().post(new GxEventCtrlAddAudioClip(path + File.separator + name));
				}
			}
		});

		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.editor_top, dlg, "open-dlg");
		transaction.addToBackStack("open-dlg");
		transaction.commit();

		Toast.makeText(getActivity(), "on Event", Toast.LENGTH_SHORT).show();
	}

	public
	void onEventMainThread(GxEventCtrlAddAudioClip event) {
		// Creates the clip with zero offsets and length. The list is rebuilt only when
		// GxEventOnEditorNewClipCreate arrives carrying a clip.
		EventBus.getDefault().post(new GxEventCtrlClipCreate(event.pathfile, 0, 0, 0));
	}

	public
	void onEventMainThread(GxEventOnEditorNewClipCreate event) {
		if (event.data instanceof GxAudioClipInterface) {
			refreshClipList();
		}
	}

	public
	void onEventMainThread(GxEventOnEditorClipDestroyed event) {
		// Rebuilds the rows first, then saves the engine project with the clip gone.
		refreshClipList();
		GxApplication.instance().getAudioEditor().saveProject(GxApplication.instance().getProjectPathFile());
	}

	public
	void onEventMainThread(GxEventCtrlAddRecord event) {

		// The default file name is the current local time as fourteen digits, year down to second,
		// plus .mp3, so names differ for recordings started in different seconds.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");

		GxFileSave dlg = new GxFileSave();
		dlg.setDefPath(GxApplication.instance().getSDCardRoot());
		dlg.setDefName(f.format(new Date()) + ".mp3");
		dlg.setExtImageMap(getExtImageMap());
		dlg.setOnSaveButtonClickListener(new GxFileSave.OnSaveButtonClickListener() {
			@Override
			public
			void OnSaveClick(GxFileSave dlg, String name, String path) {

				// Recording starts through GxEventCtrlClipCreateRecord with the joined path.
				// Nothing is posted when the name or folder is empty.
				if (!name.isEmpty() && !path.isEmpty()) {
					dlg.getFragmentManager().popBackStack();

					EventBus.getDefault().post(new GxEventCtrlClipCreateRecord(path + File.separator + name));
				}
			}
		});

		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.editor_top, dlg, "open-dlg");
		transaction.addToBackStack("open-dlg");
		transaction.commit();
	}

	public
	void onEventMainThread(GxEventCtrlProRender event) {
		// Uses the same save dialog as recording but without extension icons. The render starts
		// directly in the engine with the chosen path, and the render panel appears on
		// GxEventOnRenderRendering.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");

		GxFileSave dlg = new GxFileSave();
		dlg.setDefPath(GxApplication.instance().getSDCardRoot());
		dlg.setDefName(f.format(new Date()) + ".mp3");
		dlg.setOnSaveButtonClickListener(new GxFileSave.OnSaveButtonClickListener() {
			@Override
			public
			void OnSaveClick(GxFileSave dlg, String name, String path) {

				if (!name.isEmpty() && !path.isEmpty()) {
					dlg.getFragmentManager().popBackStack();

					GxApplication.instance().getAudioEditor().startRender(path + File.separator + name);
				}
			}
		});

		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.editor_top, dlg, "open-dlg");
		transaction.addToBackStack("open-dlg");
		transaction.commit();
	}

	public
	void onEventMainThread(GxEventCtrlHelp event) {
		// Item 0 posts a config update request and item 1 opens the bundled help page.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setTitle(GxApplication.instance().getApplicationInfo().labelRes);
		builder.setItems(new String[]{GxApplication.instance().s(R.string.s3), GxApplication.instance().s(R.string.s4)},
						 new DialogInterface.OnClickListener() {
							 @Override
							 public
							 void onClick(DialogInterface dialog, int which) {
								 if (which == 0) {
									 dialog.dismiss();
									 EventBus.getDefault().post(new GxEventConfigUpdateStart());
								 } else if (which == 1) {
									 dialog.dismiss();
									 showDoc();
								 }
							 }
						 });
		builder.create().show();
	}

	public
	void onEventMainThread(GxEventOnClipSelectChange event) {

		// Every row is first deactivated, shrunk to its normal height and recoloured, so
		// afterwards at most one row is active.
		for (int i = 0; i < m_clipList.getChildCount(); i++) {
			GxEditorClip clip = (GxEditorClip) m_clipList.getChildAt(i);
			clip.setActivate(false);
			clip.setHeight(clip.getNormalHeight());

			if (i % 2 == 0)
				clip.setBackgroundColor(Color.GRAY);
			else
				clip.setBackgroundColor(Color.LTGRAY);
		}

		// A selected clip is raised to its activate height and gets the clip panel. A null clip
		// means deselection and returns to the main panel.
		if (event.clip != null) {
			event.clip.setActivate(true);
			event.clip.setHeight(event.clip.getActivateHeight());

			showCtrlClip();
		} else {
			showCtrlMain();
		}

	}

	public
	void onEventMainThread(GxEventCtrlRulerViewportChange event) {
		// The rows use the editor's own viewport field, while the header and compositor info use
		// the viewport carried by the event.
		for (GxEditorClip clip : m_clips) {
			clip.onRulerViewportChange(m_rulerViewport);
		}

		m_timeHeader.onRulerViewportChange(event.rulerViewport);

		m_compositorInfo.onRulerViewportChange(event.rulerViewport);
	}

	public
	void onEventMainThread(GxEventOnEditorReady event) {
		showCtrlMain();
	}

	public
	void onEventMainThread(GxEventOnRecorderRecording event) {
		// Engine state changes pick the panel: recording, playing and rendering each show their
		// own.
		showCtrlRecord();
	}

	public
	void onEventMainThread(GxEventOnPlayerPlaying event) {
		showCtrlPreview();
	}

	public
	void onEventMainThread(GxEventOnRenderRendering event) {
		showCtrlRender();
	}

	public
	void onEventMainThread(GxEventOnPlayerWaittingData event) {
		// The editor stays frozen until the next player progress or completion event.
		GxApplication.instance().showInfoMessage(GxApplication.instance().s(R.string.s5));
		frize(true);
	}

	public
	void onEventMainThread(GxEventOnPlayerProgress event) {
		// The position comes as curMS in the event's map, and a non-Integer value is ignored, but
		// the editor is still unfrozen. The viewport scrolls only when the new position leaves its
		// visible range.
		HashMap<String, Object> map = getNativeMsgData(event.data);

		if (map != null) {
			Object mObj = map.get("curMS");

			if (mObj instanceof Integer) {
				int ms = (int) mObj;

				m_timeHeader.setPosition(ms);

				if (m_rulerViewport.isOutRange(ms)) {
					m_rulerViewport.scrollTo(ms);
				}

			}
		}
		frize(false);
		// Shows the preview panel only if none was created yet, since m_ctrlPreview is never
		// cleared.
		if (m_ctrlPreview == null)
			showCtrlPreview();
	}

	public
	void onEventMainThread(GxEventOnPlayerComplete event) {
		showCtrlMain();
		frize(false);
	}

	public
	void onEventMainThread(GxEventOnRenderCancel event) {
		// Looks the render panel up by its tag and clears every view from the container that holds
		// its view. Nothing happens if no render panel was shown.
		Fragment frag = getFragmentManager().findFragmentByTag("ctrl-render");
		if (frag != null) {
			((ViewGroup) frag.getView().getParent()).removeAllViews();
		}
	}

	public
	void onEventMainThread(GxEventOnRenderComplete event) {
		// Completion clears the render container the same way as cancel.
		Fragment frag = getFragmentManager().findFragmentByTag("ctrl-render");
		if (frag != null) {
			((ViewGroup) frag.getView().getParent()).removeAllViews();
		}
	}

	public
	void onEventMainThread(GxEventOnRecorderProgress event) {
		// Handles curMS as player progress does, moving the header while recording, but does not
		// unfreeze.
		HashMap<String, Object> map = getNativeMsgData(event.data);

		if (map != null) {
			Object mObj = map.get("curMS");

			if (mObj instanceof Integer) {
				int ms = (int) mObj;

				m_timeHeader.setPosition(ms);

				if (m_rulerViewport.isOutRange(ms)) {
					m_rulerViewport.scrollTo(ms);
				}

			}
		}

		// The record panel is created here only if showCtrlRecord never ran.
		if (m_ctrlRecord == null)
			showCtrlRecord();
	}

	public
	void onEventMainThread(GxEventOnRecorderComplete event) {
		showCtrlMain();
	}

	public
	void onEventMainThread(GxEventCtrlClipPlayerStart event) {
		// preview the active clip, starting from the header position if it lies inside the clip
		GxEditorClip clip = getActiviteClip();

		// Nothing happens without an active clip or when the clip player rejects it. For example,
		// a global offset of 5000, length 3000, stage offset 1000 and header at 6500 give a local
		// offset of 1500 and a seek to 2500. A header at 9000 moves to 5000 and seeks to 1000, and
		// a header exactly at 8000 is kept.
		if (clip != null && clip.getAudioClip() != null)
			if (GxApplication.instance().getClipPlayer().setClip(clip.getAudioClip())) {

				int offsetStageMS = clip.getAudioClip().getOffsetStageMS(); // may cut the clip
				int offsetGlobalMS = clip.getAudioClip().getOffsetGlobalMS();
				int lengthMS = clip.getAudioClip().getLengthMS();
				int posMS = getTimeHeader().getPosition();

				// if no pos in those period, set the header to the start
				if (posMS < offsetGlobalMS || posMS > offsetGlobalMS + lengthMS) {
					posMS = offsetGlobalMS;
					getTimeHeader().setPosition(posMS);
				}

				int localOffset = posMS - offsetGlobalMS; // in the clip valid part:  0 --> clip.lengthMS

				getTimeHeader().savePos(); // restored when the clip player stops

				int clipOffset = offsetStageMS + localOffset;
				GxApplication.instance().getClipPlayer().getMediaPlayer().seekTo(clipOffset);
				GxApplication.instance().getClipPlayer().start();
			}
	}

	public
	void onEventMainThread(GxEventOnClipPlayerPlaying event) {
		// Starting clip playback shows the clip preview panel and lifts any freeze.
		showCtrlClipPreview();
		frize(false);
	}

	public
	void onEventMainThread(GxEventCtrlClipPlayerPause event) {
		GxApplication.instance().getClipPlayer().pause();
	}

	public
	void onEventMainThread(GxEventCtrlClipPlayerStop event) {
		GxApplication.instance().getClipPlayer().stop();
	}

	public
	void onEventMainThread(GxEventOnClipPlayerCompletion event) {
		// Puts the header back where savePos stored it when clip playback began and recentres if
		// needed. It then returns to the clip panel or the main panel, depending on whether a row
		// is still active.
		getTimeHeader().restorePos();
		if (getRulerViewport().isOutRange(getTimeHeader().getPosition())) { // move the desired pos to center
			getRulerViewport().scrollTo(getTimeHeader().getPosition());
		}

		if (getActiviteClip() != null)
			showCtrlClip();
		else
			showCtrlMain();
	}

	public
	void onEventMainThread(GxEventOnClipPlayerStopped event) {
		// Takes the same restore path as completion.
		getTimeHeader().restorePos();

		if (getRulerViewport().isOutRange(getTimeHeader().getPosition())) { // move the desired pos to center
			getRulerViewport().scrollTo(getTimeHeader().getPosition());
		}

		if (getActiviteClip() != null)
			showCtrlClip();
		else
			showCtrlMain();
	}

	public
	void onEventMainThread(GxEventOnClipPlayerProgress event) {
		// The reported position is added to the clip's global offset, so 5000 plus 1200 puts the
		// header at 6200.
		GxEditorClip clip = getActiviteClip();

		if (clip != null && clip.getAudioClip() != null) {

			int offsetGlobalMS = clip.getAudioClip().getOffsetGlobalMS();
			int posMS = offsetGlobalMS + event.currentPosition;

			getTimeHeader().setPosition(posMS);

			if (getRulerViewport().isOutRange(posMS)) { // move the desired pos to center
				getRulerViewport().scrollTo(posMS);
			}
		}

		// The clip preview panel is created here only if showCtrlClipPreview never ran.
		if (m_ctrlClipPreview == null)
			showCtrlClipPreview();

	}

	public
	void onEventMainThread(GxEventCtrlRulerLeftJump event) {
		// Scrolls to the active clip's start, or to 0 with no active clip. The time header itself
		// does not move.
		GxEditorClip clip = getActiviteClip();

		if (clip != null)
			m_rulerViewport.scrollTo(clip.getAudioClip().getOffsetGlobalMS());
		else
			m_rulerViewport.scrollTo(0);
	}

	public
	void onEventMainThread(GxEventCtrlRulerMidJump event) {
		// Places the header at the time under the viewport's horizontal centre. That is the scroll
		// offset plus half the width in pixels, with width/2 rounding down, converted to ms by the
		// ruler.
		getTimeHeader().setPosition((int) m_rulerViewport.getTimeRuler().getMsByPixel(m_rulerViewport.getOffsetPixel() + m_rulerViewport.getWidth() / 2));
	}

	public
	void onEventMainThread(GxEventCtrlRulerRightJump event) {
		// Scrolls to the active clip's end, its offset plus its length, or with no active clip to
		// the project's total length.
		GxEditorClip clip = getActiviteClip();

		if (clip != null)
			m_rulerViewport.scrollTo(clip.getAudioClip().getOffsetGlobalMS() + clip.getAudioClip().getLengthMS());
		else
			m_rulerViewport.scrollTo(GxApplication.instance().getAudioEditor().getTotalMS());
	}

	public
	void onEventMainThread(GxEventOnCompositorCacheChange event) {
		// startMS and lengthMS each stay null when their key is absent, and both are passed on as
		// they are. The compositor info gets nothing if the data is not a map.
		HashMap<String, Object> data = getNativeMsgData(event.data);
		if (data != null) {
			Integer startMs = null, lengthMs = null;
			if (data.containsKey("startMS")) {
				startMs = (Integer) data.get("startMS");
			}
			if (data.containsKey("lengthMS")) {
				lengthMs = (Integer) data.get("lengthMS");
			}

			m_compositorInfo.setCacheInfo(startMs, lengthMs);
		}
	}

	public
	void onEventMainThread(GxEventCtrlClipDelete event) {
		// Only the engine clip is destroyed here. The rows change only in the
		// GxEventOnEditorClipDestroyed handler.
		GxEditorClip clip = getActiviteClip();

		if (clip != null && clip.getAudioClip() != null) {
			GxApplication.instance().getAudioEditor().destroyClip(clip.getAudioClip());
		}
	}

	public
	void onEventMainThread(GxEventCtrlClipSetting event) {
		// No dialog opens without an active row that has an engine clip.
		if (getActiviteClip() == null || getActiviteClip().getAudioClip() == null)
			return;

		Fragment cfgFragment = new Fragment() {

			private TextView mVolTextView;
			private float mPosVol = 1.0f;
			private int mTxtColor = Color.parseColor("#cccccc");
			private String mHitText = "";
			private final int mRight = 200;

			// Captured when the fragment object is built in this handler, so the dialog keeps
			// editing that clip even if the selection changes.
			GxAudioClipInterface mCurrentClip = getActiviteClip().getAudioClip();

			@Override
			public
			View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				View v = inflater.inflate(R.layout.clip_setting, container, false);

				init(v);

				return v;

			}

			protected
			void init(View view) {
				View ok = view.findViewById(R.id.clip_setting_ok);
				View cancel = view.findViewById(R.id.clip_setting_cancel);
				mVolTextView = (TextView) view.findViewById(R.id.clip_setting_vol_text);
				SeekBar volSeekBar = (SeekBar) view.findViewById(R.id.clip_setting_vol_seekbar);

				// The normal text colour is read from the layout so it can be restored once the
				// bar drops back to 100 or below.
				mTxtColor = mVolTextView.getCurrentTextColor();

				float volume = mCurrentClip.getVolume();
				mPosVol = volume;

				// The bar position is 100 plus the volume times 200 over pi, the inverse of the
				// release formula below. Volume 0 sits at 100, volume 1.0 at 163 (truncated from
				// 163.66) and pi/2 at 200.
				int posBar = (int) (100.0f + volume * mRight / Math.PI);

				if (posBar > 100) {
					mHitText = String.format(GxApplication.instance().s(R.string.s7), posBar);
					mVolTextView.setTextColor(Color.RED);
				} else {
					mVolTextView.setTextColor(mTxtColor);
					mHitText = String.format(GxApplication.instance().s(R.string.s6), posBar);
				}

				mVolTextView.setText(mHitText);

				// The range is 0..200, and positions above 100 show the warning text in red. It is
				// set first: the default range of 0..100 would cut the position down to 100.
				volSeekBar.setMax(mRight);
				volSeekBar.setProgress(posBar);
				volSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public
					void onStopTrackingTouch(SeekBar seekBar) {
						// Maps the bar back to a volume of pi times (pos minus 100) over 200, so 0
						// gives minus pi/2, 100 gives 0 and 200 gives pi/2.
						int pos = seekBar.getProgress();

						float right = seekBar.getMax();
						float middle = right / 2.0f;
						float vol = (float) (Math.PI * (pos - middle) / (2 * middle));

						mPosVol = vol;

						// Applied and saved on release, so the change takes effect before OK or
						// Cancel; Cancel sets the old volume back.
						mCurrentClip.setVolume(mPosVol);  // play in real time

						GxApplication.instance().saveProject();
					}

					@Override
					public
					void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public
					void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
						// Only the label follows the drag; the volume changes on release.
						if (progress > 100) {
							mHitText = String.format(GxApplication.instance().s(R.string.s7), progress);
							mVolTextView.setTextColor(Color.RED);
						} else {
							mVolTextView.setTextColor(mTxtColor);
							mHitText = String.format(GxApplication.instance().s(R.string.s6), progress);
						}

						mVolTextView.setText(mHitText);

					}
				});

				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public
					void onClick(View v) {

						// Reapplies the last released volume, closes the dialog, saves, and
						// returns to the clip panel if a row is still active.
						if (mCurrentClip != null) {
							mCurrentClip.setVolume(mPosVol);
							getActivity().getSupportFragmentManager().popBackStack();

							GxApplication.instance().saveProject();

							if (getActiviteClip() != null)
								showCtrlClip();
						}

					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public
					void onClick(View v) {
						// the volume tried on the bar goes back to what it was
						mCurrentClip.setVolume(volume);
						GxApplication.instance().saveProject();
						getActivity().getSupportFragmentManager().popBackStack();

						if (getActiviteClip() != null)
							showCtrlClip();
					}
				});

			}

		};
		// Shown over the top container with its own back stack entry, which OK and Cancel pop.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.editor_top, cfgFragment, "clip-setting");
		transaction.addToBackStack("clip-setting");
		transaction.commit();

	}

	public
	void onEventMainThread(GxEventCtrlClipSlice event) {
		GxEditorClip clip = getActiviteClip();

		if (clip != null && clip.getAudioClip() != null) {
			// Cuts the active clip at the header position. With no active clip an error message is
			// shown instead.
			GxApplication.instance().getAudioEditor().sliceClip(clip.getAudioClip(), m_timeHeader.getPosition());
		} else {
			GxApplication.instance().showErrorMessage(GxApplication.instance().s(R.string.s8));
		}
	}

	public
	void onEventMainThread(GxEventCtrlClipDuplicate event) {
		GxEditorClip clip = getActiviteClip();

		if (clip != null && clip.getAudioClip() != null) {
			// Creates a new engine clip from the same file with the same global offset, stage
			// offset and length, so the copy covers the same time span as the original.
			GxApplication.instance().getAudioEditor().createClip(
					clip.getAudioClip().getFile(),
					clip.getAudioClip().getOffsetGlobalMS(),
					clip.getAudioClip().getOffsetStageMS(),
					clip.getAudioClip().getLengthMS());
		} else {
			GxApplication.instance().showErrorMessage(GxApplication.instance().s(R.string.s8));
		}
	}

	public
	void onEventMainThread(GxEventTimeHeaderMoveStart event) {
		// Engine playback pauses while the header is dragged; the drop is handled below.
		GxApplication.instance().getAudioEditor().pause();
	}

	public
	void onEventMainThread(GxEventTimeHeaderMoveComplete event) {
		// A drop at the total length or past it does not change the begin position; one at the
		// very start sets it to 0.
		if (event.posMS >= 0 && event.posMS < GxApplication.instance().getAudioEditor().getTotalMS())
			GxApplication.instance().getAudioEditor().setBeginMS(event.posMS);
	}

	//endregion

}
