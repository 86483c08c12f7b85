/*
 * Speaks numbers, distances, times and ranks by queuing short MP3 assets and playing them one
 * after another with MediaPlayer. Each public call adds a SoundItem to a shared queue. The head
 * item plays clip by clip, and each completion listener starts the next clip of the same item.
 * When an item runs out it leaves the queue, its handler fires, and the next item starts. The
 * static helpers split a number into digits, pick clip names and call player once per clip, so the
 * queue order is the spoken order. isReady must set the language before the first clip loads.
 */
package com.galvoto.lightning.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.galvoto.lightning.http.MyApp;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class PlayAudioUtil {
    /**
     * Set only by isReady. The value "zh" reads from the sound_zh asset folder, and any other
     * value reads from sound_en.
     */
    private static String languageCode;
    /**
     * Used only while a clip is set up, and closed right after setDataSource.
     */
    private AssetFileDescriptor fd;
    private static PlayAudioUtil g_Instance = new PlayAudioUtil();
    private static final String TAG = "PlayAudioUtil";
    /**
     * The head is the item now playing, and it stays in the queue until all of its clips are used
     * up.
     */
    private Queue<SoundItem> playSoundQue = new LinkedBlockingDeque<SoundItem>();

    /**
     * Shared by all callers, and each static player call overwrites it, so the most recent call
     * decides.
     */
    public boolean isPlayAudio = true;
    /**
     * 按顺序拼接播放的一组声音资源
     */
    private class SoundItem {
        public SoundItem(ArrayList<String> res,PlaySoundHandler _handler){
            soundRes = res;
            handler = _handler;
        }
        /**
         * Returns the next name and advances the cursor, then null once the list is used up. For
         * ["forty","seven"] it returns "forty", then "seven", then null.
         */
        public String getNextPlayItem() {
            String lnString;
            if(curPlaying.intValue() < soundRes.size()) {
                lnString = soundRes.get(curPlaying);
                ++curPlaying;
            } else {
                lnString = null;
            }
            return lnString;
        }
        /**
         * Index of the next name to play, from 0 up to soundRes.size().
         */
        public Integer curPlaying = 0;
        public ArrayList<String> soundRes = new ArrayList<String>();
        public PlaySoundHandler handler = null;
    }

    private PlayAudioUtil() {

    }
    /**
     * Must run before playback, because PlaySound reads languageCode for every clip.
     */
    public static void isReady(String code){
       languageCode = code;
    }

    public static PlayAudioUtil instance() {
        return g_Instance;
    }

    /**
     * Starts the head item without removing it; the item is removed only when PlaySound finds it
     * exhausted.
     */
    private void PlayNext()
    {
        if(!playSoundQue.isEmpty()) {
            PlaySound(playSoundQue.peek());
        }
    }

    /**
     * Non-null while a clip is loaded or playing, and reset to null when a clip completes. The
     * enqueue path checks it to decide whether to start playback at once.
     */
    private MediaPlayer mediaplayer=null;

    /**
     * Plays one clip of the item, and each completion calls this again for the next clip, so an
     * item's clips play strictly in order.
     */
    public void PlaySound(final SoundItem item) {
        try {
            String lnString = item.getNextPlayItem();
            if (lnString == null) {
                // Each caller passes the queue head, so remove() drops this finished item.
                playSoundQue.remove();
                if (item.handler != null) item.handler.onComplete();
                // Moves on to the next queued item only when no clip is playing.
                if (mediaplayer == null || !mediaplayer.isPlaying()) {
                    PlayNext();
                }
            } else {
                if (languageCode.equals("zh")) {
                    fd = MyApp.getAppContext().getAssets().openFd("sound_zh/" + lnString + ".mp3");
                } else {
                    fd = MyApp.getAppContext().getAssets().openFd("sound_en/" + lnString + ".mp3");
                }

                // A new player is built for each clip, and the completion listener releases it.
                mediaplayer=new MediaPlayer();

                // The finally block closes the asset descriptor whether or not setDataSource
                // succeeds.
                try {
                    mediaplayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                } finally {
                    fd.close();
                }

                // prepare() is synchronous, so the calling thread waits until the clip is ready.
                mediaplayer.prepare();

                mediaplayer.start();

                Log.i(TAG, "PlaySound: " + mediaplayer.getDuration());

                mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releasing the player and setting it to null before the recursive call
                        // lets the next clip, or the idle check on an exhausted item, see the
                        // player as free.
                        mediaplayer.release();
                        mediaplayer = null;
                        PlaySound(item);
                    }

                });
            }
        }
        catch (Exception e) {
            // Any failure, such as a missing asset, an I/O error or an unset languageCode, skips
            // this clip. The cursor has already advanced, so the retries end when the names run
            // out, and the handler still fires.
            PlaySound(item);
        }
    }

    /**
     * When playback is turned off, the handler fires at once and nothing is queued.
     */
    public void PlaySound(ArrayList<String> soundRes, PlaySoundHandler handler) {

        if (!isPlayAudio){
            if (handler != null) {
                handler.onComplete();
            }
            return;
        }

        playSoundQue.add(new SoundItem(soundRes,handler));

        // Starts the queue head only when idle; otherwise the running completion chain reaches
        // this item later.
        if(mediaplayer == null || !mediaplayer.isPlaying()) {
            PlaySound(playSoundQue.peek());
        }
    }

    public void PlaySound(String soundRes, PlaySoundHandler handler) {
        ArrayList<String> soundesaf = new ArrayList<String>();
        soundesaf.add(soundRes);
        PlaySound(soundesaf,handler);
    }


    /**
     * Each call queues one clip with no handler, so a run of calls plays back in the order they
     * were made.
     */
    public static void player(boolean isPlayAudio, String sound_name) {
        instance().isPlayAudio = isPlayAudio;
        instance().PlaySound(sound_name,null);
    }
    /**
     * Plays ordinal clips for 0 to 11, so 0 gives "match_1_first". Any other value plays nothing.
     */
    public static void playerRank(boolean isPlayAudio, int ran) {
        switch (ran) {
            case 0:
                player(isPlayAudio, "match_1_first");
                break;
            case 1:
                player(isPlayAudio, "match_2_second");
                break;
            case 2:
                player(isPlayAudio, "match_3_third");
                break;
            case 3:
                player(isPlayAudio, "match_4_fourth");
                break;
            case 4:
                player(isPlayAudio, "match_5_fifth");
                break;
            case 5:
                player(isPlayAudio, "match_6_sixth");
                break;
            case 6:
                player(isPlayAudio, "match_7_seventh");
                break;
            case 7:
                player(isPlayAudio, "match_8_eighth");
                break;
            case 8:
                player(isPlayAudio, "match_9_ninth");
                break;
            case 9:
                player(isPlayAudio, "match_10_tenth");
                break;
            case 10:
                player(isPlayAudio, "match_11_eleventh");
                break;
            case 11:
                player(isPlayAudio, "match_12_twelfth");
                break;
        }
    }

    public static void player(boolean isPlayAudio, String sound_name, PlaySoundHandler handler) {
        instance().isPlayAudio = isPlayAudio;
        instance().PlaySound(sound_name,handler);
    }

    /**
     * Covers 0 to 9. It uses "one_special" for 1 and "liang" for 2, where playerSinglePoint uses
     * "one" and "two". Other values play nothing.
     */
    public static void playerSingle(boolean isPlayAudio, int single_sound) {
        switch (single_sound) {
            case 0:
                player(isPlayAudio, "zero");
                break;
            case 1:
                player(isPlayAudio, "one_special");
                break;
            case 2:
                player(isPlayAudio, "liang");
                break;
            case 3:
                player(isPlayAudio, "three");
                break;
            case 4:
                player(isPlayAudio, "four");
                break;
            case 5:
                player(isPlayAudio, "five");
                break;
            case 6:
                player(isPlayAudio, "six");
                break;
            case 7:
                player(isPlayAudio, "seven");
                break;
            case 8:
                player(isPlayAudio, "eight");
                break;
            case 9:
                player(isPlayAudio, "nine");
                break;
        }
    }
    //小数点
    public static void playerSinglePoint(boolean isPlayAudio, int single_sound) {
        switch (single_sound) {
            case 0:
                player(isPlayAudio, "zero");
                break;
            case 1:
                player(isPlayAudio, "one");
                break;
            case 2:
                player(isPlayAudio, "two");
                break;
            case 3:
                player(isPlayAudio, "three");
                break;
            case 4:
                player(isPlayAudio, "four");
                break;
            case 5:
                player(isPlayAudio, "five");
                break;
            case 6:
                player(isPlayAudio, "six");
                break;
            case 7:
                player(isPlayAudio, "seven");
                break;
            case 8:
                player(isPlayAudio, "eight");
                break;
            case 9:
                player(isPlayAudio, "nine");
                break;
        }
    }

    /**
     * Splits the value into tens and units. For 47, stmp1 is 4 and stmp2 is 7, giving "forty",
     * "seven". A units digit of 0 adds nothing, so 40 plays only "forty". A value below 10 or
     * above 99 plays nothing.
     */
    public static void playerTen(boolean isPlayAudio, int ten_sound) {
        int stmp1 = ten_sound / 10;
        int stmp2 = ten_sound % 10;
        switch (stmp1) {
            case 1:
                player(isPlayAudio, "ten");
                playerTenG(isPlayAudio, stmp2);
                break;
            case 2:
                player(isPlayAudio, "twenty");
                playerTenG(isPlayAudio, stmp2);
                break;
            case 3:
                player(isPlayAudio, "thirty");
                playerTenG(isPlayAudio, stmp2);
                break;
            case 4:
                player(isPlayAudio, "forty");
                playerTenG(isPlayAudio, stmp2);
                break;
            case 5:
                player(isPlayAudio, "fifty");
                playerTenG(isPlayAudio, stmp2);
                break;
            case 6:
                player(isPlayAudio, "sixty");
                playerTenG(isPlayAudio, stmp2);
                break;
            case 7:
                player(isPlayAudio, "seventy");
                playerTenG(isPlayAudio, stmp2);
                break;
            case 8:
                player(isPlayAudio, "eighty");
                playerTenG(isPlayAudio, stmp2);
                break;
            case 9:
                player(isPlayAudio, "ninety");
                playerTenG(isPlayAudio, stmp2);
                break;

        }
    }

    /**
     * 根据传入的类型播放不通类型的声音，用来播报里程
     */
    public static void playDistance(boolean isPlayAudio, int type, int sound) {
        // The type is a digit count from sizeOfInt. A value outside 1 to 3 plays no number, but
        // "km" is still queued.
        switch (type) {
            case 1:
                playerSingle(isPlayAudio, sound);
                break;
            case 2:
                playerTen(isPlayAudio, sound);
                break;
            case 3:
                playerHundred(isPlayAudio, sound);
                break;
        }
        player(isPlayAudio, "km");
    }

    /**
     * 将两位小数的距离进行拆分分别转换成对应的声音类型
     * @param isPlayAudio    是否播放声音标志位
     * @param distance       传入的距离，如20.9,20.56
     */
    public static void playDistancePoint(boolean isPlayAudio, float distance) {
        try {
            // The pattern gives at least one integer digit and exactly two decimals. If the text
            // has no ".", substring throws before anything is queued, and the catch ends the call.
            // For 20.56 the text is "20.56", strInt is "20" and type is 2. The integer part plays
            // "twenty", then "point", then "five", "six", then "km". For 20.5 the text is "20.50",
            // point2 is 0 and only "five" plays. For 20.05 both "zero" and "five" play. For 20.00
            // the ".00" branch plays "twenty", "km".
            String strdistance = DecimalFormatLanguageUtils.setLanguageFormat("######0.00").format(distance);
            //得到小数点之前的内容-整数部分
            String strInt = strdistance.substring(0, strdistance.indexOf("."));
            int type = sizeOfInt(Integer.parseInt(strInt));
            //若为整数简单播放即可
            if (strdistance.contains(".00")) {
                //如传入的为20.00,则播放20
                playDistance(isPlayAudio, type, Integer.parseInt(strInt));
            } else {

                playPointDistance(isPlayAudio, type,Integer.parseInt(strInt) );
                //播放point字样
                player(isPlayAudio,"point");
                //若不是整数，则需要将小数部分拼接上小数点
                //传入的是20.09，需要播放拆分成20,point,0,9
                String strPoint = strdistance.substring(strdistance.indexOf("."),strdistance.length());
                // The fraction always has two digits here, since the formatted text has two
                // decimals.
                strPoint=strPoint.replace(".","");
                //播放小数点
                if (strPoint != null) {
                    //小数点后的十分位
                    int point1 = Integer.parseInt(strPoint.substring(0, 1));
                    //小数点后的百分位
                    int point2 = Integer.parseInt(strPoint.substring(1, 2));
                    //若百分位为0，且十分位不为0，则只播放十分位即可；若两位都为0，播放两位的0
                    if (point2 == 0 && point1 != 0) {
                        playerSinglePoint(isPlayAudio, point1);
                    } else {
                        playerSinglePoint(isPlayAudio, point1);
                        playerSinglePoint(isPlayAudio, point2);
                    }
                }
            }
            player(isPlayAudio, "km");
        } catch (NumberFormatException e) {

        } catch (StringIndexOutOfBoundsException e) {

        }
    }

    /**
     * 传入距离的小数点前数值，根据对应的范围转换成对应的声音
     */
    public static void playPointDistance(boolean isPlayAudio, int type, int sound) {
        // Same choice as playDistance, but a single digit uses the plain digit clips and no "km"
        // is added, because playDistancePoint adds the fractional part and "km" afterwards.
        switch (type) {
            case 1:
                playerSinglePoint(isPlayAudio, sound);
                break;
            case 2:
                playerTen(isPlayAudio, sound);
                break;
            case 3:
                playerHundred(isPlayAudio, sound);
                break;
        }
    }


    /**
     * A units digit of 0 plays nothing, so round tens end on the tens clip.
     */
    public static void playerTenG(boolean isPlayAudio, int tenG_sound) {
        switch (tenG_sound) {
            case 1:
                player(isPlayAudio, "one");
                break;
            case 2:
                player(isPlayAudio, "two");
                break;
            case 3:
                player(isPlayAudio, "three");
                break;
            case 4:
                player(isPlayAudio, "four");
                break;
            case 5:
                player(isPlayAudio, "five");
                break;
            case 6:
                player(isPlayAudio, "six");
                break;
            case 7:
                player(isPlayAudio, "seven");
                break;
            case 8:
                player(isPlayAudio, "eight");
                break;
            case 9:
                player(isPlayAudio, "nine");
                break;
        }
    }
    /**
     * For 305, hun is 3, ten is 0 and g is 5, giving "three_hundred", "zero_five". For 320 it
     * gives "three_hundred", "thirty". A value of 1000 or more gives hun of 10 or more and plays
     * nothing.
     */
    public static void playerHundred(boolean isPlayAudio, int hundred_sound) {
        int hun = hundred_sound / 100;
        int ten = (hundred_sound / 10) % 10;
        int g = hundred_sound % 10;
        switch (hun) {
            case 1:
                player(isPlayAudio, "one_hundred");
                playerHundredTen(isPlayAudio, ten, g);
                break;
            case 2:
                player(isPlayAudio, "two_hundred");
                playerHundredTen(isPlayAudio, ten, g);
                break;
            case 3:
                player(isPlayAudio, "three_hundred");
                playerHundredTen(isPlayAudio, ten, g);
                break;
            case 4:
                player(isPlayAudio, "four_hundred");
                playerHundredTen(isPlayAudio, ten, g);
                break;
            case 5:
                player(isPlayAudio, "five_hundred");
                playerHundredTen(isPlayAudio, ten, g);
                break;
            case 6:
                player(isPlayAudio, "six_hundred");
                playerHundredTen(isPlayAudio, ten, g);
                break;
            case 7:
                player(isPlayAudio, "seven_hundred");
                playerHundredTen(isPlayAudio, ten, g);
                break;
            case 8:
                player(isPlayAudio, "eight_hundred");
                playerHundredTen(isPlayAudio, ten, g);
                break;
            case 9:
                player(isPlayAudio, "nine_hundred");
                playerHundredTen(isPlayAudio, ten, g);
                break;
        }
    }

    /**
     * A tens digit of 0 uses the zero-prefixed clip, and 1 uses "yi_shi" instead of "ten". Both
     * differ from playerTen.
     */
    public static void playerHundredTen(boolean isPlayAudio, int ten, int g) {
        switch (ten) {
            case 0:
                playerHundredTen_zero(isPlayAudio, g);
                break;
            case 1:
                player(isPlayAudio, "yi_shi");
                playerHundredG(isPlayAudio, g);
                break;
            case 2:
                player(isPlayAudio, "twenty");
                playerHundredG(isPlayAudio, g);
                break;
            case 3:
                player(isPlayAudio, "thirty");
                playerHundredG(isPlayAudio, g);
                break;
            case 4:
                player(isPlayAudio, "forty");
                playerHundredG(isPlayAudio, g);
                break;
            case 5:
                player(isPlayAudio, "fifty");
                playerHundredG(isPlayAudio, g);
                break;
            case 6:
                player(isPlayAudio, "sixty");
                playerHundredG(isPlayAudio, g);
                break;
            case 7:
                player(isPlayAudio, "seventy");
                playerHundredG(isPlayAudio, g);
                break;
            case 8:
                player(isPlayAudio, "eighty");
                playerHundredG(isPlayAudio, g);
                break;
            case 9:
                player(isPlayAudio, "ninety");
                playerHundredG(isPlayAudio, g);
                break;
        }

    }

    /**
     * Plays nothing when g_sound is 0, so 300 is only "three_hundred". playerHMS also uses it for
     * single-digit seconds, so 7 seconds plays "zero_seven".
     */
    private static void playerHundredTen_zero(boolean isPlayAudio, int g_sound) {
        switch (g_sound) {
            case 1:
                player(isPlayAudio, "zero_one");
                break;
            case 2:
                player(isPlayAudio, "zero_two");
                break;
            case 3:
                player(isPlayAudio, "zero_three");
                break;
            case 4:
                player(isPlayAudio, "zero_four");
                break;
            case 5:
                player(isPlayAudio, "zero_five");
                break;
            case 6:
                player(isPlayAudio, "zero_six");
                break;
            case 7:
                player(isPlayAudio, "zero_seven");
                break;
            case 8:
                player(isPlayAudio, "zero_eight");
                break;
            case 9:
                player(isPlayAudio, "zero_nine");
                break;
        }
    }

    public static void playerHundredG(boolean isPlayAudio, int g_sound) {
        switch (g_sound) {
            case 1:
                player(isPlayAudio, "one");
                break;
            case 2:
                player(isPlayAudio, "two");
                break;
            case 3:
                player(isPlayAudio, "three");
                break;
            case 4:
                player(isPlayAudio, "four");
                break;
            case 5:
                player(isPlayAudio, "five");
                break;
            case 6:
                player(isPlayAudio, "six");
                break;
            case 7:
                player(isPlayAudio, "seven");
                break;
            case 8:
                player(isPlayAudio, "eight");
                break;
            case 9:
                player(isPlayAudio, "nine");
                break;
        }
    }

    /**
     * 传入的格式为  Time  时分秒
     */
    public static void playerHMS(boolean isPlayAudio, int hour, int minits, int seconds) {
        //若小时为0
        if (hour == 0) {
            //若分钟为0，则直接播放秒钟即可
            if (minits != 0) {
                // With hour 0, 5 minutes and 7 seconds, the result is "five", "min", "zero_seven",
                // "seconds". With zero minutes, only the seconds part plays. Minutes of 100 or
                // more play no number, but the label still plays.
                switch (sizeOfInt(minits)) {
                    case 1:
                        playerSingle(isPlayAudio, minits);
                        break;
                    case 2:
                        playerTen(isPlayAudio, minits);
                        break;
                }
                //秒为0时播放minute，否则播放min
                if (seconds == 0) {
                    player(isPlayAudio, "minute");
                } else {
                    player(isPlayAudio, "min");
                }
            }
            if (seconds != 0) {
                switch (sizeOfInt(seconds)) {
                    case 1:
                        playerHundredTen_zero(isPlayAudio, seconds);
                        break;
                    case 2:
                        playerTen(isPlayAudio, seconds);
                        break;
                }
                player(isPlayAudio, "seconds");
            }
        } else if (hour > 0) {
            // A negative hour plays nothing at all. When the hour is positive, the minutes always
            // play, even 0, since sizeOfInt(0) is 1 and playerSingle(0) plays "zero".
            player(isPlayAudio, "time");
            switch (sizeOfInt(hour)) {
                case 1:
                    playerSingle(isPlayAudio, hour);
                    break;
                case 2:
                    playerTen(isPlayAudio, hour);
                    break;
            }
            player(isPlayAudio, "hour");
            switch (sizeOfInt(minits)) {
                case 1:
                    playerSingle(isPlayAudio, minits);
                    break;
                case 2:
                    playerTen(isPlayAudio, minits);
                    break;
            }
            if (seconds == 0) {
                player(isPlayAudio, "minute");
            } else {
                player(isPlayAudio, "min");
            }
            if (seconds != 0) {
                switch (sizeOfInt(seconds)) {
                    case 1:
                        playerHundredTen_zero(isPlayAudio, seconds);
                        break;
                    case 2:
                        playerTen(isPlayAudio, seconds);
                        break;
                }
                player(isPlayAudio, "seconds");
            }
        }
    }

    // 判断int的位数
    public static int sizeOfInt(int x) {
        // Returns the index of the first bound that x does not exceed, plus one. Zero and negative
        // numbers give 1, 10 gives 2, and 1000000000 gives 10. The last bound is
        // Integer.MAX_VALUE, so the loop always returns.
        int[] tab = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999,999999999,Integer.MAX_VALUE};
        int i;
        for (i = 0; ; i++) {
            if (x <= tab[i])
                return i + 1;
        }
    }

    /**
     * Called once for each queued item, either after all of its clips are played or skipped, or at
     * once when playback is turned off.
     */
    public interface PlaySoundHandler {
        void onComplete();
    }

}
