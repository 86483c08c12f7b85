/*
 * Static helpers. getMinMax turns a list of MapBean points into a bounding box, a polyline and one
 * colour per segment; it calls getColors for each colour and calcDirError to thin long tracks.
 * getSpeedMinMax derives speed samples per distance section. The rest format timestamps and
 * durations, join bitmaps, read the app version, detect the vendor ROM from system properties and
 * pick a drawable by numeric band. The only mutable shared state is the static point field that
 * getMinMax writes.
 */
package com.galvoto.lightning.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.DateAndTimeBean;
import com.galvoto.lightning.bean.SpeedMinMax;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.model.MapBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class Utils {
    /**
     * Reassigned on every pass of getMinMax, skipped points included, and left holding the last
     * point after it returns.
     */
    private static LatLng point;

    /**
     * 最大值，最小值
     */
    public static CalcMinMax getMinMax(ArrayList<MapBean> beanList, String sportType, int sportModel) {
        // Walks the track once. The first point seeds all four bounds and later points only widen
        // them. Each kept point goes into the polyline, and the colour list grows per kept
        // segment.
        PolylineOptions options = new PolylineOptions();
        List<Integer> speedList = new ArrayList<>();
        Double minX = Double.MAX_VALUE;
        Double minY = Double.MAX_VALUE;
        Double maxX = Double.MIN_VALUE;
        Double maxY = Double.MIN_VALUE;
        LatLng priorLatLng = null;
        double priorDir = 0;
        boolean isAddSpeed = true;
        int pointNum = beanList.size();
        int number = 0;
        for (MapBean mapBean : beanList) {
            Double x = mapBean.getX();
            Double y = mapBean.getY();
            float speed = mapBean.getSpeed();
            if (number == 0) {
                minX = x;
                maxX = x;
                minY = y;
                maxY = y;
            } else {
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
            }
            point = new LatLng(mapBean.getX(), mapBean.getY());
            if (priorLatLng != null) {//计算每个点之间的距离
                // For tracks of more than 50 points, a point is dropped when its step from the
                // last kept point differs from the previous kept step by less than 5e-5. Example:
                // previous step 0.00010 and this step 0.00012 differ by 0.00002, so the point is
                // skipped. priorLatLng and priorDir stay put, so the next point is measured from
                // the same kept point. The bounds were already widened, so dropped points still
                // count toward the box.
                if (pointNum > 50) {
                    double afterDir = calcDirError(priorLatLng, point);
                    if (priorDir != 0 && Math.abs(priorDir - afterDir) < 5e-5) {
                        continue;
                    }
                    priorDir = afterDir;
                }

                //两点相距超过1000米时，颜色值记为0
                if (AMapUtils.calculateLineDistance(point, priorLatLng) > 1000) {
                    speedList.add(0);
                    speedList.add(0);
                    isAddSpeed = false;
                } else {
                    if (isAddSpeed) {
                        speed += 0;
                        speedList.add(getColors(speed, sportType, sportModel));
                    } else {
                        isAddSpeed = true;

                    }
                }

            }
            options.add(point);
            priorLatLng = point;
            number++;
        }
        return new CalcMinMax(minX, minY, maxX, maxY, options, speedList);
    }

    /**
     * 计算纬度差与经度差的绝对值之和
     *
     * @param priorLatLng LatLng
     * @param afterLatLng LatLng
     * @return double
     */
    private static double calcDirError(LatLng priorLatLng, LatLng afterLatLng) {

        // Step size is the sum of the absolute latitude and longitude differences in degrees,
        // ignoring direction. Example: 0.00003 and 0.00004 give 0.00007.
        double xLatDir = priorLatLng.latitude;
        double yLonDir = priorLatLng.longitude;
        double xLatDir2 = afterLatLng.latitude;
        double yLonDir2 = afterLatLng.longitude;
        double xDir = Math.abs(xLatDir - xLatDir2);
        double yDir = Math.abs(yLonDir - yLonDir2);
        return xDir + yDir;
    }

    /**
     * 根据速度、运动类型和运动模式获取对应的颜色
     *
     * @param speed,sportType,sportModel
     * @return int
     */
    public static int getColors(float speed, String sportType, int sportModel) {
        // maxDegree is the speed that maps to the top of the colour scale: 6, 10 or 2 depending on
        // sport type and mode.
        float maxDegree = 0;
        //极限最大，归一化使用
        switch (Integer.parseInt(sportType)) {
            case 0:
                 if (sportModel == 0) {
                    maxDegree = 6;
                }
                break;
            case 1:
                if (sportModel == 3) {
                    maxDegree = 10;
                } else if (sportModel == 4) {
                    maxDegree = 10;
                }
                break;
            case 2:
                if (sportModel == 6) {
                    maxDegree = 2;
                } else {
                    maxDegree = 2;
                }
                break;
            default:
                break;
        }

        speed = Math.min(maxDegree, speed);
        speed = Math.max(0, speed);

        float appDegree = speed / maxDegree;

        // The clamped fraction maps linearly onto hue between 1/36 and 0.3472222 of a turn (10° to
        // 125°), at full saturation and value. Example: type "1", model 3, speed 5 gives fraction
        // 0.5, then 0.0278 + 0.1597 = 0.1875, which is hue 67.5°.
        float one = (float) 1 / (float) 36;
        float score = 0.3472222f - one;

        float dyn = appDegree * score;
        float finalDegree = dyn + one;
        float hsvDegree = finalDegree * 360f;

        int mColor =
                Color.HSVToColor(new float[]{
                        hsvDegree, 1, 1
                });
        return mColor;
    }

    /**
     * 计算配速的最大值，最小值
     *
     * @param beanList, speedInterval
     * @return SpeedMinMax
     */

    public static SpeedMinMax getSpeedMinMax(ArrayList<MapBean> beanList, String speedInterval, List<Float> averageList) {
        // Mutates the caller's averageList, adding a 0 before and after the samples. The same list
        // comes back inside the SpeedMinMax.
        averageList.add(0f);
        // Sections are one twentieth of speedInterval. Example: "1000" gives thresholds 50, 100,
        // 150 and so on against each point's distance.
        double sectionDistance = Double.parseDouble(speedInterval) / 20;
        double disdance = sectionDistance;
        Float maxSpeed = Float.MIN_VALUE;
        Float minSpeed = Float.MAX_VALUE;
        Float averageSpped = Float.MIN_VALUE;
        int pointNum = beanList.size();
        for (int i = 0; i < pointNum; i++) {
            Float speed = beanList.get(i).getSpeed();
            // With more than 40 points, the running maximum since the last emission is appended,
            // then reset, whenever a point's distance passes the threshold. The threshold rises by
            // one section per such point, so a jump across several thresholds emits only once.
            // Shorter tracks append every speed as is.
            if (pointNum > 40) {
                averageSpped = Math.max(averageSpped, speed);

                if (beanList.get(i).getDistance() > disdance) {
                    disdance += sectionDistance;
                    averageList.add(averageSpped);
                    averageSpped = Float.MIN_VALUE;
                }
            } else {
                averageList.add(speed);
            }
            minSpeed = Math.min(minSpeed, speed);
            maxSpeed = Math.max(maxSpeed, speed);
        }
        averageList.add(0f);

        return new SpeedMinMax(maxSpeed, 0.0, averageList);
    }

    /**
     * 根据字符串转化特定的格式
     *
     * @param timeStr/
     * @return DateAndTimeBean
     */
    public static DateAndTimeBean setDateAndTime(String timeStr) {
        Calendar c = Calendar.getInstance();

        // The pattern expects a zone such as +0800. On a parse failure the error is printed and
        // the calendar keeps the current time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            Date da = format.parse(timeStr);
            c.setTime(da);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Fields are read in the device's default time zone. Calendar.MONTH counts from 0, hence
        // the + 1. Each part below 10 gets a leading zero, so month index 2 becomes "03".
        String year = String.valueOf(c.get(Calendar.YEAR));
        String month;
        if (c.get(Calendar.MONTH) + 1 < 10) {
            month = "0" + (c.get(Calendar.MONTH) + 1);
        } else {
            month = String.valueOf(c.get(Calendar.MONTH) + 1);
        }
        String day;
        if (c.get(Calendar.DAY_OF_MONTH) < 10) {
            day = "0" + c.get(Calendar.DAY_OF_MONTH);
        } else {
            day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        }
        String hour;
        if (c.get(Calendar.HOUR_OF_DAY) < 10) {
            hour = "0" + c.get(Calendar.HOUR_OF_DAY);
        } else {
            hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        }
        String min;
        if (c.get(Calendar.MINUTE) < 10) {
            min = "0" + c.get(Calendar.MINUTE);
        } else {
            min = String.valueOf(c.get(Calendar.MINUTE));
        }
        return new DateAndTimeBean(year, month, day, hour, min);
    }

    /**
     * Unlike setDateAndTime, a bad string throws IllegalArgumentException. The result is epoch
     * seconds, with milliseconds cut off by integer division.
     */
    public static long setTime(String timeStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date da = null;
        try {
            da = format.parse(timeStr);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        return da.getTime() / 1000;

    }

    /**
     * 获取应用当前的版本
     *
     * @return String
     */
    public static String getVersion() {
        // Stays null if the package lookup throws.
        String result = null;
        try {
            result = "android:" + MyApp.getAppContext().getPackageManager().getPackageInfo(MyApp.getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 合并图片，横向合并
     *
     * @param header, middle
     * @return Bitmap
     */
    public static Bitmap add2Bitmap(Bitmap header, Bitmap middle) {
        // The result is as wide as both inputs and as tall as the taller one. RGB_565 has no alpha
        // channel, so transparency in the inputs does not carry over.
        Bitmap result = Bitmap.createBitmap(
                header.getWidth() + middle.getWidth(),
                Math.max(header.getHeight(), middle.getHeight()),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(header, 0f, 0f, null);
        canvas.drawBitmap(middle, header.getWidth(), 0f, null);
        return result;
    }

    /**
     * 合并图片，纵向合并
     *
     * @param header, footer
     * @return Bitmap
     */
    public static Bitmap addBitmap(Bitmap header, Bitmap footer) {
        Bitmap result = Bitmap.createBitmap(Math.max(header.getWidth(), footer.getWidth()),
                header.getHeight() + footer.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(header, 0f, 0f, null);
        canvas.drawBitmap(footer, 0f, header.getHeight(), null);
        return result;
    }

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_FLYME = "sys_flyme";

    /**
     * 获取用户手机的系统类型
     *
     * @return String
     */
    public static String getSystem() {
        String sys = null;
        Properties prop = new Properties();

        try {
            // An IOException while reading build.prop makes the method return null without the
            // Flyme check. MIUI keys are tested before EMUI keys, so a file that has both reports
            // MIUI.
            FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                prop.load(in);
            } finally {
                in.close();
            }
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                sys = SYS_MIUI;
            } else if (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null
                    || prop.getProperty(KEY_EMUI_VERSION, null) != null
                    || prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                sys = SYS_EMUI;
            } else {
                // getMeizuFlymeOSFlag returns an empty string on failure, so toLowerCase never
                // receives null here.
                String fymeOSFlag = getMeizuFlymeOSFlag();
                if (fymeOSFlag.toLowerCase().contains("flyme")) {
                    sys = SYS_FLYME;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        return sys;
    }

    /**
     * 获取魅族手机flyme系统
     *
     * @return 系统显示版本号，获取失败时为空.
     */
    public static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    private static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is reached through reflection. Its get method is static, so the
            // receiver passed to invoke is ignored.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", new Class<?>[]{String.class, String.class});
            value = (String) getMethod.invoke(clazz, new Object[]{propName, defaultValue});
        } catch (Exception e) {
            // 获取失败时返回默认值
            value = defaultValue;
        }
        return value;
    }

    /**
     * 时间转换
     *
     * @param timeStr
     * @return String
     */
    public static String timeParse(long timeStr) {
        String duration = "";
        // Formats seconds as padded minutes:seconds, without wrapping minutes into hours. Example:
        // 65 gives "01:05" and 3725 gives "62:05".
        long minute = timeStr / 60;
        long second = Math.round(timeStr % 60);

        if (minute < 10) {
            duration += "0";
        }
        duration += minute + ":";
        if (second < 10) {
            duration += "0";
        }
        duration += second;
        return duration;
    }

    /**
     * 修改背景
     *
     * @param view/
     * @param attr
     * @return void
     */
    public static void setBackground(ImageView view, String attr) {
        // A non-numeric attr makes parseInt throw. The bands do not overlap, so at most one
        // drawable is set. Values below 0, or 500 and above, leave the image unchanged.
        if (attr != null) {
            int mine = Integer.parseInt(attr);
            if (0 <= mine && mine < 50) {
                view.setImageResource(R.drawable.bg_rectangular_green);
            }
            if (50 <= mine && mine < 100) {
                view.setImageResource(R.drawable.bg_rectangular_yellow);
            }
            if (100 <= mine && mine < 150) {
                view.setImageResource(R.drawable.bg_rectangular_orange);
            }
            if (150 <= mine && mine < 200) {
                view.setImageResource(R.drawable.bg_rectangular_red);
            }
            if (200 <= mine && mine < 300) {
                view.setImageResource(R.drawable.bg_rectangular_brown_red);
            }
            if (300 <= mine && mine < 500) {
                view.setImageResource(R.drawable.bg_rectangular_brown);
            }
        }
    }
}
