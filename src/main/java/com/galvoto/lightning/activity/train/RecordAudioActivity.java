/*
 * Records up to a minute of audio, shows it as a scrolling waveform, overdubs from any cursor
 * point, cuts a marked range and plays around it, and saves or picks a clip to hand back as the
 * activity result. A working file in the record directory holds the current audio. A take goes to
 * a second file when the working file already exists, and is spliced in after the recorder stops.
 * A 25 ms timer fills the parallel amplitude and millisecond-offset lists that drive the waveform
 * view, and recordPosition tracks the cursor in milliseconds. Recording and playback share one
 * Timer field, so each start path checks it and each stop path clears it.
 */
package com.galvoto.lightning.activity.train;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.record.AudioListAdapter;
import com.galvoto.lightning.activity.LevelDescriptionActivity;
import com.galvoto.lightning.activity.MainActivity;
import com.galvoto.lightning.audio.AmplitudeSampler;
import com.galvoto.lightning.audio.WaveformDecoder;
import com.galvoto.lightning.audio.AudioRecorder;
import com.galvoto.lightning.audio.model.WaveformSample;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.AudioListBean;
import com.galvoto.lightning.bean.ClipBean;
import com.galvoto.lightning.bean.GuideBean;
import com.galvoto.lightning.dialog.ActionSheetDialog2;
import com.galvoto.lightning.media.AudioMerger;
import com.galvoto.lightning.mychange.fun.ToastUtil;
import com.galvoto.lightning.popupwindow.SaveAudioDialog;
import com.galvoto.lightning.utils.CustomFontTextView;
import com.galvoto.lightning.utils.ClipCallback;
import com.galvoto.lightning.utils.ClipProcessor;
import com.galvoto.lightning.utils.cache.CachePaths;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.utils.TimeFormatter;
import com.galvoto.lightning.view.MyAudioRecordView;
import com.galvoto.lightning.view.SwipeItemLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for most controls and as the proximity sensor listener that
 * switches between earpiece and speaker.
 */
public class RecordAudioActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    private List<AudioListBean> audioList = new ArrayList<>();
    private AudioListAdapter audioListAdapter;             // 音频列表适配器
    private MyAudioRecordView waveView;                     // 音频波形图
    private ImageView saveButton;                           // 保存
    private ImageView recordButton;                         // 录音
    private ImageView playButton;                           // 播放
    private ImageView chooseButton;                         // 选段
    private ImageView deleteButton;                         // 切分
    private ImageView rerecordButton;                       // 废弃
    private ImageView recordListIcon;                       // 录音列表
    private ImageView backButton;                           // 返回按钮
    private RelativeLayout audioLayout;                     // 列表按钮
    private RelativeLayout guideLayout;                     // 使用说明
    private LinearLayout recordListLayout;                  // 录音列表
    private CustomFontTextView timeText;                    // 计时器
    private TextView audioNameText;                         // 录音文件名
    private TextView saveTimeText;                          // 保存时间
    private TextView normalModeText;                        // 普通模式
    private RecyclerView recordListView;                    // 录音列表View
    private TextView guideText;                             // 使用说明
    private boolean isRecordListExpanded;                   // 录音列表状态
    private boolean isRecording;                            // 录音状态
    private boolean isPlaying;
    private boolean isCapturing;
    private int maxBarHeight;
    /**
     * Tick interval in milliseconds for both the recording sampler and the playback scroller. It
     * equals the 25 ms slot width used by addSample and the recording ticker, so one tick covers
     * one waveform bar.
     */
    private int timerPeriod = 25;
    /**
     * Upper bound on recordPosition in milliseconds. The record button refuses to start at or past
     * it, and the recording ticker stops once the cursor passes it; from a start of 0 that is the
     * tick that records offset 60000, the 2401st.
     */
    private int maxRecordDuration = 60000;
    /**
     * Waveform bar indexes of the two choose points, swapped where needed so that start is not
     * above end.
     */
    private int selectionStart, selectionEnd;               // 选段开始和结束坐标
    private SensorManager sensorManager;                    // 感应器管理
    private Sensor proximitySensor;                         // 距离感应器
    private AudioManager audioManager;                      // 音量管理器
    private boolean speakerEnabled;                         // 扬声器是否开启
    /**
     * Bar heights in pixels, one per 25 ms slot, never below 2. Index i matches positions index i.
     */
    private List<Float> amplitudes = new ArrayList<>();
    /**
     * Millisecond offset of each bar in the audio, used to seek the player and to turn marked bars
     * into trim times.
     */
    private List<Integer> positions = new ArrayList<>();
    /**
     * Offset of the next 25 ms slot while decoded samples are resampled in addSample.
     */
    private int sampleOffset;
    private File recordDir, audioDir;
    /**
     * Working audio, action_audio.mp4, which the editor plays, trims and saves from.
     */
    private File mainAudioFile;
    /**
     * Take file, action_audio_now.mp4, used when a working file already exists, so the take can be
     * spliced into it afterwards.
     */
    private File currentRecordFile;
    /**
     * File the recorder writes and the player reads, either the working file or the take file.
     */
    private File selectedFile;
    private SaveAudioDialog saveDialog;                     // 保存文件对话框
    private AudioRecorder recorder;
    private AmplitudeSampler amplitudeSampler;
    /**
     * One Timer shared by the recording sampler and the playback scroller; whichever is running
     * owns it until its stop path cancels it.
     */
    private Timer timer;
    private boolean hasSelection;
    private MediaPlayer mediaPlayer;
    /**
     * Playback variant chosen in playSelection; stopPlayback uses it to decide where the cursor
     * returns.
     */
    private int playMode;                                   // 播放结束方式
    /**
     * Cursor position in milliseconds, set by scrolling and advanced 25 ms per recording tick.
     */
    private int recordPosition;                             // 录音进度(毫秒)
    private String audioPath;                               // 音频文件路径
    private String renamedPath;                             // 保存后的文件路径
    /**
     * Value of recordPosition when the current take started, the splice point in
     * finalizeRecording.
     */
    private int clipDuration;                               // 本次录音开始的位置
    private boolean isSwipeOpen;                            // 左滑按钮是否开启
    private int screenWidth, screenHeight;                  // 屏幕宽高
    private SwipeItemLayout.SwipeTouchListener swipeListener;
    private int lastSelectedIndex = -1;
    /**
     * Pending cuts of the working file, consumed in order by concatClips.
     */
    private List<ClipBean> clips = new ArrayList<>();       // 切割音频片段集合

    /**
     * Last amplitude read in addSample, repeated into slots that no decoded point falls in.
     */
    float currentAmplitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_audio);
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Bar ceiling in pixels; the recording ticker clamps sampled amplitudes to it.
        maxBarHeight = DensityUtils.dp2px(this, 55f);
        bindViews();
        showGuideIfNeeded();
        // The adapter is created here, before loadAudioList calls its refresh, so this order has
        // to be kept.
        setupRecordList();
        setListeners();
        initSensors();
        // audioDir must be set before generateNewAudioName and loadAudioList, because both build
        // paths from it.
        audioDir = CachePaths.getAudioDir();
        generateNewAudioName();
        loadAudioList(audioDir.getPath());
        // Runs last, so that audio passed in by the caller replaces the empty working state with
        // its decoded waveform and title.
        loadIntentAudio();
    }

    /**
     * With no source extra nothing is decoded, and the default name from generateNewAudioName
     * stays on screen.
     */
    private void loadIntentAudio() {
        String audioSource = getIntent().getStringExtra("AudioSource");
        String audioTitle = getIntent().getStringExtra("AudioTitle");
        if (audioSource != null) {
            audioNameText.setText(audioTitle);
            decodeAudio(audioSource);
        }
    }


    /**
     * 显示使用说明
     */
    private void showGuideIfNeeded() {
        // The first-use hint shows only while the stored guide flag is set; opening the guide
        // clears it.
        if (GuideBean.getInstant().isInstructionsForUse()) {
            guideText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载音频列表
     *
     * @param dirPath 录音目录
     */
    private void loadAudioList(String dirPath) {
        File file = new File(dirPath);
        // listFiles yields null when the path is missing or unreadable; the list is then left
        // cleared and refreshed empty.
        File[] files = file.listFiles();
        audioList.clear();
        if (files == null) {
            Log.e("error", "");
            audioListAdapter.refresh();
            return;
        }
        // Sorts oldest first by modification time. touchFile stamps existing files with the
        // current time, so a file probed by generateNewAudioName sorts toward the end.
        Arrays.sort(files, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareFiles((File) o1, (File) o2);
            }

            public int compareFiles(File f1, File f2) {
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }

            public boolean equals(Object obj) {
                return true;
            }
        });
        for (int i = 0; i < files.length; i++) {
            String path = files[i].getName();
            if (path.trim().toLowerCase().endsWith("")) {
                // Drops the last four characters as the extension, then splits on underscores. For
                // clip_12345.aac the parts are clip and 12345, giving the name clip and the time
                // 12345. A name with no underscore, or with a non-numeric tail, falls back to the
                // file's modification time. Only the first part is shown, so a_b_12345 is listed
                // as a.
                String fileName = path.substring(0, path.length() - 4);
                String[] names = fileName.split("_");      // 文件名 + _ +时间戳 分割
                long time;
                if (names.length > 1) {
                    String replace = names[names.length - 1];
                    try {
                        time = Long.parseLong(replace);
                    } catch (Exception ex) {
                        time = files[i].lastModified();
                    }
                } else {
                    time = files[i].lastModified();
                }
                audioList.add(new AudioListBean(files[i].getAbsolutePath(), names[0], time, 0));
            }
        }
        audioListAdapter.refresh();                       // 刷新列表
    }

    /**
     * 生成新录音的默认名
     */
    private void generateNewAudioName() {
        // Tries the base new-audio string, then base1 up to base499, and takes the first path with
        // no file. audioPath keeps the chosen path. If all 500 exist, the shown name is left
        // unchanged and audioPath ends at the last candidate.
        String name;
        for (int i = 0; i < 500; i++) {
            if (i == 0) {
                name = getResources().getString(R.string.tv_new_audio);
                audioPath = audioDir.getPath() + "/" + getResources().getString(R.string.tv_new_audio) + "";
            } else {
                name = getResources().getString(R.string.tv_new_audio) + i;
                audioPath = audioDir.getPath() + "/" + getResources().getString(R.string.tv_new_audio) + i + "";
            }
            if (!touchFile(audioPath)) {
                audioNameText.setText(name);
                return;
            }
        }
    }

    private void initSensors() {
        // Devices without a proximity sensor get no listener; onDestroy unregisters all of this
        // activity's sensors.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (null != proximitySensor) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void bindViews() {
        recordButton = findViewById(R.id.iv_sound_record);
        waveView = findViewById(R.id.marv);
        timeText = findViewById(R.id.cftv_time);
        chooseButton = findViewById(R.id.iv_sound_choose);
        saveButton = findViewById(R.id.iv_sound_save);
        deleteButton = findViewById(R.id.iv_sound_delete);
        playButton = findViewById(R.id.iv_sound_play);
        rerecordButton = findViewById(R.id.iv_sound_rerecord);
        recordListIcon = findViewById(R.id.iv_record_list);
        audioLayout = findViewById(R.id.rl_my_audio);
        recordListLayout = findViewById(R.id.ll_record_list);
        audioNameText = findViewById(R.id.tv_audio_name);
        saveTimeText = findViewById(R.id.tv_audio_save_time);
        normalModeText = findViewById(R.id.tv_mode_normal);
        backButton = findViewById(R.id.iv_back);
        recordListView = findViewById(R.id.rv_record_list);
        guideLayout = findViewById(R.id.rl_guide);
        guideText = findViewById(R.id.tv_instructions_for_use);

        // Both working files have fixed names in the record cache, so a new session reuses
        // whatever a previous one left there.
        if (recordDir == null) {
            recordDir = CachePaths.getRecordDir();
            mainAudioFile = new File(recordDir, "action_audio.mp4");
            currentRecordFile = new File(recordDir, "action_audio_now.mp4");
        }
        long date = System.currentTimeMillis();
        String time = TimeFormatter.format(date, "yyyy/MM/dd");
        // Shows today's date as year/month/day.
        saveTimeText.setText(time);
    }

    /**
     * 录音列表初始化
     */
    private void setupRecordList() {
        // 竖直列表布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordListView.setLayoutManager(layoutManager);
        // The adapter's lock and unlock callbacks turn row swiping off and on through this
        // listener.
        swipeListener = new SwipeItemLayout.SwipeTouchListener(this);
        recordListView.addOnItemTouchListener(swipeListener);
        audioListAdapter = new AudioListAdapter(this, audioList);
        recordListView.setAdapter(audioListAdapter);
        audioListAdapter.setListener(new AudioListAdapter.AudioListAdapterListener() {
            @Override
            public void onSwipeOpened() {
                // An open swipe row sets isSwipeOpen, and refreshControls then disables the list
                // button until the row closes.
                isSwipeOpen = true;
                refreshControls();
            }

            @Override
            public void onSwipeClosed() {
                isSwipeOpen = false;
                refreshControls();
            }

            @Override
            public void onDeleteRequested(int index) {
                confirmDelete(index);
            }

            @Override
            public void onItemSelected(int postion) {
                // Loads the tapped file through decodeAudio, then closes the list. The flip of
                // isRecordListExpanded assumes the list was open, which holds while its rows can
                // be tapped.
                decodeAudio(audioList.get(postion).getPath());
                audioNameText.setText(audioList.get(postion).getName());
                if (recordListLayout.getVisibility() == View.VISIBLE) {
                    recordListLayout.setVisibility(View.GONE);
                    audioListAdapter.collapse();
                }
                isRecordListExpanded = !isRecordListExpanded;
                recordListLayout.setVisibility(View.GONE);
                recordListIcon.setImageResource(R.mipmap.sound_pullup_btn);
            }

            @Override
            public void onItemRenameRequested(int position) {
                // Hands the item straight back to the caller as the result, with its duration from
                // getAudioDuration, and finishes the activity.
                String path = audioList.get(position).getPath();
                File audioFile = new File(path);
                returnResult(path, audioList.get(position).getName(), getAudioDuration(audioFile));
            }

            @Override
            public void onSwipeLocked() {
                swipeListener.setSwipeEnabled(false);
            }

            @Override
            public void onSwipeUnlocked() {
                swipeListener.setSwipeEnabled(true);
            }
        });
    }

    /**
     * 删除文件
     */
    private void confirmDelete(int position) {
        // The index is captured when the dialog opens. On confirm the file is deleted, the same
        // index is removed from audioList, and the adapter is refreshed.
        ActionSheetDialog2 dialog = new ActionSheetDialog2(this, R.style.ActionSheetDialogStyle);
        dialog.setButtons(getResources().getString(R.string.tv_sure_delete), getResources().getString(R.string.setting_sign_out_cancel), getResources().getString(R.string.newdynamic_not_post_ok));
        dialog.setTitle("");
        dialog.setListener(new ActionSheetDialog2.ActionSheetListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                CachePaths.deleteFile(audioList.get(position).getPath());
                audioList.remove(position);
                audioListAdapter.refresh();
            }
        });
        dialog.show();
    }

    /**
     * 解码音频
     *
     * @param path 路径
     */
    private void decodeAudio(String path) {
        // The listener forwards the decoded samples and the duration, together with the path, to
        // onWaveformReady. An IOException from setSource is only logged and leaves the editor as
        // it was.
        WaveformDecoder decoder = new WaveformDecoder();
        try {
            decoder.setSource(path);
            decoder.setListener(new WaveformDecoder.WaveformListener() {
                @Override
                public void onDecoded(List<WaveformSample> list, long duration) {
                    onWaveformReady(list, duration, path);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 音频波形图数据
     *
     * @param list     采样数据
     * @param duration 音频总长
     * @param path     音频路径
     */
    private void onWaveformReady(List<WaveformSample> list, long duration, String path) {
        // Replaces the editor contents with the decoded file. It clears the working file and both
        // lists, and rebuilds the lists on the 25 ms grid through addSample. It then copies the
        // source into action_audio.mp4, so later overdubs and cuts edit that copy and not the
        // picked file.
        clearRecording();
        sampleOffset = 0;
        for (int i = 0; i < list.size(); i++) {                            // 按25毫秒对齐采样
            addSample((int) (list.get(i).getTime() / 1000), list, i);
        }
        // selectedFile is picked only when unset, by the same rule as startRecording: the take
        // file when a working file exists, otherwise the working file itself.
        if (selectedFile == null) {
            if (touchFile(mainAudioFile.getAbsolutePath())) {
                selectedFile = currentRecordFile;
            } else {
                selectedFile = mainAudioFile;
            }
            selectedFile.getParentFile().mkdirs();                          // 创建父目录
        }
        waveView.setAmplitudes(amplitudes, false);
        mainAudioFile = new File(recordDir, "action_audio.mp4");
        copyFile(path, mainAudioFile.getPath());
        // Button changes go through uiHandler, so they run on the main thread whichever thread
        // delivers onDecoded.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                setButtonsEnabled(0);
                refreshControls();
            }
        });
    }

    /**
     * 幅度判断
     *
     * @param time  持续时间
     * @param list  采样数据
     * @param index 每次循环产生的i的值
     */
    private void addSample(int time, List<WaveformSample> list, int index) {
        // Resamples decoded points onto 25 ms slots, where sampleOffset is the next slot. A point
        // at time 0, or inside the slot ending at sampleOffset, fills that slot with a value
        // clamped to at least 2. A point past that slot first repeats the previous amplitude into
        // the skipped slot, then retries. Points at 0, 30 and 80 give bars at 0, 25, 50, 75 and
        // 100: 25 repeats the first value, 50 takes the second, 75 repeats it and 100 takes the
        // third. A point that lands in an already filled slot is dropped.
        if (time == 0) {
            currentAmplitude = list.get(index).getAmplitude();
            if (currentAmplitude < 2f) {
                currentAmplitude = 2f;
            }
            amplitudes.add(currentAmplitude);
            positions.add(sampleOffset);
            sampleOffset += 25;
        } else if (sampleOffset - 25 < time && time <= sampleOffset) {
            currentAmplitude = list.get(index).getAmplitude();
            if (currentAmplitude < 2f) {
                currentAmplitude = 2f;
            }
            amplitudes.add(currentAmplitude);
            positions.add(sampleOffset);
            sampleOffset += 25;
        } else if (time > (sampleOffset)) {
            amplitudes.add(currentAmplitude);
            positions.add(sampleOffset);
            sampleOffset += 25;
            currentAmplitude = list.get(index).getAmplitude();
            if (currentAmplitude < 2f) {
                currentAmplitude = 2f;
            }
            addSample(time, list, index);
        }
    }

    /**
     * State 0 shows the normal icons and makes rerecord, play, choose, save and the mode label
     * clickable; any other value greys them out. Starting a take passes 1, and stopping or loading
     * passes 0. Cut and the list button are left to refreshControls.
     */
    private void setButtonsEnabled(int state) {
        rerecordButton.setImageResource(state == 0 ? R.mipmap.sound_del_btn_normal : R.mipmap.sound_del_btn_cis);
        rerecordButton.setClickable((state == 0));
        playButton.setImageResource(state == 0 ? R.mipmap.sound_play_btn_normal : R.mipmap.sound_play_btn_cis);
        playButton.setClickable((state == 0));
        chooseButton.setImageResource(state == 0 ? R.mipmap.sound_sign_btn_normal : R.mipmap.sound_sign_btn_cis);
        chooseButton.setClickable((state == 0));
        saveButton.setImageResource(state == 0 ? R.mipmap.sound_pre_btn_normal : R.mipmap.sound_pre_btn_cis);
        saveButton.setClickable((state == 0));
        normalModeText.setTextColor(getResources().getColor(state == 0 ? R.color.color_12bcb5 : R.color.color_b3b3b3));
        normalModeText.setClickable(state == 0);
    }

    /**
     * Recomputes which controls are usable from the shared flags and the waveform's choose state.
     * The work is posted to the main thread, so timer and decoder callbacks can call this.
     */
    public void refreshControls() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 经历了播放 录制 滑动RecycleView删除条目 后
                boolean active = isPlaying || isCapturing || isRecording || waveView.getChoose() || touchFile(mainAudioFile.getAbsolutePath()) || isSwipeOpen;
                // The list button is disabled while playing or recording, while the waveform
                // reports a choose state, while the working file exists, or while a row's swipe is
                // open. touchFile here also refreshes the working file's modification time.
                audioLayout.setBackgroundColor(getResources().getColor(!active ? R.color.white : R.color.color_bebebe));
                audioLayout.setClickable(!active);

                // 经历了播放或录制 后
                active = isPlaying || isCapturing || isRecording;
                // Discard and save are blocked only during playback or recording.
                rerecordButton.setImageResource(!active ? R.mipmap.sound_del_btn_normal : R.mipmap.sound_del_btn_cis);
                rerecordButton.setClickable(!active);
                saveButton.setImageResource(!active ? R.mipmap.sound_pre_btn_normal : R.mipmap.sound_pre_btn_cis);
                saveButton.setClickable(!active);
                // getChooseTwo returns -1 until a second point is marked. Only then is cut enabled
                // and the choose button shows the reset icon; otherwise cut stays disabled.
                if (waveView.getChooseTwo() != -1) {
                    deleteButton.setClickable(!active);
                    deleteButton.setImageResource(!active ? R.mipmap.sound_cut_btn_normal : R.mipmap.sound_cut_btn_cis);
                    chooseButton.setImageResource(!active ? R.mipmap.sound_position_reset_btn_normal : R.mipmap.sound_sign_btn_cis);
                } else {
                    deleteButton.setClickable(false);
                    deleteButton.setImageResource(R.mipmap.sound_cut_btn_cis);
                    chooseButton.setImageResource(!active ? R.mipmap.sound_sign_btn_normal : R.mipmap.sound_sign_btn_cis);
                }
                chooseButton.setClickable(!active);
            }
        });
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        // The action buttons start unclickable and become usable through setButtonsEnabled or
        // refreshControls once audio is loaded or a take stops.
        chooseButton.setOnClickListener(this);
        chooseButton.setClickable(false);
        deleteButton.setOnClickListener(this);
        deleteButton.setClickable(false);
        saveButton.setOnClickListener(this);
        saveButton.setClickable(false);
        playButton.setOnClickListener(this);
        playButton.setClickable(false);
        rerecordButton.setOnClickListener(this);
        rerecordButton.setClickable(false);
        audioLayout.setOnClickListener(this);
        normalModeText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        guideLayout.setOnClickListener(this);

        // Every scroll callback maps the waveform index to recordPosition through scrollWaveform,
        // so the next take or playback starts under the cursor.
        waveView.setOnScrollListener(new MyAudioRecordView.OnScrollListener() {
            @Override
            public void onScroll(int index) {
                scrollWaveform(index);
            }

            @Override
            public void onIndexChanged(int index) {
                scrollWaveform(index);
            }

            @Override
            public void onScrollEnd(int index) {
                scrollWaveform(index);
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles on isRecording. A new take is refused with a toast once the cursor is at
                // or past maxRecordDuration.
                if (!isRecording) {
                    // 超过60秒，禁止录音
                    if (recordPosition >= maxRecordDuration) {
                        Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.tv_audio_max_record), Toast.LENGTH_SHORT).show();
                    } else {
                        startRecording();
                    }
                } else {
                    stopRecording();
                }
            }
        });
    }

    /**
     * Ends a take. isCapturing drops first so refreshControls sees it. stopRecorder may then
     * schedule the splice, and the ticker Timer is cancelled. isRecording is flipped rather than
     * set, so each call must pair with a startRecording.
     */
    private void stopRecording() {
        isCapturing = false;
        recordButton.setImageResource(R.mipmap.sound_rec_btn_normal);
        setButtonsEnabled(0);
        waveView.clearRangeStart(isCapturing);
        stopRecorder();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isRecording = !isRecording;
        refreshControls();
    }

    /**
     * 最终录音文件
     */
    private void finalizeRecording() throws IOException {
        // Splices the take into the working file, overwriting the span it covers, with clipBottom
        // as the take's end. For a 10000 ms working file and a 2000 ms take from 3000, clipBottom
        // is 5000 and 7000 > 2000, so the head 0 to 3000 and the foot from 5000 for 5000 ms are
        // merged as head, take, foot, again 10000 ms. A 4000 ms take from 8000 reaches the old
        // end, so only the head is kept, giving 12000 ms.
        clips.clear();
        // 新录音文件的时长,主录音文件的总时长,新录音结束的位置
        int nowDuration = getAudioDuration(currentRecordFile);
        int duration = getAudioDuration(mainAudioFile);
        int clipBottom = clipDuration + nowDuration;
        List<String> paths;
        Log.i(TAG, "duration: " + duration);
        Log.i(TAG, "clipDuration: " + clipDuration);
        Log.i(TAG, "clipBottom: " + clipBottom);
        // The take reaches or passes the old end, so no foot is needed. A take started at 0 simply
        // replaces the working file by rename.
        if ((duration - clipDuration) <= nowDuration) {                // 新录音覆盖到主录音文件末尾
            if (clipDuration == 0) {                                    // 从头开始录制
                File nowFile = new File(currentRecordFile.getAbsolutePath());
                nowFile.renameTo(new File(mainAudioFile.getAbsolutePath()));
                selectedFile = mainAudioFile;
            } else {
                File head = new File(recordDir, "action_audio_head.mp4");
                clips.add(new ClipBean(mainAudioFile.getAbsolutePath(), head.getAbsolutePath(), 0, clipDuration));
                paths = new ArrayList<>();
                paths.add(head.getPath());
                paths.add(currentRecordFile.getAbsolutePath());
                concatClips(0, clips.size() - 1, paths);
            }
            return;
        }
        // The take ends inside the old audio. From 0 only a foot follows it; otherwise both a head
        // and a foot are cut.
        if (clipDuration == 0) {
            File foot = new File(recordDir, "action_audio_foot.mp4");
            clips.add(new ClipBean(mainAudioFile.getAbsolutePath(), foot.getAbsolutePath(), clipBottom, duration - clipBottom));
            paths = new ArrayList<>();
            paths.add(currentRecordFile.getAbsolutePath());
            paths.add(foot.getPath());
            concatClips(0, clips.size() - 1, paths);
        } else {
            File head = new File(recordDir, "action_audio_head.mp4");
            File foot = new File(recordDir, "action_audio_foot.mp4");
            clips.add(new ClipBean(mainAudioFile.getAbsolutePath(), head.getAbsolutePath(), 0, clipDuration));                      // 头(主录音文件)
            clips.add(new ClipBean(mainAudioFile.getAbsolutePath(), foot.getAbsolutePath(), clipBottom, duration - clipBottom));    // 脚(主录音文件)
            paths = new ArrayList<>();                                                           // 素材
            paths.add(head.getAbsolutePath());
            paths.add(currentRecordFile.getAbsolutePath());
            paths.add(foot.getAbsolutePath());
            concatClips(0, clips.size() - 1, paths);
        }
    }

    /**
     * Cuts the clips one after another, with each ClipProcessor callback starting the next index.
     * After the last cut the paths are merged in list order into action_audio.mp4, and every
     * listed file, the take included, is deleted. onClipError does nothing, so a failed cut ends
     * the chain without a merge.
     */
    private void concatClips(final int index, final int last, final List<String> paths) {
        ClipProcessor.process(this, clips.get(index), new ClipCallback() {
            @Override
            public void onClipped(String outputPath) {
                if (index < last) {
                    concatClips(index + 1, last, paths);
                } else {
                    AudioMerger.merge(recordDir, paths, "action_audio.mp4");       // 合并为主录音文件
                    for (int i = 0; i < paths.size(); i++) {
                        CachePaths.deleteFile(paths.get(i));
                    }
                    selectedFile = mainAudioFile;
                }
            }

            @Override
            public void onClipError(String message) {
            }
        });
    }

    /**
     * 裁剪音频
     */
    private void trimAudio(int start, int end) throws IOException {
        // Removes the span from start to end milliseconds by keeping a head before start and a
        // foot from end to the old end, then merging them. For a 10000 ms file and the span 2000
        // to 5000, the head is 0 to 2000 and the foot 5000 for 5000 ms, leaving 7000 ms. A start
        // of 0 skips the head.
        clips.clear();
        // 主录音文件的总时长
        int duration = getAudioDuration(mainAudioFile);
        List<String> paths = new ArrayList<>();                             // 待合并的片段

        if (start != end) {                                                 // 起点和终点之间存在选段
            if (start > 0) {                                                // 起点有片段
                File head = new File(recordDir, "action_audio_head.mp4");         // 作为head
                clips.add(new ClipBean(mainAudioFile.getAbsolutePath(), head.getAbsolutePath(), 0, start));
                paths.add(head.getPath());
            }

            if (end > 0) {
                File foot = new File(recordDir, "action_audio_foot.mp4");
                clips.add(new ClipBean(mainAudioFile.getAbsolutePath(), foot.getAbsolutePath(), end, duration - end));
                paths.add(foot.getPath());
            }
        }
        concatClips(0, clips.size() - 1, paths);
    }

    /**
     * 获得音频文件时长,单位毫秒
     *
     * @param file 音频文件
     */
    private int getAudioDuration(File file) {
        // MediaPlayer.create returns null when the file cannot be opened, and the resulting
        // exception is caught, so a missing or unreadable file reports 0 ms.
        int duration = 0;
        try {
            Uri uri = Uri.fromFile(file);
            MediaPlayer mediaPlayer = MediaPlayer.create(this, uri);
            duration = mediaPlayer.getDuration();
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Starts a take at the cursor, and clipDuration remembers recordPosition for
     * finalizeRecording. When a working file exists the take goes to action_audio_now.mp4;
     * otherwise it goes straight into the working file.
     */
    private void startRecording() {
        recordButton.setImageResource(R.mipmap.sound_stop_btn_normal);
        setButtonsEnabled(1);
        clipDuration = recordPosition;
        if (touchFile(mainAudioFile.getAbsolutePath())) {
            selectedFile = currentRecordFile;
        } else {
            selectedFile = mainAudioFile;
        }
        selectedFile.getParentFile().mkdirs();

        try {
            recorder = new AudioRecorder(selectedFile.getPath());
            amplitudeSampler = new AmplitudeSampler(recorder);
            recorder.prepare();
            recorder.start();
            // When the cursor lies on existing bars the waveform marks where the take began, and
            // the ticker then overwrites bars from there.
            int index = waveView.getIndex();
            if (index < amplitudes.size()) {
                waveView.setRangeStart(index);
            }
            startAmplitudeTimer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Flipped even when prepare or start threw, so the next press of the button calls
        // stopRecording.
        isRecording = !isRecording;
        refreshControls();
    }

    /**
     * 根据波形下标更新录音进度
     */
    private void scrollWaveform(int index) {
        // Converts a bar index to recordPosition: 0 for index 0 or an empty list, the last offset
        // for any index at or past the last bar, and positions[index] otherwise. With bars at 0,
        // 25, 50 and 75, index 2 gives 50, and index 3, 4 or 9 gives 75. A message with obj 1 then
        // redraws the time on the main thread.
        if (positions.size() != 0 && positions.size() == index) {
            recordPosition = positions.get(index - 1);
        } else {
            if (positions.size() != 0) {
                if (index != 0) {
                    if (index >= positions.size() - 1) {
                        recordPosition = positions.get(positions.size() - 1);
                    } else {
                        recordPosition = positions.get(index);
                    }
                } else {
                    recordPosition = 0;
                }
            } else {
                recordPosition = 0;
            }
        }
        Message msg = new Message();
        msg.obj = 1;
        uiHandler.sendMessage(msg);
    }

    /**
     * Samples the recorder every 25 ms while capturing. A Timer that is already set blocks a
     * second ticker. The timer thread only reads the sampler; the lists, the cursor and the view
     * change inside runOnUiThread.
     */
    private void startAmplitudeTimer() {
        isCapturing = true;
        refreshControls();
        if (recorder != null && timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Clamps the amplitude to the range 2 to maxBarHeight pixels before it is
                    // drawn.
                    float a = amplitudeSampler.getAmplitude();
                    if (a < 2f) {
                        a = 2f;
                    } else if (a > maxBarHeight) {
                        a = maxBarHeight;
                    }
                    final float amplitude = a;
                    // 波形数据、进度和视图只在UI线程改动
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ticks still queued after the limit was passed do nothing.
                            if (recordPosition > maxRecordDuration) {
                                return;// 上限已到，任务已结束
                            }
                            int index = waveView.getIndex();
                            // Overdubbing writes over the bar under the cursor and appends only
                            // past the end, so a take in the middle replaces bars rather than
                            // inserting them.
                            if (index < amplitudes.size()) {
                                amplitudes.set(index, amplitude);
                                positions.set(index, recordPosition);
                            } else {
                                amplitudes.add(amplitude);
                                positions.add(recordPosition);
                            }
                            waveView.pushAmplitude(amplitudes, isCapturing);

                            Message msg = new Message();
                            msg.obj = 1;
                            uiHandler.sendMessage(msg);
                            // The cursor advances one slot per tick. Passing the limit cancels
                            // this TimerTask and sends obj 2, which stops the recording through
                            // uiHandler.
                            recordPosition = recordPosition + 25;
                            if (recordPosition > maxRecordDuration) {
                                waveView.pushAmplitude(amplitudes, isCapturing);
                                cancel();
                                msg = new Message();
                                msg.obj = 2;
                                uiHandler.sendMessage(msg);
                            }
                        }
                    });
                }
            }, 0, timerPeriod);
        }
    }

    /**
     * Main-thread message sink: obj 1 redraws the time from recordPosition, and obj 2 ends
     * recording when the limit is hit. It is built with the no-argument constructor while the
     * activity is constructed, so it binds to the main looper.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int task = (Integer) msg.obj;
            switch (task) {
                case 1:
                    updateTimeDisplay(recordPosition);
                    break;
                case 2:
                    stopRecording();
                    break;
                default:
            }
        }
    };

    /**
     * Splits the milliseconds into minutes, seconds and the remaining milliseconds: 65430 gives 1,
     * 5 and 430. The text switches to color_e60012 once the value reaches maxRecordDuration.
     */
    public void updateTimeDisplay(long milli) {
        long second = milli / 1000;           //毫秒转秒数
        long min = second / 60;              //秒数转分钟
        second = second % 60;                //第几秒
        long millis = milli % 1000;          //第几毫秒
        String tmp = String.format(Locale.CHINA, "", min, second, millis);
        if (milli >= maxRecordDuration) {
            timeText.setTextColor(getResources().getColor(R.color.color_e60012));
            timeText.setText(tmp);
        } else {
            timeText.setTextColor(getResources().getColor(R.color.white));
            timeText.setText(tmp);
        }
    }

    /**
     * 停止录制音频，新录音需要时延迟合并到主录音文件
     */
    public void stopRecorder() {
        // Releases the recorder. If the take went to action_audio_now.mp4, finalizeRecording runs
        // 500 ms later on the main thread; a take written straight into the working file needs no
        // splice.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        if (selectedFile != null && selectedFile.getName().equals("action_audio_now.mp4")) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        finalizeRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * 文件存在,修改最后一次访问时间
     *
     * @param path 需要修改最后访问时间的文件
     * @return 文件是否存在
     */
    public boolean touchFile(String path) {
        // Existence check with a side effect: an existing file gets its modification time set to
        // now, which changes where it sorts in loadAudioList.
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            file.setLastModified(System.currentTimeMillis());
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the recorder, the player and the Timer, and unregisters the proximity listener.
        super.onDestroy();
        stopRecorder();
        if (audioListAdapter != null) {
            audioListAdapter.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the record button has its own listener.
        switch (v.getId()) {
            case R.id.iv_sound_choose:                      // 选段
                updateChooseButton();
                break;
            case R.id.iv_sound_delete:                      // 切分
                cutSelection();
                break;
            case R.id.iv_sound_save:                        // 保存
                showSaveDialog();
                break;
            case R.id.iv_sound_play:
                // When there is nothing to play, startPlayback flips isPlaying itself, and this
                // second flip then leaves it false.
                if (!isPlaying) {
                    try {
                        startPlayback();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    isPlaying = !isPlaying;
                    refreshControls();
                } else {
                    // Mode 4 matches no case in stopPlayback, so a user stop leaves the cursor
                    // where playback reached. The player is released here and rebuilt on the next
                    // play.
                    playMode = 4;
                    stopPlayback();
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                break;
            case R.id.iv_sound_rerecord:
                // Discard then greys the action buttons, since no audio is left to act on.
                discardRecording();
                setButtonsEnabled(1);
                break;
            case R.id.rl_my_audio:
                toggleRecordList();
                break;

            case R.id.rl_guide:                             // 使用说明
                // Opening the guide first ends any playback or take, and hides the first-use hint
                // while storing that it was seen.
                if (isPlaying) {
                    playMode = 4;
                    stopPlayback();
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                if (isRecording) {
                    stopRecording();
                }
                if (guideText.getVisibility() == View.VISIBLE) {
                    guideText.setVisibility(View.GONE);
                    GuideBean.getInstant().setInstructionsForUse(false);
                    GuideBean.getInstant().setGuideState(RecordAudioActivity.this);
                }
                Intent intent = new Intent(this, LevelDescriptionActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;

            case R.id.iv_back:                              // 返回按钮
                finish();
                break;
            default:
        }
    }

    /**
     * 打开/关闭录音列表
     */
    private void toggleRecordList() {
        // Opening sizes the list to the screen width and to the screen height less 113 dp. Both
        // directions call the adapter's collapse.
        if (!isRecordListExpanded) {
            recordListLayout.setVisibility(View.VISIBLE);
            recordListIcon.setImageResource(R.mipmap.sound_pulldown_btn);
            // 动态修改宽高
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) recordListLayout.getLayoutParams();
            linearParams.width = screenWidth;
            linearParams.height = screenHeight - dpToPx(113);
            recordListLayout.setLayoutParams(linearParams);
            isRecordListExpanded = !isRecordListExpanded;
            audioListAdapter.collapse();
        } else {
            recordListLayout.setVisibility(View.GONE);
            recordListIcon.setImageResource(R.mipmap.sound_pullup_btn);
            isRecordListExpanded = !isRecordListExpanded;
            audioListAdapter.collapse();
        }
    }

    /**
     * Copies the working file into the audio directory under the typed name plus an underscore and
     * a millisecond time, the format loadAudioList splits apart, and then returns it to the
     * caller.
     */
    private void showSaveDialog() {
        final String name = audioNameText.getText().toString();       // 录音默认命名
        saveDialog = new SaveAudioDialog(this, saveButton, name);
        saveDialog.setListener(new SaveAudioDialog.SaveAudioListener() {
            @Override
            public void onSave(String text) {
                // An empty name is ignored and the dialog stays open.
                if (text == null || text.equals("")) {
                    return;
                }
                if (mainAudioFile != null) {
                    int duration = getAudioDuration(mainAudioFile);
                    // Audio shorter than one second is refused with a toast.
                    if (duration >= 1000) {
                        boolean repeated = false;
                        // 保存的音频文件路径
                        for (AudioListBean b : audioList) {
                            // A name already in the list reuses that entry's time, so the path is
                            // built from the same name and time as the existing entry, not from a
                            // fresh time.
                            if (b.getName().equals(text)) {
                                repeated = true;
                                renamedPath = audioPath = audioDir.getPath() + "/" + text + "_" + b.getLastModified() + "";
                            }
                        }
                        if (!repeated) {
                            audioPath = audioDir.getPath() + "/" + text + "_" + System.currentTimeMillis() + "";
                            renamedPath = audioPath;
                        }
                        // Reloads the list and picks the next free default name before
                        // returnResult finishes the activity.
                        copyFile(mainAudioFile.getPath(), audioPath);
                        loadAudioList(audioDir.getPath());
                        generateNewAudioName();
                        // 返回录音信息
                        returnResult(renamedPath, text, getAudioDuration(mainAudioFile));
                        saveDialog.dismiss();
                    } else {
                        ToastUtil.show(getResources().getString(R.string.tv_record_time_short));
                    }
                } else {
                    saveDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Ends the screen with result code 5, passing the path, the name and the duration in
     * milliseconds as extras.
     */
    private void returnResult(String path, String name, int duration) {
        Intent intent = new Intent(this, CreateActionActivity.class);
        intent.putExtra("audioLocal", path);
        intent.putExtra("audioName", name);
        intent.putExtra("audioDuration", duration);
        setResult(5, intent);
        finish();
    }

    /**
     * 两个目录中文件的复制
     *
     * @param oldPath 原文件路径
     * @param newPath 目标文件路径
     */
    public int copyFile(String oldPath, String newPath) {
        // Copies in 1 KB blocks and returns 0 after copying or -1 on any exception. The callers
        // here ignore the value.
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            inStream = new FileInputStream(oldPath);             // 读入原文件
            outStream = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
            inStream.close();
            outStream.close();
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /**
     * Scales by the display density and adds 0.5 for rounding: 113 dp at density 3 gives 339 px.
     */
    public int dpToPx(float dp) {
        return (int) (dp * this.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Acts only while neither capturing nor playing: deletes the working file and empties both
     * lists and the waveform.
     */
    private void discardRecording() {
        if (!isCapturing && !isPlaying) {
            CachePaths.deleteFile(mainAudioFile.getAbsolutePath());
            positions.clear();
            amplitudes.clear();
            waveView.resetWithAmplitudes((amplitudes));
            waveView.setEmptyListVoice(true);
            refreshControls();
        }
    }

    /**
     * Same wipe as discardRecording but unconditional, used before decoded audio is loaded.
     */
    private void clearRecording() {
        CachePaths.deleteFile(mainAudioFile.getAbsolutePath());
        positions.clear();
        amplitudes.clear();
        waveView.resetToEnd(amplitudes);
        waveView.setEmptyListVoice(true);
        refreshControls();
    }

    /**
     * Plays selectedFile from the offset under the cursor. If the cursor is at or past the last
     * bar, nothing plays: the view rewinds to 0 and isPlaying is flipped, so the caller's flip
     * cancels it out.
     */
    private void startPlayback() throws IOException {
        playButton.setImageResource(R.mipmap.sound_stop_btn_normal_white);
        int index = waveView.getIndex();
        if (positions.size() <= index) {
            waveView.setIndex(0);
            isPlaying = !isPlaying;
            setButtonsEnabled(0);
            refreshControls();
        } else {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(selectedFile.getPath());
            mediaPlayer.prepare();
            final int millisecond = mediaPlayer.getDuration();
            if (positions.size() > index) {
                mediaPlayer.seekTo(positions.get(index));
            }
            // Completion is posted to the main thread, where stopPlayback places the cursor
            // according to playMode.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    uiHandler.post(() -> stopPlayback());
                }
            });

            // The ticker that scrolls the waveform and skips a selection starts just before the
            // player.
            playSelection(index, millisecond);
            mediaPlayer.start();
        }
    }

    /**
     * Stops the sound and the shared Timer, then places the cursor by playMode: 0, 1 and 3 rewind
     * to 0, 2 returns to the selection start, and 4 leaves it where it is. isPlaying is flipped,
     * so each call must follow a matching start.
     */
    private void stopPlayback() {
        playButton.setImageResource(R.mipmap.sound_play_btn_normal);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        waveView.clearRangeStart(false);
        waveView.setNeedsEndCallback(false);
        switch (playMode) {
            case 0:         // 未选段
            case 1:
                waveView.setIndex(0);
                break;
            case 2:
                waveView.setIndex(selectionStart);
                break;
            case 3:
                waveView.setIndex(0);
                break;
            default:
        }
        isPlaying = !isPlaying;
        refreshControls();
    }

    /**
     * 播放选段
     *
     * @param index    开始播放的波形下标
     * @param duration 准备阶段音频时长
     */
    private void playSelection(final int index, int duration) {
        // Moves the cursor one bar per 25 ms tick during playback. Nothing starts while recording
        // or while a Timer already runs, since both share the field. The two choose points are put
        // in order, and a -1 in either means there is no selection.
        if (isRecording) {
            return;
        }
        if (timer != null) {
            return;
        }
        selectionStart = waveView.getChooseOne();
        selectionEnd = waveView.getChooseTwo();
        if (selectionStart == -1 || selectionEnd == -1) {
            hasSelection = false;
        } else {
            hasSelection = true;
            if (selectionStart > selectionEnd) {
                int temp = selectionStart;
                selectionStart = selectionEnd;
                selectionEnd = temp;
            }
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The branch depends on the index where playback began, which stays fixed for the
                // whole run. Starting before the selection, when the cursor reaches its start the
                // player seeks to the end offset and the view jumps the gap; with points 10 and 30
                // it jumps 20 bars. Starting inside, playback stops at the end point. Starting
                // after, it runs to completion.
                if (hasSelection) {
                    // 从选段之前开始播放, 到达起点时跳过选段
                    if (index < selectionStart) {
                        playMode = 1;
                        if (waveView.getIndex() == selectionStart) {
                            int step = selectionEnd - selectionStart;
                            mediaPlayer.seekTo(positions.get(selectionEnd));
                            scrollByStep(step);
                        } else {
                            scrollByStep(1);
                        }
                    } else if (index >= selectionStart && index <= selectionEnd) {            // 从选段内开始播放
                        playMode = 2;
                        if (waveView.getIndex() == selectionEnd) {
                            // stopPlayback touches views, so it is posted from the timer thread.
                            uiHandler.post(() -> onSelectionDone());                        // 到达终点, 在主线程结束播放
                        } else {
                            scrollByStep(1);
                        }
                    } else if (index > selectionEnd) {                                        // 从选段之后开始播放
                        playMode = 3;
                        scrollByStep(1);
                    }
                } else {
                    playMode = 0;
                    scrollByStep(1);
                }
            }

            private void onSelectionDone() {
                stopPlayback();
            }
        }, 0, timerPeriod);
    }

    /**
     * Moves the waveform forward by the given number of bars, one for a normal tick or the
     * selection width for a skip.
     */
    private void scrollByStep(int step) {
        waveView.scrollByStep(true, true, step);
    }

    /**
     * 点击选段按钮
     */
    private void updateChooseButton() {
        // toggleChoose returns the index of a marked point, or -1 when the marks were cleared. The
        // icons switch between reset and mark, and refreshControls then rechecks cut against the
        // second point.
        int sampleIndex = waveView.toggleChoose();          // 返回值为一个选中点,或是起点,或是终点
        if (sampleIndex != -1) {
            deleteButton.setClickable(true);
            chooseButton.setImageResource(R.mipmap.sound_position_reset_btn_normal);
            deleteButton.setImageResource(R.mipmap.sound_cut_btn_normal);
        } else {
            deleteButton.setClickable(false);
            chooseButton.setImageResource(R.mipmap.sound_sign_btn_normal);
            deleteButton.setImageResource(R.mipmap.sound_cut_btn_cis);
        }
        refreshControls();
    }

    /**
     * 点击切分按钮,两个选中点之间的剪切
     */
    private void cutSelection() {
        // Cuts the marked span. Its millisecond offsets go to postTrim, which edits the file 300
        // ms later, while the bars are removed at once.
        chooseButton.setImageResource(R.mipmap.sound_sign_btn_normal);
        selectionStart = waveView.getChooseOne();                   // 第一个选中点下标,未选中为-1
        selectionEnd = waveView.getChooseTwo();
        if (selectionStart != -1 && selectionEnd != -1) {           // 两个选择点都有
            if (selectionStart > selectionEnd) {                    // 两个点反向
                int temp = selectionStart;
                selectionStart = selectionEnd;
                selectionEnd = temp;
            }
            int start = positions.get(selectionStart);
            // Clamps the end index to the last offset.
            if (selectionEnd >= positions.size()) {
                selectionEnd = positions.size() - 1;
            }
            int end = positions.get(selectionEnd);
            postTrim(start, end);
            // 裁剪所有波形图
            int eIndex = selectionEnd;
            if (selectionEnd >= amplitudes.size()) {
                eIndex = amplitudes.size() - 1;
            }
            // Removes bars from the top down so that lower indexes stay valid; with marks 2 and 5,
            // bars 5, 4, 3 and 2 are removed.
            for (int i = eIndex; i >= selectionStart; i--) {
                amplitudes.remove(i);
            }
            // Trims offsets from the tail rather than the middle. With ten offsets and marks 2 and
            // 5, the loop removes indexes 9, 8 and 7, leaving seven.
            int offset = positions.size() - 1;
            int length = selectionEnd - selectionStart;
            int destination = offset - length;
            for (int i = positions.size() - 1; i > destination; i--) {
                positions.remove(i);
            }
            waveView.resetWithAmplitudes(amplitudes);
            if (amplitudes.size() <= 0) {
                waveView.setEmptyListVoice(true);
            }
            deleteButton.setClickable(false);
            deleteButton.setImageResource(R.mipmap.sound_cut_btn_cis);
            refreshControls();
        }
    }

    /**
     * 延迟300ms之后自动裁剪
     */
    private void postTrim(final int start, final int end) {
        // Delays trimAudio by 300 ms on the main thread; an IOException is only logged.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    trimAudio(start, end);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * A proximity reading of 0 is taken as the phone held at the ear: the speaker is turned off
     * and communication mode routes sound to the earpiece. Any other reading restores normal mode
     * with the speaker on.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        //判断是否处于贴耳状态
        if (event.values[0] == 0.0) {
            audioManager.setSpeakerphoneOn(false);   //不启用扬声器
            // 则使用听筒播放
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);//正常音频播放模式
            audioManager.setSpeakerphoneOn(true);     //启用扬声器
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust the music stream directly, showing the system volume bar with a
        // sound, and consume the event. Other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:           // 音量减
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,       //音乐流
                        AudioManager.ADJUST_LOWER,       //减小音量
                        AudioManager.FLAG_SHOW_UI |      //显示音量条并播放提示音
                                AudioManager.FLAG_PLAY_SOUND
                );
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:             // 音量加
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,       //音乐流
                        AudioManager.ADJUST_RAISE,       //增大音量
                        AudioManager.FLAG_SHOW_UI |      //显示音量条并播放提示音
                                AudioManager.FLAG_PLAY_SOUND
                );
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        // Leaving the foreground ends playback the same way as a user stop and ends any take, so
        // the Timer and the recorder are stopped.
        super.onStop();
        if (isPlaying) {
            playMode = 4;
            stopPlayback();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (isRecording) {
            stopRecording();
        }
    }
}
