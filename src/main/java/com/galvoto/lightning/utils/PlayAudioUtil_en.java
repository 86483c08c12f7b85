/*
 * Speaks times, paces, speeds and distances in English by queuing named audio clips through
 * PlayAudioUtil.player, passing the caller's flag through unchanged on every call. Each number is
 * split into decimal digits, with sizeOfInt choosing the digit-count case, and mapped to clip
 * names: teen and tens words, hundreds words joined by "and", and single digits. playerHMS reads
 * hour/minute/second triples and is reused by playerPace. The two float entry points format the
 * value to two decimals, read the integer part through the int-count readers, then play "point"
 * and each decimal digit. The order of player calls is the spoken order, so each method's output
 * is its sequence of calls.
 */
package com.galvoto.lightning.utils;

import android.util.Log;

/**
 * 英文合成
 */
public class PlayAudioUtil_en {

    private static final String TAG = "PlayAudioUtil_en";


    /**
     * 播报
     */
    public static void playerHMS(boolean flag, int hour, int min, int sec) {
        Log.i("英文播报", hour + " hours\t" + min + " minute\t" + sec + " second");
        // The array index picks the unit: 0 is hours, 1 is minutes and 2 is seconds. Zero or
        // negative parts are skipped entirely, so (0, 5, 0) speaks only "five", "mins".
        int[] array = {hour, min, sec};
        for (int i = 0; i < array.length; i++) {
            if (array[i] > 0) {
                // A value of exactly 1 uses a singular clip that already carries the unit, so no
                // number clip comes before it.
                if (array[i] == 1) {
                    switch (i) {
                        case 0:
                            PlayAudioUtil.player(flag, "one_hour");
                            break;
                        case 1:
                            PlayAudioUtil.player(flag, "one_min");
                            break;
                        case 2:
                            PlayAudioUtil.player(flag, "one_second");
                            break;
                    }
                } else if (array[i] > 1) {
                    // Values 2-9 reach case 1 and 10-99 reach case 2; values of 100 or more reach
                    // case 3 or no case, and no clip is played for them.
                    switch (sizeOfInt(array[i])) {
                        case 1:
                            playerSingle(flag, array[i]);//个位
                            switch (i) {
                                case 0:
                                    PlayAudioUtil.player(flag, "hours");
                                    break;
                                case 1:
                                    PlayAudioUtil.player(flag, "mins");
                                    break;
                                case 2:
                                    PlayAudioUtil.player(flag, "seconds");
                                    break;
                            }
                            break;
                        case 2:
                            // Splits the value into digits, e.g. 45 gives ten 4 and one 5.
                            int ten = array[i] / 10 % 10;
                            int one = array[i] % 10;
                            // playerTen runs in both branches. Only a non-zero units digit with a
                            // tens digit of 2 or more adds playerTenG, because teens already
                            // include the unit. Trace 45: playerTen plays "forty" with no unit,
                            // then playerTenG plays "five" and the unit. Trace 15: playerTen plays
                            // "fifteen" and the unit, and playerTenG is skipped. Trace 30:
                            // playerTen plays "thirty" and then the unit.
                            if (one == 0) {
                                playerTen(flag, ten, one, i);//10-90
                            } else if (one != 0) {
                                playerTen(flag, ten, one, i);//10-90
                                if (ten > 1) {
                                    playerTenG(flag, one, i);//个位
                                }
                            }
                            break;
                        case 3:
                            break;
                    }
                }
            }
        }
    }


    /**
     * 十进制位数
     */
    public static int sizeOfInt(int x) {
        // Returns the digit count by finding the first bound the value does not exceed, e.g. 450
        // passes 9 and 99 and stops at 999, returning 3. The last bound is Integer.MAX_VALUE, so
        // the loop always ends; any negative value returns 1.
        int[] sizeTable = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
        for (int i = 0; ; i++) {
            if (x <= sizeTable[i])
                return i + 1;
        }
    }


    /**
     * 一个数字
     */
    private static void playerSingle(boolean flag, int one) {
        // Covers only 2-9. Digits 0 and 1 play nothing here, because playerHMS handles 1 with a
        // singular clip before calling this.
        switch (one) {
            case 2:
                PlayAudioUtil.player(flag, "two");//2
                break;
            case 3:
                PlayAudioUtil.player(flag, "three");//3
                break;
            case 4:
                PlayAudioUtil.player(flag, "four");//4
                break;
            case 5:
                PlayAudioUtil.player(flag, "five");//5
                break;
            case 6:
                PlayAudioUtil.player(flag, "six");//6
                break;
            case 7:
                PlayAudioUtil.player(flag, "seven");//7
                break;
            case 8:
                PlayAudioUtil.player(flag, "eight");//8
                break;
            case 9:
                PlayAudioUtil.player(flag, "nine");//9
                break;
        }
    }


    /**
     * 10-90
     */
    private static void playerTen(boolean flag, int ten, int one, int i) {
        // For a tens digit of 1 this plays the teen word and then the unit. For 2-9 it plays only
        // the tens word, and adds the unit only when the units digit is 0. Any other tens value
        // plays nothing.
        switch (ten) {
            case 1:
                switch (one) {
                    case 0:
                        PlayAudioUtil.player(flag, "ten");//10
                        break;
                    case 1:
                        PlayAudioUtil.player(flag, "eleven");//11
                        break;
                    case 2:
                        PlayAudioUtil.player(flag, "twelve");//12
                        break;
                    case 3:
                        PlayAudioUtil.player(flag, "thirteen");//13
                        break;
                    case 4:
                        PlayAudioUtil.player(flag, "fourteen");//14
                        break;
                    case 5:
                        PlayAudioUtil.player(flag, "fifteen");//15
                        break;
                    case 6:
                        PlayAudioUtil.player(flag, "sixteen");//16
                        break;
                    case 7:
                        PlayAudioUtil.player(flag, "seventeen");//17
                        break;
                    case 8:
                        PlayAudioUtil.player(flag, "eighteen");//18
                        break;
                    case 9:
                        PlayAudioUtil.player(flag, "nineteen");//19
                        break;
                }
                // Teens carry their own unit here, which is why playerHMS skips playerTenG when
                // the tens digit is 1.
                switch (i) {
                    case 0:
                        PlayAudioUtil.player(flag, "hours");
                        break;
                    case 1:
                        PlayAudioUtil.player(flag, "mins");
                        break;
                    case 2:
                        PlayAudioUtil.player(flag, "seconds");
                        break;
                }
                break;
            case 2:
                PlayAudioUtil.player(flag, "twenty");//20
                break;
            case 3:
                PlayAudioUtil.player(flag, "thirty");//30
                break;
            case 4:
                PlayAudioUtil.player(flag, "forty");//40
                break;
            case 5:
                PlayAudioUtil.player(flag, "fifty");//50
                break;
            case 6:
                PlayAudioUtil.player(flag, "sixty");//60
                break;
            case 7:
                PlayAudioUtil.player(flag, "seventy");//70
                break;
            case 8:
                PlayAudioUtil.player(flag, "eighty");//80
                break;
            case 9:
                PlayAudioUtil.player(flag, "ninety");//90
                break;
        }
        // A non-zero units digit leaves the unit to playerTenG, so the unit is spoken after the
        // digit ("forty", "five", "mins").
        if (ten != 1) {
            if (one == 0) {
                switch (i) {
                    case 0:
                        PlayAudioUtil.player(flag, "hours");
                        break;
                    case 1:
                        PlayAudioUtil.player(flag, "mins");
                        break;
                    case 2:
                        PlayAudioUtil.player(flag, "seconds");
                        break;
                }
            }
        }
    }


    /**
     * 个位数及单位
     */
    public static void playerTenG(boolean flag, int one, int i) {
        // Plays the units digit 1-9 and then always the unit for index i; a digit of 0 plays only
        // the unit.
        switch (one) {
            case 1:
                PlayAudioUtil.player(flag, "one");//1
                break;
            case 2:
                PlayAudioUtil.player(flag, "two");//2
                break;
            case 3:
                PlayAudioUtil.player(flag, "three");//3
                break;
            case 4:
                PlayAudioUtil.player(flag, "four");//4
                break;
            case 5:
                PlayAudioUtil.player(flag, "five");//5
                break;
            case 6:
                PlayAudioUtil.player(flag, "six");//6
                break;
            case 7:
                PlayAudioUtil.player(flag, "seven");//7
                break;
            case 8:
                PlayAudioUtil.player(flag, "eight");//8
                break;
            case 9:
                PlayAudioUtil.player(flag, "nine");//9
                break;
        }


        switch (i) {
            case 0:
                PlayAudioUtil.player(flag, "hours");
                break;
            case 1:
                PlayAudioUtil.player(flag, "mins");
                break;
            case 2:
                PlayAudioUtil.player(flag, "seconds");
                break;
        }


    }


    /**
     * 千以内的数字
     */
    public static void playerPaceKM(boolean flag, int count) {
        // A count of 1 plays the one_km_completed clip alone; 0 and negative counts play nothing.
        if (count == 1) {
            PlayAudioUtil.player(flag, "one_km_completed");
        } else if (count > 1) {
            // Digits of count, e.g. 342 gives ha 3, ten 4 and one 2.
            int ha = count / 100;//百
            int ten = count / 10 % 10;//十
            int one = count % 10;//个

            // Counts of 1000 or more match no case and play nothing.
            switch (sizeOfInt(count)) {
                case 1:
                    // Units 2-9 only, because a count of 1 was handled above.
                    switch (one) {

                        case 2:
                            PlayAudioUtil.player(flag, "two");//2
                            break;
                        case 3:
                            PlayAudioUtil.player(flag, "three");//3
                            break;
                        case 4:
                            PlayAudioUtil.player(flag, "four");//4
                            break;
                        case 5:
                            PlayAudioUtil.player(flag, "five");//5
                            break;
                        case 6:
                            PlayAudioUtil.player(flag, "six");//6
                            break;
                        case 7:
                            PlayAudioUtil.player(flag, "seven");//7
                            break;
                        case 8:
                            PlayAudioUtil.player(flag, "eight");//8
                            break;
                        case 9:
                            PlayAudioUtil.player(flag, "nine");//9
                            break;
                    }

                    break;
                case 2:
                    playerHundredS(flag, ten, one);//10-99
                    break;
                case 3:

                    // A whole hundred speaks only the hundreds clip; otherwise "and" joins the
                    // rest. Trace 305: "three_hundred", "and", "five". Trace 342: "three_hundred",
                    // "and", "forty", "two". Trace 300: "three_hundred".
                    if (ten == 0 && one == 0) {
                        playerHundredB(flag, ha);//百
                    } else if (ten != 0 || one != 0) {
                        playerHundredB(flag, ha);//百
                        PlayAudioUtil.player(flag, "and");//and
                        // A zero tens digit goes to playerG, because playerHundredS plays nothing
                        // when ten is 0.
                        if (ten == 0) {
                            playerG(flag, one);//个位
                        } else if (ten >= 1) {
                            playerHundredS(flag, ten, one);//10-99
                        }
                    }
                    break;
            }
        }

    }


    /**
     * 千以内的数字
     */
    public static void playerKM(boolean flag, int count) {
        // Plays the same clip sequence as playerPaceKM for every count; the float overload of
        // playerKM calls this one.
        if (count == 1) {
            PlayAudioUtil.player(flag, "one_km_completed");
        } else if (count > 1) {
            int ha = count / 100;//百
            int ten = count / 10 % 10;//十
            int one = count % 10;//个

            switch (sizeOfInt(count)) {
                case 1:
                    switch (one) {

                        case 2:
                            PlayAudioUtil.player(flag, "two");//2
                            break;
                        case 3:
                            PlayAudioUtil.player(flag, "three");//3
                            break;
                        case 4:
                            PlayAudioUtil.player(flag, "four");//4
                            break;
                        case 5:
                            PlayAudioUtil.player(flag, "five");//5
                            break;
                        case 6:
                            PlayAudioUtil.player(flag, "six");//6
                            break;
                        case 7:
                            PlayAudioUtil.player(flag, "seven");//7
                            break;
                        case 8:
                            PlayAudioUtil.player(flag, "eight");//8
                            break;
                        case 9:
                            PlayAudioUtil.player(flag, "nine");//9
                            break;
                    }

                    break;
                case 2:
                    playerHundredS(flag, ten, one);//10-99
                    break;
                case 3:

                    if (ten == 0 && one == 0) {
                        playerHundredB(flag, ha);//百
                    } else if (ten != 0 || one != 0) {
                        playerHundredB(flag, ha);//百
                        PlayAudioUtil.player(flag, "and");//and
                        if (ten == 0) {
                            playerG(flag, one);//个位
                        } else if (ten >= 1) {
                            playerHundredS(flag, ten, one);//10-99
                        }
                    }
                    break;
            }
        }

    }


    /**
     * 两位数（10-99）
     */
    private static void playerHundredS(boolean flag, int ten, int one) {
        // Teens are single clips. For 20-99 the tens word is followed by playerG, which plays
        // nothing for 0, so 40 is "forty" and 47 is "forty", "seven". A tens digit of 0 plays
        // nothing.
        switch (ten) {
            case 1:
                switch (one) {
                    case 0:
                        PlayAudioUtil.player(flag, "ten");//10
                        break;
                    case 1:
                        PlayAudioUtil.player(flag, "eleven");//11
                        break;
                    case 2:
                        PlayAudioUtil.player(flag, "twelve");//12
                        break;
                    case 3:
                        PlayAudioUtil.player(flag, "thirteen");//13
                        break;
                    case 4:
                        PlayAudioUtil.player(flag, "fourteen");//14
                        break;
                    case 5:
                        PlayAudioUtil.player(flag, "fifteen");//15
                        break;
                    case 6:
                        PlayAudioUtil.player(flag, "sixteen");//16
                        break;
                    case 7:
                        PlayAudioUtil.player(flag, "seventeen");//17
                        break;
                    case 8:
                        PlayAudioUtil.player(flag, "eighteen");//18
                        break;
                    case 9:
                        PlayAudioUtil.player(flag, "nineteen");//19
                        break;
                }
                break;
            case 2:
                PlayAudioUtil.player(flag, "twenty");//20
                playerG(flag, one);//个位
                break;
            case 3:
                PlayAudioUtil.player(flag, "thirty");//30
                playerG(flag, one);//个位
                break;
            case 4:
                PlayAudioUtil.player(flag, "forty");//40
                playerG(flag, one);//个位
                break;
            case 5:
                PlayAudioUtil.player(flag, "fifty");//50
                playerG(flag, one);//个位
                break;
            case 6:
                PlayAudioUtil.player(flag, "sixty");//60
                playerG(flag, one);//个位
                break;
            case 7:
                PlayAudioUtil.player(flag, "seventy");//70
                playerG(flag, one);//个位
                break;
            case 8:
                PlayAudioUtil.player(flag, "eighty");//80
                playerG(flag, one);//个位
                break;
            case 9:
                PlayAudioUtil.player(flag, "ninety");//90
                playerG(flag, one);//个位
                break;
        }


    }

    /**
     * 百的数
     */
    private static void playerHundredB(boolean flag, int ha) {
        // Only 1-9 map to a clip; callers pass count / 100 for a three-digit count, which always
        // falls in that range.
        switch (ha) {
            case 1:
                PlayAudioUtil.player(flag, "one_hundred");
                break;
            case 2:
                PlayAudioUtil.player(flag, "two_hundred");
                break;
            case 3:
                PlayAudioUtil.player(flag, "three_hundred");
                break;
            case 4:
                PlayAudioUtil.player(flag, "four_hundred");
                break;
            case 5:
                PlayAudioUtil.player(flag, "five_hundred");
                break;
            case 6:
                PlayAudioUtil.player(flag, "six_hundred");
                break;
            case 7:
                PlayAudioUtil.player(flag, "seven_hundred");
                break;
            case 8:
                PlayAudioUtil.player(flag, "eight_hundred");
                break;
            case 9:
                PlayAudioUtil.player(flag, "nine_hundred");
                break;
        }
    }


    /**
     * 个位数
     */
    private static void playerG(boolean flag, int one) {
        // Units 1-9; 0 plays nothing, so callers can pass a round tens number without a trailing
        // digit being spoken.
        switch (one) {
            case 1:
                PlayAudioUtil.player(flag, "one");//1
                break;
            case 2:
                PlayAudioUtil.player(flag, "two");//2
                break;
            case 3:
                PlayAudioUtil.player(flag, "three");//3
                break;
            case 4:
                PlayAudioUtil.player(flag, "four");//4
                break;
            case 5:
                PlayAudioUtil.player(flag, "five");//5
                break;
            case 6:
                PlayAudioUtil.player(flag, "six");//6
                break;
            case 7:
                PlayAudioUtil.player(flag, "seven");//7
                break;
            case 8:
                PlayAudioUtil.player(flag, "eight");//8
                break;
            case 9:
                PlayAudioUtil.player(flag, "nine");//9
                break;
        }
    }


    /**
     * 配速播报
     */
    public static void playerPace(boolean flag, int min, int sec) {
        // Wraps the minute and second reading between two fixed clips; hour is 0, so playerHMS
        // skips it. Trace 5 min 30 s: "avg_pace", "five", "mins", "thirty", "seconds", "per_km".
        PlayAudioUtil.player(flag, "avg_pace");//配速

        playerHMS(flag, 0, min, sec);

        PlayAudioUtil.player(flag, "per_km");//每公里
    }


    /**
     * 时速播报
     */
    public static void playerSpeed(boolean flag, float aFloat) {
        try {
            PlayAudioUtil.player(flag, "avg_speed");//平均时速
            // The parsing below expects a "." separator and two decimals. If the text has no ".",
            // substring(0, -1) throws StringIndexOutOfBoundsException, and the catch ends the
            // reading right after "avg_speed".
            String s = DecimalFormatLanguageUtils.setLanguageFormat("######0.00").format(aFloat);
            Log.i("英文播报", "播报数\t" + s);
            // ".00" marks a whole number. 12.00 gives "twelve", "kilometers", "per_hour", and
            // 1.00 gives "one", "kilometers", "per_hour".
            if (s.contains(".00")) {
                String substring = s.substring(0, s.indexOf("."));
                // 1 is spoken as plain "one", because playerPaceKM would pick its one_km_completed
                // clip. An integer part of 0 plays nothing, so 0.45 is read as "point", "four",
                // "five".
                if (Integer.parseInt(substring) == 1) {
                    PlayAudioUtil.player(flag, "one");//1
                } else {
                    playerPaceKM(flag, Integer.parseInt(substring));//整数部分的播报
                }
                PlayAudioUtil.player(flag, "kilometers");//千米
            } else {
                String substring = s.substring(0, s.indexOf("."));
                if (Integer.parseInt(substring) == 1) {
                    PlayAudioUtil.player(flag, "one");//1
                } else {
                    playerPaceKM(flag, Integer.parseInt(substring));//整数部分的播报
                }
                PlayAudioUtil.player(flag, "point");//点
                // Trace 12.34: the integer part gives "twelve", the text after the point is "34",
                // and its two characters are spoken one by one as "three", "four". 12.50 gives
                // "five", "zero".
                String substring1 = s.substring(s.indexOf("."), s.length());
                String replace = substring1.replace(".", "");
                if (replace != null) {
                    String first = replace.substring(0, 1);
                    String end = replace.substring(1, 2);
                    playerPoint(flag, first);
                    playerPoint(flag, end);
                }
                PlayAudioUtil.player(flag, "kilometers");//千米
            }

            // Reached only when nothing above threw; a parse or index failure skips all remaining
            // clips, including this one.
            PlayAudioUtil.player(flag, "per_hour");//每小时
        } catch (NumberFormatException e) {
        } catch (StringIndexOutOfBoundsException e) {
        }
    }


    /**
     * 用于剩余距离播报
     */
    public static void playerKM(boolean flag, float aFloat) {
        // Reads the same way as playerSpeed but without the leading and trailing clips, and
        // "kilometers" is played once after either branch.
        try {
            String s = DecimalFormatLanguageUtils.setLanguageFormat("######0.00").format(aFloat);
            Log.i("英文播报", "播报数\t" + s);
            if (s.contains(".00")) {
                String substring = s.substring(0, s.indexOf("."));
                if (Integer.parseInt(substring) == 1) {
                    PlayAudioUtil.player(flag, "one");//1
                } else {
                    // An int argument selects the int overload rather than this float one, so the
                    // integer part is read by playerKM(boolean, int).
                    playerKM(flag, Integer.parseInt(substring));//整数部分的播报
                }
            } else {
                String substring = s.substring(0, s.indexOf("."));
                if (Integer.parseInt(substring) == 1) {
                    PlayAudioUtil.player(flag, "one");//1
                } else {
                    playerKM(flag, Integer.parseInt(substring));//整数部分的播报
                }
                PlayAudioUtil.player(flag, "point");//点
                String substring1 = s.substring(s.indexOf("."), s.length());
                String replace = substring1.replace(".", "");
                if (replace != null) {
                    String first = replace.substring(0, 1);
                    String end = replace.substring(1, 2);
                    playerPoint(flag, first);
                    playerPoint(flag, end);
                }
            }
            PlayAudioUtil.player(flag, "kilometers");//千米
        } catch (NumberFormatException e) {
        } catch (StringIndexOutOfBoundsException e) {
        }
    }


    /**
     * 用于点后的位数字播报
     */
    private static void playerPoint(boolean flag, String end) {
        // Expects a single digit character; anything else makes parseInt throw
        // NumberFormatException, which both float callers catch. Unlike the other digit switches,
        // 0 maps to "zero" here.
        int end2 = Integer.parseInt(end);
        switch (end2) {
            case 0:
                PlayAudioUtil.player(flag, "zero");//0
                break;
            case 1:
                PlayAudioUtil.player(flag, "one");//1
                break;
            case 2:
                PlayAudioUtil.player(flag, "two");//2
                break;
            case 3:
                PlayAudioUtil.player(flag, "three");//3
                break;
            case 4:
                PlayAudioUtil.player(flag, "four");//4
                break;
            case 5:
                PlayAudioUtil.player(flag, "five");//5
                break;
            case 6:
                PlayAudioUtil.player(flag, "six");//6
                break;
            case 7:
                PlayAudioUtil.player(flag, "seven");//7
                break;
            case 8:
                PlayAudioUtil.player(flag, "eight");//8
                break;
            case 9:
                PlayAudioUtil.player(flag, "nine");//9
                break;
        }


    }

}
